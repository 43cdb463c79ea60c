package unnamed;

/**
 * Normal distribution with mean mu and standard deviation sigma, 0 and 1 unless set. The standard
 * cdf comes from the incomplete gamma function: Phi(-z) = Q(1/2, z^2/2) / 2 for z >= 0.
 */
public final class NormalDist extends Distribution {

    private double mu;
    private double sigma;

    /** 1 / sqrt(2 pi) */
    private static final double INV_SQRT_TWO_PI = 0.3989422804014327;

    public NormalDist() {
        super.setName("Normal");
        setParams(0.0, 1.0);
    }

    private NormalDist(double mu, double sigma) {
        super.setName("Normal");
        setParams(mu, sigma);
    }

    /**
     * The standard normal cdf Phi(z). For example, Phi(1.96) is about 0.975.
     */
    public static double cdf(double z) {
        if (z < 0.0) {
            return 0.5 * GammaDist.upperRegularized(0.5, 15, 0.5 * z * z);
        }
        return 0.5 + 0.5 * GammaDist.lowerRegularized(0.5, 15, 0.5 * z * z);
    }

    /**
     * The standard normal upper tail 1 - Phi(z), computed as Phi(-z) so small tails keep their
     * precision.
     */
    public static double complementaryCdf(double z) {
        return cdf(-z);
    }

    /**
     * The standard normal quantile for u in (0, 1): a rational start (error below 5e-4), refined
     * by Halley steps on the smaller tail.
     */
    static double standardQuantile(double u) {
        double p = u < 0.5 ? u : 1.0 - u;
        double t = Math.sqrt(-2.0 * MathFunctions.ln(p));
        double x = -(t - (2.515517 + t * (0.802853 + t * 0.010328))
            / (1.0 + t * (1.432788 + t * (0.189269 + t * 0.001308))));
        for (int i = 0; i < 6; i++) {
            double r = (cdf(x) - p) / (INV_SQRT_TWO_PI * MathFunctions.exp(-0.5 * x * x));
            double dx = r / (1.0 + 0.5 * x * r);
            x -= dx;
            if (Math.abs(dx) <= 1e-15 * Math.abs(x)) {
                break;
            }
        }
        return u < 0.5 ? x : -x;
    }

    public double density(double x) {
        double z = (x - mu) / sigma;
        return INV_SQRT_TWO_PI * MathFunctions.exp(-0.5 * z * z) / sigma;
    }

    public double cumulative(double x) {
        return cdf((x - mu) / sigma);
    }

    public double survival(double x) {
        return complementaryCdf((x - mu) / sigma);
    }

    public double quantile(double u) {
        if (u < 0.0 || u > 1.0) {
            throw new IllegalArgumentException("u not in [0,1]");
        }
        if (u <= 0.0) {
            return Double.NEGATIVE_INFINITY;
        }
        if (u >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        return mu + sigma * standardQuantile(u);
    }

    /**
     * Maximum likelihood: the mean, and the root of the mean squared deviation.
     */
    public Distribution fit(double[] values, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        double mean = 0.0;
        for (int i = 0; i < n; i++) {
            mean += values[i];
        }
        mean /= n;
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            sum += (values[i] - mean) * (values[i] - mean);
        }
        return new NormalDist(mean, Math.sqrt(sum / n));
    }

    private void setParams(double mu, double sigma) {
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
        return new String[] { "Mu (mean):", "Sigma (std.dev.):" };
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
