package unnamed;

/**
 * I present methods for working with the Kolmogorov-Smirnov probability
 * distribution.
 */
public final class KsDistribution extends AbstractDistribution
{
	/** the sample size parameter. */
    private int n;
	/** the error message for when n < 1. */
	private String nErrorMessage = "'n:' can't be <= 0";


	/**
	 * Constructs from default parameters.
	 */
	public KsDistribution() {
		// n stays 0 until setParameters succeeds, so density, survival, quantile and cumulative
		// throw before then.
		this.setName("KS-Plus");
	}

	/**
	 * Returns the density at the specified value.
	 * @param <var>x</var> the specified value.
	 * @return the density at the specified value.
	 */
	public final double density(double x) {
		int n = this.n;
        if (n <= 0) 
        	throw new IllegalArgumentException(nErrorMessage);
        // Support is the open interval (0,1). For n = 1 the distribution is uniform with density
        // 1.
        if (x <= 0)
        	return 0;
        if (x >= 1)
        	return 0;

        if (n == 1 )
            return 1;

        // Richardson step: if D(h) is a central difference with error of order h squared, D(h) +
        // (D(h) - D(2h))/3 cancels that term. Here h = 0.01; near 0 or 1 the sample points leave
        // (0,1) and cdf clamps them.
        double h = .01; // step of approx. numerical derivative
        double d2, d1, t;
        d1 = derivative(n, x, h);
        d2 = derivative(n, x, 2 * h);
        double div2 = 3.; // Richardson extrapolation
        t = (d1 - d2) / div2;

        double res = d1 + t;

        // Extrapolation can dip below zero, so the density is clamped at 0.
        if (res<0)
			return(0);
		else
			return(res);
	}

	/**
	 * Returns the probability of an event less than or equal to the specified value.
	 * @param <var>x</var> the specified value.
	 * @return the probability of an event less than or equal to the specified value.
	 * @see #cdf
	 */
	public final double cumulative(double x) {
		return cdf(n, x);
	}

	/**
	 * Returns the probability of an event greater than the specified value.
	 * @param <var>x</var> the specified value.
	 * @return the probability of an event greater than the specified value.
	 */
	public final double survival(double x) {
		int n = this.n;
        if (n <= 0) 
        	throw new IllegalArgumentException(nErrorMessage);
        if (x <= 0)
        	return 1;
        if (x >= 1)
        	return 0;
        // Survival counts as 0 once n*x*x reaches 365, for example n=1460, x=0.5.
        if (n * x * x >= 365)
        	return 0;

        if (n == 1) 
        	return 1 - x;
        // Small n*x uses the complement of cdf. Otherwise, below n = 200000, the tail sum is used
        // when n <= 4000 or n*x*x > 1; all remaining cases use the large-n approximation.
        if (n * x <= 6.5) 
        	return 1 - cdf(n,x);
        // n * x > 6.5:
        if (n < 200000) {
            if (n <= 4000 ||   n * x * x > 1)
                return tailSum(n, x);
        }
        return upperTailApprox(n, x); // Limit for large n
	}

	/**
	 * Returns the value whose cumulative probability equals the given probability.
	 * @param <var>u</var> the given probability of an event.
	 * @return the value whose cumulative probability equals the given probability.
	 */
	public final double quantile(double u) {
		int n = this.n;
        if (n <= 0) 
        	throw new IllegalArgumentException(nErrorMessage);

        if (u < 0 || u > 1)
          throw new IllegalArgumentException("u must be in [0,1]");

        // Endpoints are returned directly. Otherwise Brent's method searches [0,1] for the root of
        // F to 1e-8.
        if (u == 1) return 1;
        if (u == 0) return 0;
        CdfResidual F = new CdfResidual(this, n, u);
        new RootFinder();
        return RootFinder.brent(0.0, 1.0, F, 1.0E-8);
	}

	/**
	 * Returns the numerical derivative using the central differences
     * method.	
	 * @param <var>n</var> the number of samples.
	 * @param <var>x</var> the specified value.
	 * @param <var>h</var> step of a derivative.
	 * @return the numerical derivative using the central differences
     * method.	
	 */
	private double derivative(int n, double x, double h) {
		// For x = 0.5 and h = 0.01 this uses cdf at 0.49 and 0.51.
		return (cdf(n,x+h) - cdf(n,x-h)) / (2*h);
	}

