/*
 * Represents a Cauchy distribution by a location and a positive scale, and evaluates its density,
 * cumulative, survival and quantile functions in closed form. fit seeds the location with the
 * sample median and the scale with half the gap between the quartiles. It then passes a
 * NegLogLikelihood over the sample to SimplexOptimizer and builds a new instance from the
 * minimizing point. Both fields change only in setParams, which rejects a scale of zero or less.
 */
package unnamed;

public final class CauchyDistribution extends AbstractDistribution
{    
    private double location; // alpha
    private double scale; // beta
    
    public CauchyDistribution()
    {
        super.setName("Cauchy");
        setParams(0.0, 1.0);
    }
    /**
     * Used by fit to return the fitted parameters as a new instance, so the instance being fitted
     * keeps its own values.
     */
    private CauchyDistribution(double a, double b)
    {
        super.setName("Cauchy");
        
        setParams(a, b);
    }
    
    public final double density(double x)
    {
        return density(location, scale, x);
    }
    
    public final double cumulative(double x)
    {
        if (scale <= 0.0)
            throw new IllegalArgumentException("beta <= 0");

        new FdLibMath();

        // Arctangent form: at x = location + scale, atan(1) is pi/4, which gives 0.5 + 0.25 =
        // 0.75.
        return 0.5 + FdLibMath.atan((x - location) / scale) / Math.PI;
    }
    public final double survival(double x)
    {
        if (scale <= 0.0)
            throw new IllegalArgumentException("beta <= 0");

        new FdLibMath();

        return 0.5 - FdLibMath.atan((x - location) / scale) / Math.PI;
    }
    
    public final double quantile(double u)
    {
        if (scale <= 0.0)
            throw new IllegalArgumentException("beta <= 0");

        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u must be in [0,1]");

        // The endpoints return infinities directly instead of evaluating tan at plus or minus
        // pi/2.
        if (u <= 0.0)
            return Double.NEGATIVE_INFINITY;

        if (u >= 1.0)
            return Double.POSITIVE_INFINITY;

        // For example, u = 0.75 gives tan(pi/4) = 1, so the quantile is location + scale.
        return location + Math.tan(Math.PI * (u - 0.5)) * scale;
    }
    
    public static double density(double a, double b, double x)
    {
        if (b <= 0.0)
            throw new IllegalArgumentException("beta <= 0");

        double z = (x - a) / b;
        // At x = a, z is 0 and the peak value is 1/(b*pi).
        return 1 / (b * Math.PI * (1 + z * z));
    }
    
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        NegLogLikelihood mllkEval =
            new NegLogLikelihood(this, xs, n);

        // initialize guesses for the param. values
        double[] temp = new double[2];
        double[] x = new double[3];
        double[] start = new double[3];
        double[] xm = new double[3];
        double[] dm = new double[3];
        int[] im = new int[2];
        double[][] aux = new double[3][3];
        double[] xt = new double[3];

        Empirical emp = new Empirical();
        // Slots 1 and 2 hold the location and scale for the optimizer; slot 0 is not set here.
        start[1] = emp.medianOf(xs, n);

        int quarter = MathUtil.round(n / 4.0F);
        OrderStatistic orderStats = new OrderStatistic();
        double q3 = orderStats.select(xs, n, quarter * 3);
        double q1 = orderStats.select(xs, n, quarter);
        // A Cauchy distribution has its quartiles at location minus and plus scale, so half their
        // gap estimates the scale. For n = 8, quarter is 2 and ranks 2 and 6 are selected.
        start[2] = (q3 - q1) / 2.0;

        // Dimension 2 matches the two parameters, and the fitted values are then read from x[1]
        // and x[2].
        new SimplexOptimizer().optimize(2, start, mllkEval, x, xm, dm, im, aux, xt);

        for (int i = 0; i < 2; ++i)
            temp[i] = x[i + 1];

        return new CauchyDistribution(temp[0], temp[1]);
    }
    private void setParams(double a, double b)
    {
        if (b <= 0.0)
            throw new IllegalArgumentException("beta <= 0");
            
        location = a;
        scale = b;
    }
    public final double[] getParameters()
    {
        return new double[] {location, scale};
    }
    public final String[] getParameterNames()
    {
        return new String[] {"Alpha (loc.):", "Beta (scale):"};
    }
    public final ParamSet setParameters(ParamSet paramSet)
    {
        setParams(paramSet.getFirstValue(), paramSet.getSecondValue());
        return paramSet;
    }
    
    public final String toString()
    {
        // format output
        String[] fmt = getParameterNames();

        StringBuffer out = new StringBuffer();
        out.append(super.getName());
        out.append("\n");
        out.append(fmt[0]);
        out.append("\n");
        out.append(location);
        out.append("\n");
        out.append(fmt[1]);
        out.append("\n");
        out.append(scale);
        return out.toString();
    }
}
