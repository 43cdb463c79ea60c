/*
 * Log-normal distribution computed through the normal one: density, cumulative, survival and
 * quantile turn x into z = (ln x - mu) / sigma, or back, and call NormalDist's static standard
 * functions. fit takes logs of the sample and reuses NormalDist.fit. setParams guards every
 * constructed, fitted or reset instance.
 */
package unnamed;

/**
 * Log-normal distribution: ln X is normal with mean mu and standard deviation sigma.
 */
public final class LogNormalDist extends Distribution {

    private double mu;
    private double sigma;

    /** 1 / sqrt(2 pi) */
    private static final double INV_SQRT_TWO_PI = 0.3989422804014327;

    /**
     * sigma stays 0 until setParameters supplies a positive value.
     */
    public LogNormalDist() {
        super.setName("LogNormal");
    }

    private LogNormalDist(double mu, double sigma) {
        super.setName("LogNormal");
        setParams(mu, sigma);
    }

    public double density(double x) {
        if (x <= 0.0) {
            return 0.0;
        }
        double z = (MathFunctions.ln(x) - mu) / sigma;
        // Dividing by x as well as sigma is the change of variable from ln x to x. For example, mu
        // = 0, sigma = 1, x = 1 gives z = 0 and a density of about 0.399.
        return INV_SQRT_TWO_PI * MathFunctions.exp(-0.5 * z * z) / (sigma * x);
    }

    public double cumulative(double x) {
        if (x <= 0.0) {
            return 0.0;
        }
        return NormalDist.cdf((MathFunctions.ln(x) - mu) / sigma);
    }

    public double survival(double x) {
        if (x <= 0.0) {
            return 1.0;
        }
        // This uses Phi(-z) rather than 1 - cumulative(x), so far upper tails do not round to
        // zero.
        return NormalDist.complementaryCdf((MathFunctions.ln(x) - mu) / sigma);
    }

    public double quantile(double u) {
        if (u < 0.0 || u > 1.0) {
            throw new IllegalArgumentException("u not in [0,1]");
        }
        // Probability 0 maps to 0, the lower end of the support.
        if (u <= 0.0) {
            return 0.0;
        }
        if (u >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        // For example, u = 0.5 gives a standard quantile near 0, so the result is about e^mu, the
        // median.
        return MathFunctions.exp(mu + sigma * NormalDist.standardQuantile(u));
    }

    /**
     * Maximum likelihood from the first n values, all positive: the normal fit of ln x.
     */
    public Distribution fit(double[] values, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        double[] logs = new double[n];
        for (int i = 0; i < n; i++) {
            // A non-positive value would have no logarithm, so the first one found stops the fit.
            if (values[i] <= 0.0) {
                throw new IllegalArgumentException("x <= 0");
            }
            logs[i] = MathFunctions.ln(values[i]);
        }
        // If every log is equal, sigma comes out 0 and the NormalDist constructor throws.
        double[] p = new NormalDist().fit(logs, n).getParameters();
        return new LogNormalDist(p[0], p[1]);
    }

    private void setParams(double mu, double sigma) {
        // sigma is checked before either field is written, so a rejected pair leaves both
        // unchanged.
        if (sigma <= 0.0) {
            throw new IllegalArgumentException("sigma <= 0");
        }
        this.mu = mu;
        this.sigma = sigma;
    }

    public double[] getParameters() {
        return new double[] { mu, sigma };
    }

    public String[] getParameterNames() {
        return new String[] { "Mu (log mean):", "Sigma (log s.d.):" };
    }

    public ParamSet setParameters(ParamSet p) {
        setParams(p.getFirstValue(), p.getSecondValue());
        return p;
    }

    public String toString() {
        String[] names = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(names[0]).append("\n").append(mu)
            .append("\n").append(names[1]).append("\n").append(sigma);
        return sb.toString();
    }
}