	/**
	 * Returns the probability of an event less than or equal to the specified value.
	 * @param <var>n</var> the number of samples.
	 * @param <var>x</var> the specified value.
	 * @return the probability of an event less than or equal to the specified value.
	 * @see #cumulative
	 */
	public final double cdf(int n, double x) {
        if (n <= 0) 
        	throw new IllegalArgumentException(nErrorMessage);
        if (x <= 0)
        	return 0;
        if (x >= 1)
        	return 1;
        // cdf counts as 1 once n*x*x reaches 25, for example n=100, x=0.5.
        if (n*x*x >= 25)
        	return 1;

        if (n == 1) 
        	return x;

        double retval = 0;
        // Starts at ln C(n,1) = ln n. Each step adds ln((n-k)/(k+1)) to reach ln C(n,k+1); for n=5
        // that is ln 5, then ln 10.
        double logCnk = MathFunctions.ln(n); // log of coeff(n,k)

		int k;
        // Small n*x uses an alternating sum over k = 1 to floor(n*x); n=10, x=0.25 runs k to 2.
        if (n*x <= 6.5) {
            int nk = (int) (n * x);
            for (k = 1; k <= nk; k++) {
                double nkd = k;
                double nnk = n-k;

                double e = nkd/n - x;
                // Terms whose x - k/n is not above the smallest normal double are skipped.
                if ( - e > 2.2250738585072014E-308 ) {  // prevent underflow
                    retval =  retval + MathFunctions.exp(logCnk
                      + nkd   * MathFunctions.ln(-e)
                      + (nnk-1.) * MathUtil.log1p(-e))
                      * ((k % 2 == 0) ? 1.0 : -1.0);
                }
				logCnk = logCnk +  MathFunctions.ln(nnk/(k+1.));
            }
            double r = retval + MathFunctions.exp(
	       			(n-1.)*MathUtil.log1p(x));
            // Rounding in the alternating sum can pass 1 by about 1e-14 next to x = 1, so the
            // result is capped.
            return(Math.min(r * x, 1.0));
        } 

        if (n <= 4000) {
            // nk = floor(n(1-x)), lowered by one when k/n would equal 1-x exactly; n=4, x=0.5
            // gives nk=1.
            int nk = (int) (n * (1.0 - x));
            if (1 - x - (double)nk /n <=0)  // prevent equality k=n(1-x)
                nk = nk - 1;

            for (k = 1; k <= nk; k++) {
                double nkd = k;   /* k */
                double nnk = n - k;
                double oneSk = nkd/n + x;
                retval += MathFunctions.exp(
                    logCnk +  (nkd-1.)*MathFunctions.ln(oneSk) + nnk*MathUtil.log1p(-oneSk));
                logCnk = logCnk + MathFunctions.ln(nnk/(nkd+1.));
            }

			retval *= x;
			if (1 > x)
				retval += MathFunctions.exp(n *MathUtil.log1p(-x));
			return(1 - retval);
		}

        /* for large n, use an asymptotic formula */
        {
			// For n > 4000 an asymptotic series in omega = n*x*x is used; n=5000, x=0.02 gives
			// omega=2.
			double omegan = x*x*n;
			return(1 - MathFunctions.exp(omegan * -2.) *
				(1 - x*(2./3)*(1 - x*(1 - omegan*(2./3))
					- (2./3)/n*(0.2 - omegan*1.2666666666666666 + omegan*(2./3)*omegan))));
        }
	}

