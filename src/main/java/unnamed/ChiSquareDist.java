/*
 * Models the chi-square law with a whole-number degrees of freedom. The density is computed
 * directly on the log scale. Cumulative and survival values come from the regularized incomplete
 * gamma functions of a fresh GammaDist, at shape df/2 and point u/2. The quantile starts from a
 * closed-form estimate and refines it with corrected Newton steps against that same lower
 * regularized gamma, so it stays consistent with cumulative. fit estimates df from a sample and
 * returns a new instance without changing this one.
 */
package unnamed;

/**
 * <p>Distribución chi-cuadrado.</p>
 */
public final class ChiSquareDist extends AbstractDistribution {

	/**
	 * Stays 0 after the no-argument constructor, which cumulative, survival and quantile reject
	 * with "n <= 0" until setParameters supplies a positive value.
	 */
	private int df;

	protected GammaFunction gamma;

	public ChiSquareDist(){
		super.setName("Chi-square");
		gamma = new GammaFunction();
	}

        public ChiSquareDist(int df){
            super.setName("Chi-square");
            this.gamma = new GammaFunction();
            setDf(df);
	}

    	public double density(double u){
                        if (u <= 0.)
				return(0.);
			// Log of u^(df/2-1)·e^(-u/2); working in logs keeps large df from overflowing before
			// the normalising terms are subtracted.
			double logDens = (df/2. - 1.)*MathFunctions.ln(u) - u/2.;
			// Subtracts (df/2)·ln 2 and ln Γ(df/2), the log of the normalising constant, before a
			// single exp.
			return (MathFunctions.exp(logDens - df/2.*0.6931471805599453 - gamma.logGamma(df/2.)));
        }

	public double cumulative(double u) {
            // Checks run in order: non-positive df throws, u ≤ 0 gives 0, and u ≥ 100·df returns 1
            // without a gamma evaluation, e.g. df 3 gives 1 for any u ≥ 300.
            if (df <= 0)
                throw new IllegalArgumentException("n <= 0");
            else if (u <= 0.)
                    return(0.);
            else if (u >= 100.0 * df)
                    return(1.0);
        // A chi-square with df degrees is a gamma of shape df/2 and scale 2, hence the halved
        // arguments; digits is inherited.
        return (new GammaDist()).lowerRegularized(df/2., digits, u/2.);
    }

        public double survival(double u) {
            if (df <= 0)
                throw new IllegalArgumentException("n <= 0");
            else if (u <= 0.)
                    return(1.0);
            return (new GammaDist()).upperRegularized(df/2., digits, u/2.);
	}

