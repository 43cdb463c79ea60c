package unnamed;

/**
 * Triangular distribution on [a, b] with mode m, a <= m <= b and a < b.
 */
public final class TriangularDist extends AbstractDistribution
{
    private double min; // a
    private double max; // b
    private double mode; // m

    public TriangularDist()
    {
        super.setName("Triangular");
        setParams(0.0, 1.0, 0.5);
    }

    private TriangularDist(double a, double b, double m)
    {
        super.setName("Triangular");
        setParams(a, b, m);
    }

    public final double density(double x)
    {
        if (x < min || x > max)
            return 0.0;

        if (x < mode)
            return 2.0 * (x - min) / ((max - min) * (mode - min));

        if (x > mode)
            return 2.0 * (max - x) / ((max - min) * (max - mode));

        // the peak
        return 2.0 / (max - min);
    }

    public final double cumulative(double x)
    {
        if (x <= min)
            return 0.0;

        if (x >= max)
            return 1.0;

        if (x <= mode)
            return (x - min) * (x - min) / ((max - min) * (mode - min));

        return 1.0 - (max - x) * (max - x) / ((max - min) * (max - mode));
    }

    public final double survival(double x)
    {
        if (x <= min)
            return 1.0;

        if (x >= max)
            return 0.0;

        if (x <= mode)
            return 1.0 - (x - min) * (x - min) / ((max - min) * (mode - min));

        return (max - x) * (max - x) / ((max - min) * (max - mode));
    }

    public final double quantile(double u)
    {
        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");

        // (m - a)/(b - a) is the probability below the mode. For example, a = 0, b = 2, m = 1 and
        // u = 0.5 give the mode 1.
        if (u <= (mode - min) / (max - min))
            return min + Math.sqrt(u * (max - min) * (mode - min));

        return max - Math.sqrt((1.0 - u) * (max - min) * (max - mode));
    }

    /**
     * a and b are the smallest and the largest of the first n values, and m matches the mean
     * (a + b + m)/3, kept inside [a, b].
     */
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        double a = xs[0];
        double b = xs[0];
        double sum = 0.0;
        for (int i = 0; i < n; ++i)
        {
            if (xs[i] < a)
                a = xs[i];
            if (xs[i] > b)
                b = xs[i];
            sum += xs[i];
        }

        double m = 3.0 * sum / n - a - b;
        if (m < a)
            m = a;
        if (m > b)
            m = b;

        return new TriangularDist(a, b, m);
    }

    private void setParams(double a, double b, double m)
    {
        if (a >= b)
            throw new IllegalArgumentException("a >= b");

        if (m < a || m > b)
            throw new IllegalArgumentException("m not in [a, b]");

        min = a;
        max = b;
        mode = m;
    }

    public final double[] getParameters()
    {
        return new double[] {min, max, mode};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"a (min.):", "b (max.):", "m (mode):"};
    }

    public final ParamSet setParameters(ParamSet paramSet)
    {
        setParams(paramSet.getFirstValue(), paramSet.getSecondValue(),
                  paramSet.getThirdValue());
        return paramSet;
    }
}
