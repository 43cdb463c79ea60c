package unnamed;

/**
 * Log-logistic distribution with shape alpha and scale beta: F(x) = 1/(1 + (x/beta)^(-alpha))
 * for x > 0. ln X is logistic with location ln beta and scale 1/alpha.
 */
public final class LogLogisticDist extends AbstractDistribution
{
    private double shape; // alpha
    private double scale; // beta

    public LogLogisticDist()
    {
        super.setName("LogLogistic");
        setParams(1.0, 1.0);
    }

    private LogLogisticDist(double alpha, double beta)
    {
        super.setName("LogLogistic");
        setParams(alpha, beta);
    }

    /**
     * Static form for the likelihood: (alpha/beta)(x/beta)^(alpha-1)/(1 + (x/beta)^alpha)^2. For
     * example, alpha = beta = 1 at x = 1 gives 1/4.
     */
    public static double pdf(double alpha, double beta, double x)
    {
        if (x <= 0.0)
            return 0.0;

        double z = x / beta;
        double za = MathFunctions.pow(z, alpha);
        return alpha / beta * za / z / ((1.0 + za) * (1.0 + za));
    }

    public final double density(double x)
    {
        return pdf(shape, scale, x);
    }

    public final double cumulative(double x)
    {
        if (x <= 0.0)
            return 0.0;

        return 1.0 / (1.0 + MathFunctions.pow(x / scale, -shape));
    }

    public final double survival(double x)
    {
        if (x <= 0.0)
            return 1.0;

        return 1.0 / (1.0 + MathFunctions.pow(x / scale, shape));
    }

    public final double quantile(double u)
    {
        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");

        if (u <= 0.0)
            return 0.0;

        if (u >= 1.0)
            return Double.POSITIVE_INFINITY;

        // For example, u = 0.5 gives the median beta.
        return scale * MathFunctions.pow(u / (1.0 - u), 1.0 / shape);
    }

    /**
     * Maximum likelihood by minimising LogLogisticLikelihood, started from the logistic moments
     * of ln x: beta = e^mean and alpha = pi/(sd*sqrt(3)).
     */
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        double mean = 0.0;
        for (int i = 0; i < n; ++i)
            mean += MathFunctions.ln(xs[i]);
        mean /= n;

        double ss = 0.0;
        for (int i = 0; i < n; ++i)
        {
            double d = MathFunctions.ln(xs[i]) - mean;
            ss += d * d;
        }

        // Index 0 is unused; slots 1 and 2 hold alpha and beta.
        double[] start = new double[3];
        start[1] = Math.sqrt(Math.PI * Math.PI * n / (3 * ss));
        start[2] = MathFunctions.exp(mean);

        double[] x = new double[3];
        double[] xm = new double[3];
        double[] dm = new double[3];
        int[] im = new int[2];
        double[][] aux = new double[3][3];
        double[] xt = new double[3];

        LogLogisticLikelihood likelihood = new LogLogisticLikelihood(this, xs, n);
        new SimplexOptimizer().optimize(2, start, likelihood, x, xm, dm, im, aux, xt);

        return new LogLogisticDist(x[1], x[2]);
    }

    private void setParams(double alpha, double beta)
    {
        if (alpha <= 0.0)
            throw new IllegalArgumentException("alpha <= 0");

        if (beta <= 0.0)
            throw new IllegalArgumentException("beta <= 0");

        shape = alpha;
        scale = beta;
    }

    public final double[] getParameters()
    {
        return new double[] {shape, scale};
    }

    public final String[] getParameterNames()
    {
        return new String[] {"Alpha (shape):", "Beta (scale):"};
    }

    public final ParamSet setParameters(ParamSet paramSet)
    {
        setParams(paramSet.getFirstValue(), paramSet.getSecondValue());
        return paramSet;
    }
}
