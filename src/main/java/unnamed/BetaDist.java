package unnamed;

/**
 * Beta distribution on [0, 1] with shapes alpha and beta: density x^(alpha-1) (1-x)^(beta-1) /
 * B(alpha, beta). Its cdf, the regularized incomplete beta function, also serves the Student and
 * Fisher F distributions.
 */
public final class BetaDist extends Distribution {

    private double alpha;
    private double beta;
    private GammaFunction function = new GammaFunction();

    /**
     * Both shapes stay 0 until setParameters supplies positive values.
     */
    public BetaDist() {
        super.setName("Beta");
    }

    private BetaDist(double alpha, double beta) {
        super.setName("Beta");
        setParams(alpha, beta);
    }

    /**
     * The digamma (evaluate) and trigamma (survival) helper of the given distribution, as the
     * likelihood equations use it.
     */
    public static GammaFunction gammaFunctionOf(BetaDist dist) {
        return dist.function;
    }

    public double density(double x) {
        double a = alpha;
        double b = beta;
        if (x < 0.0 || x > 1.0) {
            return 0.0;
        }
        // At the ends the density is infinite, 1/B or 0 as the shape there is below, at or above 1.
        if (x == 0.0) {
            return a < 1.0 ? Double.POSITIVE_INFINITY : (a == 1.0 ? b : 0.0);
        }
        if (x == 1.0) {
            return b < 1.0 ? Double.POSITIVE_INFINITY : (b == 1.0 ? a : 0.0);
        }
        return MathFunctions.exp((a - 1.0) * MathFunctions.ln(x) + (b - 1.0)
            * MathUtil.log1p(-x) - logBeta(a, b));
    }

    public double cumulative(double x) {
        return regularized(alpha, beta, x);
    }

    public double survival(double x) {
        double a = alpha;
        double b = beta;
        if (x <= 0.0) {
            return 1.0;
        }
        if (x >= 1.0) {
            return 0.0;
        }
        // 1 - I_x(a, b) = I_(1-x)(b, a), taken from the same side regularized takes, so 1 - x is
        // formed only where it loses nothing.
        if (x > (a + 1.0) / (a + b + 2.0)) {
            return fraction(b, a, 1.0 - x);
        }
        return 1.0 - fraction(a, b, x);
    }

    public double quantile(double u) {
        return inverseRegularized(alpha, beta, u);
    }

    /**
     * Maximum likelihood from the first n values, all inside (0, 1). The method of moments gives
     * the start, and Newton steps on the likelihood equations psi(a) - psi(a+b) = mean ln x and
     * psi(b) - psi(a+b) = mean ln(1-x) refine it.
     */
    public Distribution fit(double[] values, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        double mean = 0.0;
        double meanLog = 0.0;
        double meanLog1 = 0.0;
        for (int i = 0; i < n; i++) {
            if (values[i] <= 0.0 || values[i] >= 1.0) {
                throw new IllegalArgumentException("x not in (0,1)");
            }
            mean += values[i];
            meanLog += MathFunctions.ln(values[i]);
            meanLog1 += MathUtil.log1p(-values[i]);
        }
        mean /= n;
        meanLog /= n;
        meanLog1 /= n;
        double var = 0.0;
        for (int i = 0; i < n; i++) {
            var += (values[i] - mean) * (values[i] - mean);
        }
        var /= n;
        // a + b = mean (1 - mean) / var - 1; with no spread this falls back to a = b = 1.
        double sum = var > 0.0 ? mean * (1.0 - mean) / var - 1.0 : 0.0;
        double[] p = sum > 0.0 ? new double[] { 0.0, mean * sum, (1.0 - mean) * sum }
            : new double[] { 0.0, 1.0, 1.0 };
        double[] g = new double[3];
        double[][] h = new double[3][3];
        int[] mode = new int[2];
        PenaltyObjective f = new PenaltyObjective(this, meanLog, meanLog1);
        for (int i = 0; i < 100; i++) {
            mode[1] = 1;
            f.evaluate(2, p, g, h, mode);
            mode[1] = 2;
            f.evaluate(2, p, g, h, mode);
            double det = h[1][1] * h[2][2] - h[1][2] * h[2][1];
            double da = (h[2][2] * g[1] - h[1][2] * g[2]) / det;
            double db = (h[1][1] * g[2] - h[2][1] * g[1]) / det;
            // The step is halved until both shapes stay positive.
            double step = 1.0;
            while (p[1] - step * da <= 0.0 || p[2] - step * db <= 0.0) {
                step /= 2.0;
            }
            p[1] -= step * da;
            p[2] -= step * db;
            if (Math.abs(step * da) <= 1e-13 * p[1] && Math.abs(step * db) <= 1e-13 * p[2]) {
                break;
            }
        }
        return new BetaDist(p[1], p[2]);
    }

