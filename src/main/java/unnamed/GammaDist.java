package unnamed;

/**
 * Gamma distribution with shape alpha and rate lambda: density lambda^alpha x^(alpha-1)
 * e^(-lambda x) / Gamma(alpha). The static helpers work on unit scale to d decimal digits (at
 * most 15), and return -1 when their series or continued fraction does not converge.
 */
public class GammaDist extends Distribution {

    private double shape;
    private double rate;
    private int digits = 15;
    private GammaFunction function = new GammaFunction();

    /**
     * Shape and rate stay 0 until setParameters supplies positive values.
     */
    public GammaDist() {
        super.setName("Gamma");
    }

    public GammaDist(double shape, double rate) {
        super.setName("Gamma");
        setParams(shape, rate, 15);
    }

    /**
     * The digamma helper of the given distribution, as the shape likelihood uses it.
     */
    public static GammaFunction getFunction(GammaDist dist) {
        return dist.function;
    }

    public final double getShape() {
        return shape;
    }

    public final double getRate() {
        return rate;
    }

    /**
     * digits above 15 are taken as 15, the most a double carries.
     */
    public final void setParams(double shape, double rate, int digits) {
        if (shape <= 0.0) {
            throw new IllegalArgumentException("alpha <= 0");
        }
        if (rate <= 0.0) {
            throw new IllegalArgumentException("lambda <= 0");
        }
        this.shape = shape;
        this.rate = rate;
        this.digits = digits > 15 ? 15 : digits;
    }

    public double density(double x) {
        double a = shape;
        if (x < 0.0) {
            return 0.0;
        }
        if (x == 0.0) {
            return a < 1.0 ? Double.POSITIVE_INFINITY : (a == 1.0 ? rate : 0.0);
        }
        double y = rate * x;
        return rate * MathFunctions.exp((a - 1.0) * MathFunctions.ln(y) - y - function.logGamma(a));
    }

    public double cumulative(double x) {
        return lowerRegularized(shape, digits, rate * x);
    }

    public double survival(double x) {
        return upperRegularized(shape, digits, rate * x);
    }

    public double quantile(double u) {
        return inverseCdf(shape, digits, u) / rate;
    }

    /**
     * Maximum likelihood estimates {alpha, lambda} from the first n values, which must be
     * positive. alpha is the root of n ln(mean/alpha) + n psi(alpha) - sum ln x, and lambda =
     * alpha / mean.
     */
    public double[] roundShape(double[] x, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        double mean = 0.0;
        double sumLog = 0.0;
        for (int i = 0; i < n; i++) {
            if (x[i] <= 0.0) {
                throw new IllegalArgumentException("x <= 0");
            }
            mean += x[i];
            sumLog += MathFunctions.ln(x[i]);
        }
        mean /= n;
        // s = ln(mean) - mean of ln x is positive unless every value is the same.
        double s = MathFunctions.ln(mean) - sumLog / n;
        if (s <= 0.0) {
            throw new IllegalArgumentException("variance = 0");
        }
        // From ln(alpha) - psi(alpha) = 1/(2 alpha) + 1/(12 alpha^2) + ..., cut after two terms.
        double start = (3.0 + Math.sqrt(9.0 + 12.0 * s)) / (12.0 * s);
        GammaLikelihood f = new GammaLikelihood(this, n, mean, sumLog);
        double lo = start / 2.0;
        double hi = start * 2.0;
        // The function rises from minus infinity to n s, so the bracket widens until it changes
        // sign.
        while (f.evaluate(lo) > 0.0) {
            lo /= 2.0;
        }
        while (f.evaluate(hi) < 0.0) {
            hi *= 2.0;
        }
        double alpha = RootFinder.brent(lo, hi, f, start * 1e-13);
        return new double[] { alpha, alpha / mean };
    }

    public Distribution fit(double[] values, int n) {
        double[] params = roundShape(values, n);
        return new GammaDist(params[0], params[1]);
    }