	/**
	 * Returns an approximation of the upper tail of the Kolmogorov-Smirnov
	 * distribution for large n.
	 * 
	 * @param <var>n</var> the n parameter.
	 * @param <var>t</var> the t parameter.
	 * @return the upper tail approximation of the Kolmogorov-Smirnov
	 * distribution.
	 */
	public static double upperTailApprox(int n, double t) {
		// v = (6nt+1)^2/(18n), so n=10000, t=0.01 gives 601^2/180000, about 2.007. The result is
		// clamped to [0,1].
		double sixNt = 6.0 * n * t + 1;
		double v = sixNt * sixNt / (18.0 * n);
		double p = 1 - (v * 2 * v - v * 4 - 1) / (18.0 * n);
		if (p <= 0)
			return 0;
		double retval = p * MathFunctions.exp(-v);
		if (retval >= 1)
			return 1;
		return retval;
	}
	  
	/**
	 * Returns the tail sum of the Kolmogorov-Smirnov
	 * distribution.
	 * 
	 * @param <var>n</var> the n parameter.
	 * @param <var>t</var> the t parameter.
	 * @return the tail sum of the Kolmogorov-Smirnov
	 * distribution.
	 */
	public static double tailSum(int n, double t) {
		double retval = 0.;
		new GammaFunction();
		double logCnk = MathFunctions.ln(n); // log of coeff(n,k)
		int k;
		// Same nk rule as cdf. The sum starts mid-range, at k1 = nk/2 + 1 going up and nk/2 going
		// down. Each direction stops once a term is at most 1e-8 of the running sum; nk = 9 gives
		// k1 = 5 and a descent from 4.
		int nk = (int) (n * (1.0 - t));
		if (1 - t - (double) nk /n <=0)  // prevent equality k=n(1-x)
			nk = nk - 1;
		int i, k1 = nk/2 + 1;
		double logCnk1 = GammaFunction.logFactorial(n) - GammaFunction.logFactorial(k1) - GammaFunction.logFactorial(n - k1);
		logCnk = logCnk1;
		// sum upwards from the middle term
		for (k = k1; k <= nk; k++) {
			double nkd = k;      //  k  and  n - k
			double nnk = n - k;
			double oneStk = nkd/n + t;  // 1-s_k
			double val = MathFunctions.exp(
				logCnk + (nkd-1.)*MathFunctions.ln(oneStk)
				+ nnk*MathUtil.log1p(- oneStk) );
			retval +=  val;
			logCnk += + MathFunctions.ln(nnk/(nkd+1.));

			if(val <= retval * 1e-8)
				break; // stop when the terms become negligible
		}
		// sum downwards from the middle term
		k = nk / 2;
		// Gets ln C(n,k) from ln C(n,k+1) via C(n,k) = C(n,k+1)(k+1)/(n-k).
		logCnk = logCnk1 + MathFunctions.ln((k + 1.) / (n - k));
		for (; k >= 1; k--) {
			double nkd = k;      //  k  and  n - k
			double nnk = n - k;
			double oneStk = nkd/n + t;  // 1-s_k
			double val = MathFunctions.exp(
				logCnk + (nkd-1.)*MathFunctions.ln(oneStk)
				+ nnk*MathUtil.log1p(- oneStk) );
			retval +=  val;
			// Steps to ln C(n,k-1), since C(n,k-1) = C(n,k) k/(n-k+1).
			logCnk += + MathFunctions.ln(nkd/(nnk+1.));

			if(val <= retval * 1e-8)
				break; // stop when the terms become negligible
		}      

		retval *= t;	
		retval += MathFunctions.exp(n *MathUtil.log1p(-t));

		return(retval);
	}

	public final double[] getParameters() {
		return new double[] {this.n};
	}
	public final String[] getParameterNames() {
		return new String[] {"n:"};
	}
	public final ParamSet setParameters(ParamSet params) {
		// Sample size is truncated to int. A value below 1 throws and leaves the current n
		// unchanged.
		int n = (int) params.getFirstValue();
        if (n <= 0)
        	throw new IllegalArgumentException(nErrorMessage);
        this.n = n;
		return params;
	}
	public final Distribution fit(double[] sValues, int sSize) {
		return null;
	}
	
	public final String toString() {
		String[] pnames = getParameterNames();
		StringBuffer sb = new StringBuffer();
		// Name, parameter label and n go on separate lines.
		sb.append(super.getName()).append("\n").append(pnames[0]).append("\n").append(this.n);
		return sb.toString();
	}

}
