/*
 * A Rayleigh distribution shifted by a location a, with scale beta, offering quantile, density,
 * cumulative and survival functions and a fit from a sample. setParameters and fit both go through
 * setParams, which rejects a non-positive scale before changing anything.
 */
package unnamed;

public final class RayleighDistribution extends AbstractDistribution {

	private double location;
	private double scale;

	public RayleighDistribution() {
		super.setName("Rayleigh");
	}

	private RayleighDistribution(double a, double b) {
		super.setName("Rayleigh");
		setParams(a, b);
	}

	public final double quantile(double u) {
		double a = location;
		double beta = scale;
		if (beta <= 0) {
			throw new IllegalArgumentException("beta <= 0");
		} else if (u < 0 || u > 1) {
			throw new IllegalArgumentException("u not in [0, 1]");
		}
		if (u <= 0) {
			return a;
		}
		if (u >= 1) {
			return Double.POSITIVE_INFINITY;
		}
		// Inverts F(x) = 1 - exp(-y^2/2), with log1p keeping accuracy for small u. With a = 0,
		// beta = 1 and u = 0.5 this gives sqrt(2 ln 2), about 1.177.
		return a + beta * Math.sqrt(-2 * MathUtil.log1p(-u));
	}

	public final double density(double x) {
		double a = location;
		double beta = scale;
		double y;
		if (beta <= 0)
			throw new IllegalArgumentException("beta <= 0");

		if (x <= a)
			return 0;

		y = (x - a) / beta;

		return y / beta * MathFunctions.exp(-y * y / 2.0);
	}

	public final double cumulative(double x) {
		double a = location;
		double beta = scale;

		double y;
		if (beta <= 0)
			throw new IllegalArgumentException("beta <= 0");

		if (x <= a)
			return 0;

		y = (x - a) / beta;

		// At y = 10 the remaining tail, exp(-50), is far below double resolution near 1.
		if (y >= 10)
			return 1;

		return -(new FdLibMath()).expm1(-y * y / 2.0);
	}

	public final double survival(double x) {
		double a = location;
		double beta = scale;

		double y;
		if (beta <= 0)
			throw new IllegalArgumentException("beta <= 0");

		if (x <= a)
			return 1;

		y = (x - a) / beta;

		// At y = 44, exp(-968) underflows to zero in double arithmetic.
		if (y >= 44)
			return 0;

		return MathFunctions.exp(-y * y / 2.0);
	}

	public final Distribution fit(double[] data, int n) {
		if (n <= 0)
			throw new IllegalArgumentException("n <= 0");
		double a, sum;
		int i;
		// The first value is taken as location, and scale is the maximum-likelihood estimate given
		// that location. Data {0, 2} with n = 2 give sum 4 and scale sqrt(4/4) = 1. If all values
		// are equal the scale is 0, which setParams rejects.
		a = data[0];
		sum = 0;
		for (i = 0; i < n; i++)
			sum += (data[i] - a) * (data[i] - a);

		return new RayleighDistribution(a, Math.sqrt((sum) / (2.0 * n)));
	}

	private void setParams(double a, double beta) {
		if (beta <= 0)
			throw new IllegalArgumentException("beta <= 0");
		
		this.location = a;
		this.scale = beta;
	}

	public final ParamSet setParameters(ParamSet p) {
		// Location comes from the first value and scale from the second. A non-positive scale throws
		// and leaves both fields unchanged.
		setParams(p.getFirstValue(), p.getSecondValue());

		return p;
	}

	public final double[] getParameters() {
		return new double[] { location, scale };
	}

	public final String[] getParameterNames() {
		return new String[] { "a (loc.):", "Beta (scale):" };
	}

	public final String toString() {
		String[] s = getParameterNames();
		StringBuffer sb = new StringBuffer();
		sb.append(super.getName()).append("\n");
		sb.append(s[0]).append("\n").append(location).append("\n");
		sb.append(s[1]).append("\n").append(scale);
		return sb.toString();
	}

}
