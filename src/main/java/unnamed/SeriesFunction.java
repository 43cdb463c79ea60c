/*
 * Computes, for a real d, the sum of coefficients[i] / (d - i) over the first terms entries plus
 * count times log1p(-mean / d).
 */
package unnamed;

final class SeriesFunction implements UnivariateFunction {
	private int count;
	private double mean;
	private int terms;
	private int[] coefficients;

	public SeriesFunction(BinomialDistribution bd, int count, double mean,
			int terms, int[] coefficients) {
		this.count = count;
		this.mean = mean;
		this.terms = terms;
		this.coefficients = new int[coefficients.length];
		// Keeps its own copy, so later changes to the caller's array do not alter results.
		System.arraycopy(coefficients, 0, this.coefficients, 0, coefficients.length);
	}

	public final double evaluate(double d) {
		// Values below terms get the fixed 1.0E100; from terms up, each divisor d - i is at least
		// 1.
		if (d < terms) {
			return 1.0E100;
		} else {
			double result = 0.0;
			for (int i = 0; i < terms; i++) {
				result += coefficients[i] / (d - i);
			}
			return result + count * MathUtil.log1p(-mean / d);
		}
	}
}