	public double quantile(double u){
            if (df <= 0)
                throw new IllegalArgumentException("n <= 0");
            else if(u < 0. || u > 1.)
                    throw new IllegalArgumentException("u must be in [0,1]");
            else if(u == 1.0)
                    return(Double.POSITIVE_INFINITY);
            else if(u == 0.0)
                    return(0.0);

        GammaDist gammaDist = new GammaDist();

        double a, b, normalDev;
        double q, q0;                      //loop variable
        double r;
        double n = df;

//--------------------------------- Numerical constants ----------------------------------------

    double EPSILON = 0.000005;         //Maximum relative error tolerated

//---------------------------------- Preliminary estimations -----------------------------------

    if ((u<0.00001) || (u>0.99999))
        //Extreme quantile
        return 2.*gammaDist.gammaTail(n/2., 7, u);

    if (u >= 1.0)
        return n * 100.;
    if (u >= 0.999998)
        return n + 4. * Math.sqrt(2. * n);

    double logGam = gamma.logGamma(n/2.); //Precomputing logGamma(n/2)
    double halfN = 0.5 * n;
    double c = halfN - 1.;

        // n 4 with u 0.5 (4 ≥ 0.86) takes the cube-of-normal estimate; n 1 with u 0.1 (1 < 2.86)
        // falls to the small-n estimate below.
        if (n >= -1.24*MathFunctions.ln(u)){
            //Wilson and Hilferty's approximation
            normalDev = new NormalDist().quantile(u);
            double v = 0.222222 / n;
            double t = normalDev * Math.sqrt(v) + 1. - v;

            // For n 4 and u 0.5 the normal deviate is 0, v ≈ 0.0556 and t ≈ 0.944, so q ≈ 3.37
            // against a true median near 3.36.
            q = n * t * t * t;       //Initialisation

            if (q > 2.2*n+6.)
                q = -2.*(MathUtil.log1p(-u) - c*MathFunctions.ln(q*0.5) + logGam);
        }
        else{
            // Inverts the leading term of the lower incomplete gamma series, since exp(logGam +
            // halfN·ln 2) equals 2^halfN·Γ(halfN).
            q = MathFunctions.pow(u*halfN*MathFunctions.exp(logGam + halfN*0.6931471805), 1./halfN);
            if ((q - EPSILON) < 0.)
                return q;
        }

//--------------------------------- Algorithm AS91 -----------------------------------------------

        q0 = q;
        double half = q * 0.5;
        r = u - gammaDist.lowerRegularized(halfN, 5, half);

            if (gammaDist.lowerRegularized(halfN, 5, half) == -1)
                throw new IllegalArgumentException("RESULT = -1");

        // The exponential is the reciprocal of the density at q, so r becomes a Newton step: CDF
        // error divided by density.
        r = r * MathFunctions.exp(halfN*0.6931471805 + logGam + half - c*MathFunctions.ln(q));

        a = r / q;
        b = r * 0.5 - a * c;
        double s1 = (210. + b * (140. + b * (105. + b * (84. + b * (70. + b * 60.))))) / 420.;
        double s2 = (420. + b * (735. + b * (966. + b * (1141. + b * 1278.)))) / 2520.;
        double s3 = (210. + b * (462. + b * (707. + b * 932.))) / 2520.;
        double s4 = (252. + b * (672. + b * 1182.) + c * (294. + b * (889. + b * 1740.))) / 5040.;
        double s5 = (84. + b * 264. + c * (175. + b * 606.)) / 2520.;
        double s6 = (120. + c * (346. + c * 127.)) / 5040.;

        q = q + r * (1. + r * 0.5 * s1 - a * c * (s1 - a * (s2 - a * (s3 - a * (s4 - a * (s5 - a * s6))))));

    // Iterates until successive estimates differ by at most 0.0005 percent relative.
    while(Math.abs(q0/q - 1.0) > EPSILON){
        q0 = q;
        half = q * 0.5;
        double lower = gammaDist.lowerRegularized(halfN, 6, half);
        r = u - lower;
        if (lower == -1)
            return -1;
        r = r * MathFunctions.exp(halfN*0.6931471805 + logGam + half - c*MathFunctions.ln(q));
        a = r / q;
        b = r * 0.5 - a * c;
        s1 = (210. + b * (140. + b * (105. + b * (84. + b * (70. + b * 60.))))) / 420.;
        s2 = (420. + b * (735. + b * (966. + b * (1141. + b * 1278.)))) / 2520.;
        s3 = (210. + b * (462. + b * (707. + b * 932.))) / 2520.;
        s4 = (252. + b * (672. + b * 1182.) + c * (294. + b * (889. + b * 1740.))) / 5040.;
        s5 = (84. + b * 264. + c * (175. + b * 606.)) / 2520.;

        // s6 is not recomputed in the loop because it depends only on c, which n fixes.
        q = q + r * (1. + r * 0.5 * s1 - a * c * (s1 - a * (s2 - a * (s3 - a * (s4 - a * (s5 - a * s6))))));
        }
    return q;
        }

	public Distribution fit(double[] data, int m){
            if (m <= 0)
                throw new IllegalArgumentException("m <= 0");

        ScaledLogGammaObjective f;
        double [] ee;

        ee = sampleMean(data,m);
        // Starts five below the rounded mean, clamped to at least 1 on the next line, because the
        // search only counts upward; mean 12.4 gives 7 and mean 3 gives 1.
        ee[0] = MathUtil.roundLong(ee[0])-5.;

        if (ee[0] < 1.) ee[0] = 1.;
        double ema = 0;
        // Adds half the log of each positive datum; each value at or below zero adds a fixed -709
        // so ln is never called on it.
        for (int i=0; i<m; i++)
            if(data[i] > 0.0)
                ema += 0.5 * (MathFunctions.ln(data[i]));
            else
                //stands for the logarithm of a zero value
                ema -= 709;
        f = new ScaledLogGammaObjective(this, ema, m);

        // Raises the candidate df one step at a time until the objective is no longer positive.
        while (f.evaluate(ee[0]) > 0.)
            ee[0]++;

        return new ChiSquareDist((int)ee[0]);
}

	private static double[] sampleMean(double[] data, int m){
        double[] fit = new double[1];

        for (int i=0; i<m; i++){
            fit[0] += data[i];
        }

        fit[0] /= m;
        
        return fit;
    }

	private void setDf(int df){   //Define v, the number of degrees of freedom of the distribution
        if (df <= 0)
            throw new IllegalArgumentException("degrees of freedom must be non-null and positive.");
		
		this.df = df;
	}

    public double[] getParameters() {
        double[] params = {df};

        return params;
    }

    public String[] getParameterNames() {
        String[] names = {"v (df):"};

        return names;
    }

    public ParamSet setParameters(ParamSet p){
        // The cast truncates toward zero, so 2.9 becomes 2 and anything below 1 is rejected by
        // setDf.
        setDf((int)p.getFirstValue());

        return p;
    }

	public String toString(){
		String[] names = getParameterNames();
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getName()).append("\n");
		buffer.append(names[0]).append("\n").append(df);
		return buffer.toString();
	}
}