    private void setParams(double a, double b) {
        if (a <= 0.0) {
            throw new IllegalArgumentException("alpha <= 0");
        }
        if (b <= 0.0) {
            throw new IllegalArgumentException("beta <= 0");
        }
        alpha = a;
        beta = b;
    }

    public double[] getParameters() {
        return new double[] { alpha, beta };
    }

    public String[] getParameterNames() {
        return new String[] { "Alpha (shape):", "Beta (shape):" };
    }

    public ParamSet setParameters(ParamSet p) {
        setParams(p.getFirstValue(), p.getSecondValue());
        return p;
    }

    public String toString() {
        String[] names = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(names[0]).append("\n").append(alpha)
            .append("\n").append(names[1]).append("\n").append(beta);
        return sb.toString();
    }

    /**
     * ln B(a, b) = ln Gamma(a) + ln Gamma(b) - ln Gamma(a + b). When a shape reaches 10, the
     * Stirling forms are combined first, so the large terms cancel before rounding.
     */
    static double logBeta(double a, double b) {
        double small = Math.min(a, b);
        double large = Math.max(a, b);
        double sum = a + b;
        if (small >= 10.0) {
            return a * MathFunctions.ln(a / sum) + b * MathFunctions.ln(b / sum) + 0.5
                * MathFunctions.ln(sum / a / b) + GammaFunction.HALF_LOG_TWO_PI
                + GammaFunction.stirlingSeries(a) + GammaFunction.stirlingSeries(b)
                - GammaFunction.stirlingSeries(sum);
        }
        if (large >= 10.0) {
            // ln Gamma(large) - ln Gamma(sum), with ln(sum / large) = ln(1 + t), t = small / large
            double t = small / large;
            double log = t < 0.5 ? GammaFunction.logOnePlusMinus(t) + t
                : MathFunctions.ln(sum / large);
            return GammaFunction.lnGamma(small) - (large - 0.5) * log - small
                * MathFunctions.ln(sum) + small + GammaFunction.stirlingSeries(large)
                - GammaFunction.stirlingSeries(sum);
        }
        return GammaFunction.lnGamma(a) + GammaFunction.lnGamma(b) - GammaFunction.lnGamma(sum);
    }

    /**
     * I_x(a, b), the regularized incomplete beta function: 0 for x <= 0 and 1 for x >= 1. Below
     * x = (a+1)/(a+b+2) its continued fraction converges fast; above it the mirror identity
     * I_x(a, b) = 1 - I_(1-x)(b, a) is used.
     */
    public static double regularized(double a, double b, double x) {
        if (a <= 0.0 || b <= 0.0) {
            throw new IllegalArgumentException("a <= 0 or b <= 0");
        }
        if (x <= 0.0) {
            return 0.0;
        }
        if (x >= 1.0) {
            return 1.0;
        }
        if (x > (a + 1.0) / (a + b + 2.0)) {
            return 1.0 - fraction(b, a, 1.0 - x);
        }
        return fraction(a, b, x);
    }

