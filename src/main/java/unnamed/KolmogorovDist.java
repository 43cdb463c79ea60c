package unnamed;

/**
 * Two-sided Kolmogorov-Smirnov distribution: the law of D_n = sup |F_n(x) - F(x)| for n values
 * drawn from a continuous F. Up to n = 100 the cdf is exact (the Durbin matrix, as computed by
 * Marsaglia, Tsang and Wang); above that the Kolmogorov limit is used at the corrected argument
 * (sqrt(n) + 0.12 + 0.11/sqrt(n)) x.
 */
public final class KolmogorovDist extends AbstractDistribution
{
    /** the largest n computed exactly */
    private static final int EXACT_LIMIT = 100;

    /** the sample size parameter. */
    private int n;
    /** the error message for when n < 1. */
    private String nErrorMessage = "'n:' can't be <= 0";

    /**
     * n stays 0 until setParameters, so the methods throw before then.
     */
    public KolmogorovDist()
    {
        super.setName("KS");
    }

    public KolmogorovDist(int n)
    {
        super.setName("KS");
        setSize(n);
    }

    /**
     * Numerical derivative of the cdf by central differences.
     */
    public final double density(double x)
    {
        checkSize();
        if (x <= 0.5 / n || x >= 1.0)
            return 0.0;

        double h = 1e-5;
        return (cumulative(x + h) - cumulative(x - h)) / (2.0 * h);
    }

    /**
     * P(D_n <= x). The ends are closed forms: n!(2x - 1/n)^n up to 1/n and 1 - 2(1 - x)^n from
     * 1 - 1/n.
     */
    public final double cumulative(double x)
    {
        checkSize();
        if (x <= 0.5 / n)
            return 0.0;

        if (x >= 1.0)
            return 1.0;

        if (x <= 1.0 / n)
        {
            // n!(2x - 1/n)^n as a product of factors i(2x - 1/n) <= 1, so nothing overflows.
            double r = 1.0;
            for (int i = 1; i <= n; ++i)
                r *= i * (2.0 * x - 1.0 / n);
            return r;
        }

        if (x >= 1.0 - 1.0 / n)
            return 1.0 - 2.0 * MathFunctions.powInt(1.0 - x, n);

        if (n > EXACT_LIMIT)
            return 1.0 - limitTail(stephens(x));

        return exact(n, x);
    }

    public final double survival(double x)
    {
        checkSize();
        if (x <= 0.5 / n)
            return 1.0;

        if (x >= 1.0)
            return 0.0;

        if (x >= 1.0 - 1.0 / n)
            return 2.0 * MathFunctions.powInt(1.0 - x, n);

        if (n > EXACT_LIMIT && x > 1.0 / n)
            return limitTail(stephens(x));

        return 1.0 - cumulative(x);
    }

    /**
     * The x with cumulative(x) = u, by Brent's method on the support [1/(2n), 1].
     */
    public final double quantile(double u)
    {
        checkSize();
        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u must be in [0,1]");

        if (u <= 0.0)
            return 0.5 / n;

        if (u >= 1.0)
            return 1.0;

        return RootFinder.brent(0.5 / n, 1.0, new Residual(this, u), 1e-10);
    }

    private double stephens(double x)
    {
        double r = Math.sqrt(n);
        return (r + 0.12 + 0.11 / r) * x;
    }

    /**
     * P(K > t) for the Kolmogorov limit K: 2 sum (-1)^(k-1) e^(-2k^2 t^2), or, for small t where
     * that series converges slowly, 1 - sqrt(2 pi)/t sum e^(-(2k-1)^2 pi^2/(8t^2)).
     */
    private static double limitTail(double t)
    {
        if (t <= 0.0)
            return 1.0;

        double sum = 0.0;
        if (t < 1.18)
        {
            double w = -Math.PI * Math.PI / (8.0 * t * t);
            for (int k = 1; k <= 20; ++k)
            {
                double term = MathFunctions.exp((2 * k - 1) * (2 * k - 1) * w);
                sum += term;
                if (term <= 1e-17 * sum)
                    break;
            }
            return 1.0 - Math.sqrt(2.0 * Math.PI) / t * sum;
        }

        for (int k = 1; k <= 20; ++k)
        {
            double term = MathFunctions.exp(-2.0 * k * k * t * t);
            sum += (k % 2 == 1) ? term : -term;
            if (term <= 1e-17 * sum)
                break;
        }
        return 2.0 * sum;
    }

