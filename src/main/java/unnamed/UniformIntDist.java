package unnamed;

/**
 * Discrete uniform distribution on the integers i, i + 1, ..., j, each with probability
 * 1/(j - i + 1). As in the other discrete distributions, survival is the tail P(X >= x).
 */
public final class UniformIntDist extends AbstractDistribution
{
    private int min; // i
    private int max; // j

    public UniformIntDist()
    {
        super.setName("Uniform Int.");
        setParams(0, 1);
    }

    private UniformIntDist(int i, int j)
    {
        super.setName("Uniform Int.");
        setParams(i, j);
    }

    /**
     * x is taken down to an integer, as cumulative does: i = 1, j = 6 gives 1/6 at 2 and 2.5.
     */
    public final double density(double x)
    {
        double k = Math.floor(x);
        if (k < min || k > max)
            return 0.0;

        return 1.0 / (max - min + 1.0);
    }

    public final double cumulative(double x)
    {
        double k = Math.floor(x);
        if (k < min)
            return 0.0;

        if (k >= max)
            return 1.0;

        // For example, i = 1, j = 6 and x = 3 give 3/6.
        return (k - min + 1.0) / (max - min + 1.0);
    }

    public final double survival(double x)
    {
        // The tail includes x itself, so it is 1 - cdf at the integer below x.
        double k = Math.ceil(x);
        if (k <= min)
            return 1.0;

        if (k > max)
            return 0.0;

        return (max - k + 1.0) / (max - min + 1.0);
    }

    /**
     * The smallest integer k with cumulative(k) >= u; u = 0 gives i.
     */
    public final double quantile(double u)
    {
        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");

        if (u <= 0.0)
            return min;

        double k = min + Math.ceil(u * (max - min + 1.0)) - 1.0;
        // u*(j - i + 1) can round just above an integer, e.g. 7/25 * 25; the integer below then
        // already reaches u.
        if (k > min && cumulative(k - 1.0) >= u)
            k -= 1.0;

        return k;
    }

    /**
     * Maximum likelihood: the integers around the smallest and the largest of the first n values.
     */
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        double a = xs[0];
        double b = xs[0];
        for (int k = 1; k < n; ++k)
        {
            if (xs[k] < a)
                a = xs[k];
            if (xs[k] > b)
                b = xs[k];
        }

        return new UniformIntDist((int) Math.floor(a), (int) Math.ceil(b));
    }

    private void setParams(int i, int j)
    {
        if (i > j)
            throw new IllegalArgumentException("i > j");

        min = i;
        max = j;
    }

    public final double[] getParameters()
    {
        return new double[] {min, max};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"i (min.):", "j (max.):"};
    }

    public final ParamSet setParameters(ParamSet paramSet)
    {
        setParams((int) paramSet.getFirstValue(), (int) paramSet.getSecondValue());
        return paramSet;
    }
}
