package unnamed;

/**
 * Weibull distribution with shape alpha, scale lambda and location delta:
 * F(x) = 1 - exp(-(lambda*(x - delta))^alpha) for x > delta.
 */
public final class ParamSource extends AbstractDistribution
{
    private double shape; // alpha
    private double scale; // lambda
    private double location; // delta

    public ParamSource()
    {
        super.setName("Weibull");
        setParams(1.0, 1.0, 0.0);
    }

    private ParamSource(double alpha, double lambda, double delta)
    {
        super.setName("Weibull");
        setParams(alpha, lambda, delta);
    }

    public final double density(double x)
    {
        if (x <= location)
            return 0.0;

        // alpha*lambda*y^(alpha-1)*e^(-y^alpha) with y = lambda*(x - delta).
        double y = scale * (x - location);
        double ya = MathFunctions.pow(y, shape);
        return shape * scale * ya / y * MathFunctions.exp(-ya);
    }

    public final double cumulative(double x)
    {
        if (x <= location)
            return 0.0;

        double ya = MathFunctions.pow(scale * (x - location), shape);
        return -(new FdLibMath()).expm1(-ya);
    }

    public final double survival(double x)
    {
        if (x <= location)
            return 1.0;

        return MathFunctions.exp(-MathFunctions.pow(scale * (x - location), shape));
    }

    public final double quantile(double u)
    {
        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");

        if (u <= 0.0)
            return location;

        if (u >= 1.0)
            return Double.POSITIVE_INFINITY;

        // For example, alpha = 1 and lambda = 2 give the exponential quantile -ln(1 - u)/2.
        return location
            + MathFunctions.pow(-MathFunctions.ln(1.0 - u), 1.0 / shape) / scale;
    }

    /**
     * Maximum likelihood with delta = 0: alpha is the root of the shape equation
     * (LogLikelihoodFunction), then lambda = (n / sum x^alpha)^(1/alpha).
     */
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        // The root does not change when every value is divided by the same number, so the values
        // are taken relative to the largest, which keeps x^alpha below 1.
        double top = xs[0];
        for (int i = 1; i < n; ++i)
            if (xs[i] > top)
                top = xs[i];

        double[] scaled = new double[n];
        for (int i = 0; i < n; ++i)
            scaled[i] = xs[i] / top;

        LogLikelihoodFunction f = new LogLikelihoodFunction(this, scaled, n);

        // The equation is -n^2 as alpha goes to 0 and grows with alpha; the upper end of the
        // bracket is doubled until its sign changes.
        double lo = 1e-3;
        double hi = 1.0;
        while (f.evaluate(hi) < 0.0 && hi < 1e3)
        {
            lo = hi;
            hi *= 2.0;
        }
        double alpha = RootFinder.brent(lo, hi, f, 1e-10);

        double sum = 0.0;
        for (int i = 0; i < n; ++i)
            sum += MathFunctions.pow(scaled[i], alpha);

        double lambda = MathFunctions.pow(n / sum, 1.0 / alpha) / top;
        return new ParamSource(alpha, lambda, 0.0);
    }

    private void setParams(double alpha, double lambda, double delta)
    {
        if (alpha <= 0.0)
            throw new IllegalArgumentException("alpha <= 0");

        if (lambda <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        shape = alpha;
        scale = lambda;
        location = delta;
    }

    public final double[] getParameters()
    {
        return new double[] {shape, scale, location};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"Alpha (shape):", "Lambda (scale):", "Delta (loc.):"};
    }

    public final ParamSet setParameters(ParamSet paramSet)
    {
        setParams(paramSet.getFirstValue(), paramSet.getSecondValue(),
                  paramSet.getThirdValue());
        return paramSet;
    }
}