    /**
     * P(D_n <= d) = n!/n^n (H^n)[k][k] for the m x m matrix H with k = floor(nd) + 1, m = 2k - 1
     * and h = k - nd. Powers of 10 split off while multiplying are kept in e.
     */
    private static double exact(int n, double d)
    {
        int k = (int) (n * d) + 1;
        int m = 2 * k - 1;
        double h = k - n * d;
        double[] a = new double[m * m];

        for (int i = 0; i < m; ++i)
            for (int j = 0; j < m; ++j)
                a[i * m + j] = (i - j + 1 < 0) ? 0.0 : 1.0;

        for (int i = 0; i < m; ++i)
        {
            a[i * m] -= MathFunctions.powInt(h, i + 1);
            a[(m - 1) * m + i] -= MathFunctions.powInt(h, m - i);
        }
        if (2.0 * h - 1.0 > 0.0)
            a[(m - 1) * m] += MathFunctions.powInt(2.0 * h - 1.0, m);

        for (int i = 0; i < m; ++i)
            for (int j = 0; j < m; ++j)
                for (int g = 1; g <= i - j + 1; ++g)
                    a[i * m + j] /= g;

        int[] e = new int[1];
        double[] q = power(a, m, n, e);

        double s = q[(k - 1) * m + k - 1];
        for (int i = 1; i <= n; ++i)
        {
            s = s * i / n;
            if (s < 1e-140)
            {
                s *= 1e140;
                e[0] -= 140;
            }
        }
        return s * MathFunctions.pow(10.0, e[0]);
    }

    /**
     * a^p for an m x m matrix by repeated squaring; the result is scaled by 10^-e[0].
     */
    private static double[] power(double[] a, int m, int p, int[] e)
    {
        if (p == 1)
        {
            e[0] = 0;
            return a;
        }

        double[] v = power(a, m, p / 2, e);
        double[] b = multiply(v, v, m);
        int eb = 2 * e[0];
        if (p % 2 == 1)
            b = multiply(a, b, m);

        if (b[(m / 2) * m + m / 2] > 1e140)
        {
            for (int i = 0; i < m * m; ++i)
                b[i] *= 1e-140;
            eb += 140;
        }
        e[0] = eb;
        return b;
    }

    private static double[] multiply(double[] x, double[] y, int m)
    {
        double[] z = new double[m * m];
        for (int i = 0; i < m; ++i)
            for (int j = 0; j < m; ++j)
            {
                double s = 0.0;
                for (int l = 0; l < m; ++l)
                    s += x[i * m + l] * y[l * m + j];
                z[i * m + j] = s;
            }
        return z;
    }

    private void checkSize()
    {
        if (n <= 0)
            throw new IllegalArgumentException(nErrorMessage);
    }

    private void setSize(int size)
    {
        if (size <= 0)
            throw new IllegalArgumentException(nErrorMessage);
        n = size;
    }

    public final double[] getParameters()
    {
        return new double[] {n};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"n:"};
    }

    public final ParamSet setParameters(ParamSet params)
    {
        setSize((int) params.getFirstValue());
        return params;
    }

    public final Distribution fit(double[] values, int size)
    {
        return null;
    }

    /**
     * cumulative(x) - u, whose root Brent's method finds.
     */
    private static final class Residual implements UnivariateFunction
    {
        private final KolmogorovDist dist;
        private final double target;

        Residual(KolmogorovDist dist, double target)
        {
            this.dist = dist;
            this.target = target;
        }

        public double evaluate(double x)
        {
            return dist.cumulative(x) - target;
        }
    }
}
