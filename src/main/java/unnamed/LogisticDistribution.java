/*
 * Represents a logistic distribution with location alpha and a positive rate lambda, whose
 * cumulative is 1/(1 + exp(-lambda(x - alpha))). Density, cumulative and survival switch to a
 * single exponential or a constant once x lies 100/lambda or more from alpha, which keeps exp from
 * overflowing. fit starts from the sample mean and a moment-matched lambda, refines both with
 * Minimizer over a LogisticObjective, and returns a new instance built from the refined start
 * values.
 */
package unnamed;

public final class LogisticDistribution extends AbstractDistribution
{
    private double location; // alpha
    private double scale; // lambda
    
    public LogisticDistribution()
    {
        super.setName("Logistic");
        setParams(0.0, 1.0);
    }
    
    private LogisticDistribution(double alpha, double lambda)
    {
        super.setName("Logistic");
        setParams(alpha, lambda);
    }
    
    public final double density(double x)
    {
        // far in the lower tail the density reduces to the exponential term
        if (x <= location - 100.0 / scale)
            return scale * MathFunctions.exp(scale * (x - location));

        // Past the cutoff, -lambda(x - alpha) is below 100, so exp stays below e^100 and temp
        // squared is finite.
        double temp = 1 + MathFunctions.exp(-scale * (x - location));
        // At x = alpha both exponentials are 1 and temp is 2, which gives lambda/4.
        return scale * MathFunctions.exp(-scale * (x - location)) / (temp * temp);
    }
    
    public final double cumulative(double x)
    {
        if (scale <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        // With t = lambda(x - alpha) at most -100, 1/(1 + exp(-t)) equals exp(t) to double
        // precision.
        if (x <= location - 100.0 / scale)
            return MathFunctions.exp(scale * (x - location));

        // In the upper tail exp(-t) is at most e^-100, which is too small to change 1 + exp(-t),
        // so the answer is exactly 1.
        if (x >= location + 100.0 / scale)
            return 1.0;

        // For example, x = alpha gives 1/(1 + 1) = 0.5.
        return 1.0 / (1 + MathFunctions.exp(-scale * (x - location)));
    }
    public final double survival(double x)
    {
        if (scale <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        if (x <= location - 100.0 / scale)
            return 1.0;

        // Upper-tail mirror of the cumulative shortcut: there the survival equals exp(-t).
        if (x >= location + 100.0 / scale)
            return MathFunctions.exp(-scale * (x - location));

        // Uses exp(+t), so the result equals 1 minus the cumulative.
        return 1.0 / (1 + MathFunctions.exp(scale * (x - location)));
    }
    
    /**
     * @exception	IllegalArgumentException if u is not in [0, 1]
     * or lambda <= 0
     */
    public final double quantile(double u)
    {
        if (scale <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");

        if (u < 0.0 || u > 1.0)
            throw new IllegalArgumentException("u not in [0, 1]");
            
        // The endpoints are answered directly, because u/(1 - u) would be infinite at 1 and the
        // log would be of 0 at 0. For u = 0.75 the formula gives alpha + ln 3/lambda, about alpha
        // + 1.0986/lambda.
        if (u >= 1.0)
            return Double.POSITIVE_INFINITY;

        if (u <= 0.0)
            return Double.NEGATIVE_INFINITY;

        return location + MathFunctions.ln(u / (1 - u)) / scale;
    }
    
    public final Distribution fit(double[] xs, int n)
    {
        if (n <= 0)
            throw new IllegalArgumentException("n <= 0");

        double mean = 0.0;
        for (int i = 0; i < n; ++i)
            mean += xs[i];

        mean /= n;

        // This sums squared deviations without dividing by n, so n/ss below is 1/variance.
        double ss = 0.0;
        for (int i = 0; i < n; ++i)
            ss += (xs[i] - mean) * (xs[i] - mean);

        // initial estimates of the parameters
        // from the sample moments.
        double[] start = new double[3];
        start[1] = mean;
        // Moment match lambda = pi/(sigma*sqrt(3)). For example, n = 4 with sum of squares 12
        // gives sqrt(pi^2*4/36) = pi/3, about 1.047. If all values are equal, ss is 0 and this
        // start is infinite.
        start[2] = Math.sqrt(
                      Math.PI * Math.PI * n / (3 * ss));

        // refine the estimates by minimization
        double[] work = new double[3];
        double[][] a = new double[3][3];
        int[] flags = new int[2];
        int[] iwork = new int[3];
        LogisticObjective objective =
                    new LogisticObjective(this, xs, n);

        Minimizer minimizer = new Minimizer();
        // Two free parameters (3 - 1) with tolerance 1e-5; the fitted values are read back from
        // start[1] and start[2] after the call.
        minimizer.minimize(objective, 3 - 1, 2,
                           start, work, a,
                           1e-5, flags, iwork);

        double[] params = new double[2];
        params[0] = start[1];
        params[1] = start[2];
        return new LogisticDistribution(params[0], params[1]);
    }
    private void setParams(double a, double b)
    {
        if (b <= 0.0)
            throw new IllegalArgumentException("lambda <= 0");
            
        location = a;
        scale = b;
    }
    public final double[] getParameters()
    {
        return new double[] {location, scale};
    }
    public final String[] getParameterNames()
    {
        return new String[] {"Alpha (loc.):", "Lambda (scale):"};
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
