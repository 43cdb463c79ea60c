package unnamed;

/**
 * Bin probabilities of a histogram whose rows are [upper edge, count]: those a distribution
 * expects, those the sample shows, and the square error between them.
 */
public final class CdfCalculator {

	/**
	 * Returns the probability the distribution gives each bin. The first bin starts at min and
	 * the last one ends at max.
	 */
	public final double[] computeExpected(double[][] histogram, Distribution distribution,
			double min, double max) {
		int k = histogram.length;
		double[] expected = new double[k];
		double lower = distribution.cumulative(min);
		for (int i = 0; i < k; i++) {
			double upper = distribution.cumulative(i == k - 1 ? max : histogram[i][0]);
			expected[i] = upper - lower;
			lower = upper;
		}
		return expected;
	}

	/**
	 * Returns the share of the n sample values that falls in each bin.
	 */
	public final double[] computeObserved(double[][] histogram, int n) {
		double[] observed = new double[histogram.length];
		for (int i = 0; i < observed.length; i++) {
			observed[i] = histogram[i][1] / n;
		}
		return observed;
	}

	/**
	 * Returns the sum of the squared differences between the two arrays.
	 */
	public final double squareError(double[] observed, double[] expected) {
		double sum = 0.0;
		for (int i = 0; i < observed.length; i++) {
			double d = observed[i] - expected[i];
			sum += d * d;
		}
		return sum;
	}
}
