package unnamed;

/**
 * Exponential distribution with rate lambda: density lambda*e^(-lambda*x) for x >= 0.
 */
public final class ExpDistribution extends AbstractDistribution
{
    private double rate; // lambda

    public ExpDistribution()
    {
        super.setName("Exponential");
        setRate(1.0);
    }

    private ExpDistribution(double lambda)
    {
        super.setName("Exponential");
        setRate(lambda);
    }

    /**
     * Inverse transform of a uniform u in [0,1) for the given rate, without building an
     * instance. For example, rate 2 and u = 1 - e^(-1) give 0.5.
     */
    public final double sample(double rate, double u)
    {
        return -MathFunctions.ln(1.0 - u) / rate;
    }

    public final double density(double x)
    {
        if (rate <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        if (x < 0.0)
            return 0.0;

        return rate * MathFunctions.exp(-rate * x);
    }

    public final double cumulative(double x)
    {
        if (rate <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        if (x <= 0.0)
            return 0.0;

        // expm1 keeps the digits of 1 - e^(-lambda*x) when lambda*x is small.
        return -(new FdLibMath()).expm1(-rate * x);
    }

    public final double survival(double x)
    {
        if (rate <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        if (x <= 0.0)
            return 1.0;

        return MathFunctions.exp(-rate * x);
    }

    public final double quantile(double u)
    {
        if (rate <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");

        if (u >= 1.0)
            return Double.POSITIVE_INFINITY;

        return sample(rate, u);
    }

    /**
     * Maximum likelihood: lambda = 1 / mean of the first n values.
     */
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        double sum = 0.0;
        for (int i = 0; i < n; ++i)
            sum += xs[i];

        return new ExpDistribution(n / sum);
    }

    private void setRate(double lambda)
    {
        if (lambda <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        rate = lambda;
    }

    public final double[] getParameters()
    {
        return new double[] {rate};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"Lambda (rate):"};
    }

    public final ParamSet setParameters(ParamSet paramSet)
    {
        setRate(paramSet.getFirstValue());
        return paramSet;
    }

}