    public double[] getParameters() {
        return new double[] { shape, rate };
    }

    public String[] getParameterNames() {
        return new String[] { "Alpha (shape):", "Lambda (rate):" };
    }

    public ParamSet setParameters(ParamSet p) {
        setParams(p.getFirstValue(), p.getSecondValue(), 15);
        return p;
    }

    public String toString() {
        String[] names = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(names[0]).append("\n").append(shape)
            .append("\n").append(names[1]).append("\n").append(rate);
        return sb.toString();
    }

    /**
     * P(a, x), the lower regularized incomplete gamma function: a series below x = a + 1 and
     * the complement of a continued fraction above it.
     */
    public static double lowerRegularized(double a, int d, double x) {
        if (a <= 0.0) {
            throw new IllegalArgumentException("a <= 0");
        }
        if (x <= 0.0) {
            return 0.0;
        }
        if (x == Double.POSITIVE_INFINITY) {
            return 1.0;
        }
        if (x < a + 1.0) {
            return series(a, d, x);
        }
        double q = fraction(a, d, x);
        return q < 0.0 ? -1.0 : 1.0 - q;
    }

    /**
     * Q(a, x) = 1 - P(a, x), with the continued fraction computing it directly above x = a + 1.
     */
    public static double upperRegularized(double a, int d, double x) {
        if (a <= 0.0) {
            throw new IllegalArgumentException("a <= 0");
        }
        if (x <= 0.0) {
            return 1.0;
        }
        if (x == Double.POSITIVE_INFINITY) {
            return 0.0;
        }
        if (x < a + 1.0) {
            double p = series(a, d, x);
            return p < 0.0 ? -1.0 : 1.0 - p;
        }
        return fraction(a, d, x);
    }

    /**
     * Same as lowerRegularized.
     */
    public static double cdf(double a, int d, double x) {
        return lowerRegularized(a, d, x);
    }

    /**
     * Same as inverseCdf.
     */
    public static double gammaTail(double a, int d, double u) {
        return inverseCdf(a, d, u);
    }

    /**
     * The x with P(a, x) = u. Newton steps on ln P in ln x for u <= 1/2, and on ln Q in x above,
     * kept inside the bracket found so far.
     */
    public static double inverseCdf(double a, int d, double u) {
        if (a <= 0.0) {
            throw new IllegalArgumentException("a <= 0");
        }
        if (u < 0.0 || u > 1.0) {
            throw new IllegalArgumentException("u not in [0,1]");
        }
        if (u <= 0.0) {
            return 0.0;
        }
        if (u >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        double tol = tolerance(d);
        double logGammaA = GammaFunction.lnGamma(a);
        boolean lower = u <= 0.5;
        double x = 0.0;
        if (a > 1.0) {
            // Wilson and Hilferty: (x/a)^(1/3) is nearly normal with mean 1 - v and variance v.
            double v = 1.0 / (9.0 * a);
            double t = 1.0 - v + NormalDist.standardQuantile(u) * Math.sqrt(v);
            x = a * t * t * t;
        }
        if (!(x > 0.0)) {
            // P is about x^a / Gamma(a + 1) near 0, and Q about x^(a-1) e^-x / Gamma(a) far out.
            x = lower
                ? MathFunctions.exp((MathFunctions.ln(u) + logGammaA + MathFunctions.ln(a)) / a)
                : Math.max(-MathFunctions.ln(1.0 - u) - logGammaA, 1.0);
            if (x == 0.0) {
                // The root lies below the smallest double.
                return 0.0;
            }
        }
        double target = lower ? MathFunctions.ln(u) : MathFunctions.ln(1.0 - u);
        double lo = 0.0;
        double hi = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 300; i++) {
            double p = lower ? lowerRegularized(a, d, x) : upperRegularized(a, d, x);
            if (p < 0.0) {
                return -1.0;
            }
            double g = MathFunctions.ln(p) - target;
            if (g == 0.0) {
                return x;
            }
            if ((g < 0.0) == lower) {
                lo = x;
            } else {
                hi = x;
            }
            double dens = MathFunctions.exp((a - 1.0) * MathFunctions.ln(x) - x - logGammaA);
            double next = lower ? x * MathFunctions.exp(-g * p / (x * dens)) : x + g * p / dens;
            if (!(next > lo && next < hi)) {
                next = hi == Double.POSITIVE_INFINITY ? 2.0 * lo : (lo + hi) / 2.0;
            }
            if (Math.abs(next - x) <= tol * next || hi - lo <= tol * lo) {
                return next;
            }
            x = next;
        }
        return x;
    }

