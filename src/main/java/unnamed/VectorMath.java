/*
 * Array helpers that index from 1, so an array used with n elements needs length n + 1, and slot 0
 * is not read.
 */
package unnamed;

public final class VectorMath {

	public static double dot(int n, double[] x, int incx, double[] y, int incy) {
		double dot;
		int i, ix, iy, m, mp1;

		dot = 0.0;

		if (n <= 0)
			return (dot);
		// clean-up loop
		m = n % 5;
		// With n = 7, m = 2: elements 1 and 2 are added singly, then 3 to 7 as one group of five.
		if (m == 0)
			for (i = 1; i <= n; i += 5)
				dot += x[i] * y[i] + x[i + 1] * y[i + 1] + x[i + 2] * y[i + 2]
						+ x[i + 3] * y[i + 3] + x[i + 4] * y[i + 4];
		else {
			for (i = 1; i <= m; i++)
				dot += x[i] * y[i];

			for (i = m + 1; i <= n; i += 5)
				dot += x[i] * y[i] + x[i + 1] * y[i + 1] + x[i + 2] * y[i + 2]
						+ x[i + 3] * y[i + 3] + x[i + 4] * y[i + 4];
		}
		return (dot);
	} // ---end of function dot

	public static double norm(int n, double[] x, int incx) {
		double gnorm;
		int ix;
		double xabs, o, absxi;

		if (n <= 0)
			return 0;
		if (n == 1)
			return (java.lang.Math.abs(x[1]));

		o = 0.0;
		gnorm = 1.0;
		// elements 1..n are scanned with step 1; incx is not used
		for (ix = 1; ix <= n; ix++) {
			if (x[ix] == 0.0)
				continue;

			absxi = java.lang.Math.abs(x[ix]);
			if (o < absxi) {
				xabs = (o / absxi);
				// o is the largest magnitude so far and gnorm the sum of squares scaled by it, and
				// a new maximum rescales the sum, which avoids overflow. For x = {3, 4}, gnorm
				// goes to 1 and then 1.5625, so the result is 4 * 1.25 = 5.
				gnorm = 1 + gnorm * xabs * xabs;
				o = absxi;
			} else {
				xabs = absxi / o;
				gnorm = gnorm + xabs * xabs;
			}
		}
		gnorm = o * java.lang.Math.sqrt(gnorm);
		return gnorm;
	} // ---end of function norm

    public static double sign(double a, double b) {
    	// Returns -1 when b is negative and 1 otherwise, including zero, -0.0 and NaN.
    	if(b < 0.0){
    	    return -java.lang.Math.abs(1.0);
     	}else{
	    	return java.lang.Math.abs(1.0);
     	}
     } // ---end of function sign
    
}
