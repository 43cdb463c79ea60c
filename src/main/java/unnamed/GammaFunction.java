package unnamed;

/**
 * The gamma function family for positive arguments: log-gamma, log-factorial and binomial
 * coefficients, with the digamma and trigamma functions.
 * Arguments below 10 are first raised by the recurrence Gamma(x + 1) = x Gamma(x), then the
 * asymptotic (Stirling) series is summed.
 */
public final class GammaFunction {

    /** B(2k) / (2k (2k - 1)) for k = 1..7, the Stirling series of ln Gamma. */
    private static final double[] LOG_GAMMA_SERIES = { 1.0 / 12.0, -1.0 / 360.0, 1.0 / 1260.0,
            -1.0 / 1680.0, 1.0 / 1188.0, -691.0 / 360360.0, 1.0 / 156.0 };

    /** B(2k) / 2k for k = 1..6, the asymptotic series of the digamma function. */
    private static final double[] DIGAMMA_SERIES = { 1.0 / 12.0, -1.0 / 120.0, 1.0 / 252.0,
            -1.0 / 240.0, 1.0 / 132.0, -691.0 / 32760.0 };

    /** B(2k) for k = 1..7, the asymptotic series of the trigamma function. */
    private static final double[] TRIGAMMA_SERIES = { 1.0 / 6.0, -1.0 / 30.0, 1.0 / 42.0,
            -1.0 / 30.0, 5.0 / 66.0, -691.0 / 2730.0, 7.0 / 6.0 };

    /** ln(2 pi) / 2 */
    static final double HALF_LOG_TWO_PI = 0.9189385332046728;

    public GammaFunction() {
    }

    /**
     * ln Gamma(x) for x > 0. For example, logGamma(5) = ln 24.
     */
    public double logGamma(double x) {
        return lnGamma(x);
    }

    static double lnGamma(double x) {
        if (x <= 0.0) {
            throw new IllegalArgumentException("x <= 0");
        }
        // shift = x (x + 1) ... (x + k - 1), so ln Gamma(x) = ln Gamma(x + k) - ln shift.
        double shift = 1.0;
        while (x < 10.0) {
            shift *= x;
            x += 1.0;
        }
        return (x - 0.5) * MathFunctions.ln(x) - x + HALF_LOG_TWO_PI + stirlingSeries(x)
            - MathFunctions.ln(shift);
    }

    /**
     * ln Gamma(x) - ((x - 1/2) ln x - x + ln(2 pi) / 2), for x >= 10.
     */
    static double stirlingSeries(double x) {
        double z = 1.0 / (x * x);
        double sum = LOG_GAMMA_SERIES[LOG_GAMMA_SERIES.length - 1];
        for (int i = LOG_GAMMA_SERIES.length - 2; i >= 0; i--) {
            sum = sum * z + LOG_GAMMA_SERIES[i];
        }
        return sum / x;
    }

    /**
     * ln(1 + t) - t for |t| < 1/2, summed as -t^2/2 + t^3/3 - ..., so it keeps its precision near
     * 0.
     */
    static double logOnePlusMinus(double t) {
        double power = t * t;
        double sum = 0.0;
        for (int k = 2; k < 100; k++) {
            double term = power / k;
            sum += (k % 2 == 0) ? -term : term;
            if (Math.abs(term) <= 1e-17 * Math.abs(sum)) {
                break;
            }
            power *= t;
        }
        return sum;
    }

    /**
     * ln n!; 0 for n of 0 or 1.
     */
    public static double logFactorial(int n) {
        if (n <= 1) {
            return 0.0;
        }
        return lnGamma(n + 1.0);
    }

    /**
     * C(n, k) as a double, 0 for k outside 0..n. Up to n = 50 the product is exact, since every
     * partial product C(n - k + i, i) times the next factor stays below 2^53.
     */
    public double binomialCoefficient(int n, int k) {
        if (k < 0 || k > n) {
            return 0.0;
        }
        if (k > n - k) {
            k = n - k;
        }
        if (n > 50) {
            return MathFunctions.exp(logFactorial(n) - logFactorial(k) - logFactorial(n - k));
        }
        double c = 1.0;
        for (int i = 1; i <= k; i++) {
            c = c * (n - k + i) / i;
        }
        return c;
    }

    /**
     * The digamma function psi(x) = d/dx ln Gamma(x), for x > 0. For example, psi(1) is minus
     * Euler's constant.
     */
    public double digamma(double x) {
        if (x <= 0.0) {
            throw new IllegalArgumentException("x <= 0");
        }
        // psi(x) = psi(x + 1) - 1/x
        double result = 0.0;
        while (x < 10.0) {
            result -= 1.0 / x;
            x += 1.0;
        }
        double z = 1.0 / (x * x);
        double sum = DIGAMMA_SERIES[DIGAMMA_SERIES.length - 1];
        for (int i = DIGAMMA_SERIES.length - 2; i >= 0; i--) {
            sum = sum * z + DIGAMMA_SERIES[i];
        }
        return result + MathFunctions.ln(x) - 0.5 / x - sum * z;
    }

    /**
     * The trigamma function psi'(x), for x > 0. For example, psi'(1) = pi^2 / 6.
     */
    public double trigamma(double x) {
        if (x <= 0.0) {
            throw new IllegalArgumentException("x <= 0");
        }
        // psi'(x) = psi'(x + 1) + 1/x^2
        double result = 0.0;
        while (x < 10.0) {
            result += 1.0 / (x * x);
            x += 1.0;
        }
        double z = 1.0 / (x * x);
        double sum = TRIGAMMA_SERIES[TRIGAMMA_SERIES.length - 1];
        for (int i = TRIGAMMA_SERIES.length - 2; i >= 0; i--) {
            sum = sum * z + TRIGAMMA_SERIES[i];
        }
        return result + 1.0 / x + 0.5 * z + sum * z / x;
    }
}