    private static double tolerance(int d) {
        double tol = 1.0;
        for (int i = 0; i < d && i < 15; i++) {
            tol *= 0.1;
        }
        return tol;
    }

    /** Iterations allowed: the series and the fraction need about sqrt(a) terms near x = a. */
    private static int maxIterations(double a) {
        return 100 + (int) Math.min(20.0 * Math.sqrt(a), 1e7);
    }

    /**
     * ln(x^a e^-x / Gamma(a)). For a >= 10 Stirling's form of ln Gamma(a) is put in first, which
     * leaves a (ln(1 + t) - t) + ln(a) / 2 - ln(2 pi) / 2 - the series, with t = (x - a) / a; so
     * the large terms cancel exactly instead of in rounded sums.
     */
    static double logPrefactor(double a, double x) {
        if (a < 10.0) {
            return a * MathFunctions.ln(x) - x - GammaFunction.lnGamma(a);
        }
        double t = (x - a) / a;
        double d = Math.abs(t) < 0.5 ? GammaFunction.logOnePlusMinus(t)
            : MathFunctions.ln(x / a) - t;
        return a * d + 0.5 * MathFunctions.ln(a) - GammaFunction.HALF_LOG_TWO_PI
            - GammaFunction.stirlingSeries(a);
    }

    /**
     * P(a, x) = x^a e^-x / Gamma(a) * sum of x^k / (a (a+1) ... (a+k)), for x < a + 1.
     */
    private static double series(double a, int d, double x) {
        double tol = tolerance(d);
        double term = 1.0 / a;
        double sum = term;
        double ap = a;
        int max = maxIterations(a);
        for (int i = 0; i < max; i++) {
            ap += 1.0;
            term *= x / ap;
            sum += term;
            // The terms left shrink at least by x / (ap + 1) each, so they add at most this.
            if (ap + 1.0 > x && term * x / (ap + 1.0 - x) <= sum * tol) {
                return sum * MathFunctions.exp(logPrefactor(a, x));
            }
        }
        return -1.0;
    }

    /**
     * Q(a, x) = x^a e^-x / Gamma(a) / (x + 1 - a - 1 (1 - a) / (x + 3 - a - 2 (2 - a) / ...)),
     * evaluated by the modified Lentz method, for x >= a + 1.
     */
    private static double fraction(double a, int d, double x) {
        double tol = tolerance(d);
        double tiny = 1e-300;
        double b = x + 1.0 - a;
        double c = 1.0 / tiny;
        double e = 1.0 / b;
        double h = e;
        int max = maxIterations(a);
        for (int i = 1; i <= max; i++) {
            double an = -i * (i - a);
            b += 2.0;
            e = an * e + b;
            if (Math.abs(e) < tiny) {
                e = tiny;
            }
            c = b + an / c;
            if (Math.abs(c) < tiny) {
                c = tiny;
            }
            e = 1.0 / e;
            double delta = e * c;
            h *= delta;
            if (Math.abs(delta - 1.0) <= tol) {
                return h * MathFunctions.exp(logPrefactor(a, x));
            }
        }
        return -1.0;
    }
}