    /**
     * I_x(a, b) = x^a (1-x)^b / (a B(a, b)) / (1 + d1 / (1 + d2 / (1 + ...))), with
     * d(2m) = m (b-m) x / ((a+2m-1)(a+2m)) and d(2m+1) = -(a+m)(a+b+m) x / ((a+2m)(a+2m+1)),
     * evaluated by the modified Lentz method.
     */
    private static double fraction(double a, double b, double x) {
        double tiny = 1e-300;
        double c = 1.0;
        double d = 1.0 - (a + b) * x / (a + 1.0);
        if (Math.abs(d) < tiny) {
            d = tiny;
        }
        d = 1.0 / d;
        double h = d;
        int max = 100 + (int) Math.min(20.0 * Math.sqrt(a + b), 1e7);
        for (int m = 1; m <= max; m++) {
            double m2 = 2.0 * m;
            double dm = m * (b - m) * x / ((a + m2 - 1.0) * (a + m2));
            d = 1.0 + dm * d;
            if (Math.abs(d) < tiny) {
                d = tiny;
            }
            c = 1.0 + dm / c;
            if (Math.abs(c) < tiny) {
                c = tiny;
            }
            d = 1.0 / d;
            h *= d * c;
            dm = -(a + m) * (a + b + m) * x / ((a + m2) * (a + m2 + 1.0));
            d = 1.0 + dm * d;
            if (Math.abs(d) < tiny) {
                d = tiny;
            }
            c = 1.0 + dm / c;
            if (Math.abs(c) < tiny) {
                c = tiny;
            }
            d = 1.0 / d;
            double delta = d * c;
            h *= delta;
            if (Math.abs(delta - 1.0) <= 1e-15) {
                break;
            }
        }
        return h * MathFunctions.exp(a * MathFunctions.ln(x) + b * MathUtil.log1p(-x)
            - logBeta(a, b)) / a;
    }

    /**
     * The x with I_x(a, b) = u. When u lies below the cdf at the mean a/(a+b), Newton steps on
     * ln I in ln x find x; otherwise the mirror 1 - x is found the same way from 1 - u. Steps
     * stay inside the bracket found so far.
     */
    public static double inverseRegularized(double a, double b, double u) {
        if (u < 0.0 || u > 1.0) {
            throw new IllegalArgumentException("u not in [0,1]");
        }
        if (u <= 0.0) {
            return 0.0;
        }
        if (u >= 1.0) {
            return 1.0;
        }
        double mean = a / (a + b);
        if (u <= regularized(a, b, mean)) {
            return lowerRoot(a, b, u, mean);
        }
        return 1.0 - lowerRoot(b, a, 1.0 - u, 1.0 - mean);
    }

    /**
     * The root x in (0, hi] of I_x(a, b) = u, where I at hi is at least u.
     */
    private static double lowerRoot(double a, double b, double u, double hi) {
        double logB = logBeta(a, b);
        double target = MathFunctions.ln(u);
        // I is about x^a / (a B) near 0.
        double x = MathFunctions.exp((target + MathFunctions.ln(a) + logB) / a);
        if (x == 0.0) {
            // The root lies below the smallest double.
            return 0.0;
        }
        if (!(x < hi)) {
            x = hi / 2.0;
        }
        double lo = 0.0;
        for (int i = 0; i < 300; i++) {
            double p = regularized(a, b, x);
            double g = MathFunctions.ln(p) - target;
            if (g == 0.0) {
                return x;
            }
            if (g < 0.0) {
                lo = x;
            } else {
                hi = x;
            }
            double dens = MathFunctions.exp((a - 1.0) * MathFunctions.ln(x) + (b - 1.0)
                * MathUtil.log1p(-x) - logB);
            double next = x * MathFunctions.exp(-g * p / (x * dens));
            if (!(next > lo && next < hi)) {
                next = (lo + hi) / 2.0;
            }
            if (Math.abs(next - x) <= 1e-15 * next || hi - lo <= 1e-15 * lo) {
                return next;
            }
            x = next;
        }
        return x;
    }
}
