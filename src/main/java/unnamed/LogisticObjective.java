/*
 * Evaluates a pair of equations in a location theta[1] and a rate theta[2] for a logistic fit, or
 * their derivatives, over a private copy of the sample. Only indices 1 and 2 of theta, s and v are
 * used. Which outputs are written is chosen by iopt[1].
 */
package unnamed;

final class LogisticObjective implements ObjectiveEvaluator {

	private double[] points;

	public LogisticObjective(LogisticDistribution dist, double[] data, int n) {
		// Only the first n values are copied, so later changes to the caller's array do not reach
		// the sums.
		points = new double[n];
		System.arraycopy(data, 0, points, 0, n);
	}

	/**
	 * iopt[1] == 1 fills s, iopt[1] == 2 fills v, the derivatives of s; a non-positive theta[2]
	 * yields large sentinel values. The sums run over the whole sample, whatever n the optimizer
	 * passes.
	 */
	public final void evaluate(int n, double[] theta, double[] s, double[][] v,
			int[] iopt) {
		double tmp1, tmp2;
		double z;
		int i;
		n = points.length;

		if (theta[2] <= 0) {
			s[1] = 1.0e100;
			s[2] = 1.0e100;
			v[1][1] = 1.0e100;
			v[1][2] = 0;
			v[2][1] = 0;
			v[2][2] = 1.0e100;
			return;
		}

		if (iopt[1] == 1) {
			tmp1 = 0;
			for (i = 0; i < n; i++) {
				tmp1 += 1 / (1 + MathFunctions.exp(theta[2]
						* (points[i] - theta[1])));
			}
			// Points 1, 2, 3 with theta = (2, 1) give terms 0.731, 0.5 and 0.269, which sum to
			// 1.5, so s[1] = 1.5 - 3/2 = 0.
			s[1] = tmp1 - n / 2.0;
			tmp2 = 0;
            
			FdLibMath iMath = new FdLibMath();
            
			for (i = 0; i < n; i++) {
				z = theta[2] * (points[i] - theta[1]);

				// -z * tanh(z / 2) is 0 at z = 0, so s[2] is n in that same case.
				tmp2 += -z * iMath.tanh(z / 2);
			}
			s[2] = tmp2 + n;
			return;
		} else if (iopt[1] == 2) {
			tmp1 = 0;
			for (i = 0; i < n; i++) {
				tmp2 = MathFunctions
						.exp(theta[2] * (points[i] - theta[1]));
				tmp1 += theta[2] * tmp2 / ((tmp2 + 1) * (tmp2 + 1));
			}
			v[1][1] = tmp1;
			tmp1 = 0;
			for (i = 0; i < n; i++) {
				tmp2 = MathFunctions
						.exp(theta[2] * (points[i] - theta[1]));
				tmp1 += -(points[i] - theta[1]) * tmp2
						/ ((tmp2 + 1) * (tmp2 + 1));
			}
			v[1][2] = tmp1;
			tmp1 = 0;
			for (i = 0; i < n; i++) {
				tmp2 = MathFunctions
						.exp(theta[2] * (points[i] - theta[1]));
				tmp1 += theta[2]
						* ((tmp2 - 1)
								* (tmp2 + 1)
								+ 2
								* (theta[2] * (points[i] - theta[1]))
								* tmp2)
						/ ((tmp2 + 1) * (tmp2 + 1));
			}
			v[2][1] = tmp1;
			tmp1 = 0;
			for (i = 0; i < n; i++) {
				tmp2 = MathFunctions
						.exp(theta[2] * (points[i] - theta[1]));
				tmp1 += (theta[1] - points[i])
						* ((tmp2 - 1)
								* (tmp2 + 1)
								+ 2
								* (theta[2] * (points[i] - theta[1]))
								* tmp2)
						/ ((tmp2 + 1) * (tmp2 + 1));
			}
			v[2][2] = tmp1;
			return;
		}
	}

}
