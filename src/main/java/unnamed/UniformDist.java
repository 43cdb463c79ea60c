/*
 * Keeps two end points a < b, which setParams checks in both constructors and in setParameters,
 * and answers density, cdf, survival and quantile in closed form. fit returns a new instance built
 * from a sample and leaves this one as it is. The no-argument constructor starts on [0, 1].
 */
package unnamed;

/**
 * Continuous uniform distribution on [a, b], a < b.
 */
public final class UniformDist extends AbstractDistribution
{
    private double min; // a
    private double max; // b

    public UniformDist()
    {
        super.setName("Uniform");
        setParams(0.0, 1.0);
    }

    private UniformDist(double a, double b)
    {
        super.setName("Uniform");
        setParams(a, b);
    }

    public final double density(double x)
    {
        // Both ends count as inside, so density(a) and density(b) are both 1/(b - a).
        if (x < min || x > max)
            return 0.0;

        return 1.0 / (max - min);
    }

    public final double cumulative(double x)
    {
        // cumulative and survival split every x so that they sum to 1; for a = 2, b = 5 and x = 3
        // they give 1/3 and 2/3.
        if (x <= min)
            return 0.0;

        if (x >= max)
            return 1.0;

        return (x - min) / (max - min);
    }

    public final double survival(double x)
    {
        if (x <= min)
            return 1.0;

        if (x >= max)
            return 0.0;

        return (max - x) / (max - min);
    }

    public final double quantile(double u)
    {
        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");

        // For example, a = 2, b = 5 and u = 0.5 give 3.5.
        return min + u * (max - min);
    }

    /**
     * Maximum likelihood: the smallest and the largest of the first n values.
     */
    public final Distribution fit(double[] xs, int n)
    {
        // n must be at least 1 because xs[0] seeds both ends. If the first n values are all equal
        // then a == b, and the constructor throws.
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        double a = xs[0];
        double b = xs[0];
        // The loop starts at 1 because xs[0] has already set both a and b.
        for (int i = 1; i < n; ++i)
        {
            if (xs[i] < a)
                a = xs[i];
            if (xs[i] > b)
                b = xs[i];
        }

        return new UniformDist(a, b);
    }

    private void setParams(double a, double b)
    {
        // The check runs before the fields are assigned, so a rejected pair leaves the old ends
        // unchanged.
        if (a >= b)
            throw new IllegalArgumentException("a >= b");

        min = a;
        max = b;
    }

    public final double[] getParameters()
    {
        return new double[] {min, max};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"a (min.):", "b (max.):"};
    }

    public final ParamSet setParameters(ParamSet paramSet)
    {
        // Only the first two values of the ParamSet are read.
        setParams(paramSet.getFirstValue(), paramSet.getSecondValue());
        return paramSet;
    }
}
