/*
 * Models the Pareto distribution with shape alpha and scale beta, the lower end of its support,
 * with density, cumulative, survival and quantile in closed form. Every constructor and
 * setParameters store values through setParams, which rejects non-positive values before
 * assigning. fit returns a new instance built from the sample minimum and a sum of log ratios.
 */
package unnamed;

public final class ParetoDistribution extends AbstractDistribution
{
    private double alpha;
    private double beta;

    /**
     * Creates a Pareto distribution with alpha = 2.1 and beta = 1.0.
     */
    public ParetoDistribution ()
    {
        super.setName ("Pareto");
        setParams (2.1, 1.0);
    }


    private ParetoDistribution (double alpha, double beta)
    {
        super.setName ("Pareto");
        setParams (alpha, beta);
    }


    public final double density (double x)
    {
        final double b = this.alpha;
        final double s = this.beta;

        if (b <= 0.0)
        {
            throw new IllegalArgumentException ("alpha <= 0");
        }

        if (s <= 0.0)
        {
            throw new IllegalArgumentException ("beta <= 0");
        }

        // Below beta the density is zero; at x = beta it is alpha / beta.
        if (x < s)
        {
            return 0.0;
        }

        return b * MathFunctions.pow (s / x, b) / x;
    }


    public final double cumulative (double x)
    {
        final double b = this.alpha;
        final double s = this.beta;

        if (b <= 0.0)
        {
            throw new IllegalArgumentException ("alpha <= 0");
        }

        if (s <= 0.0)
        {
            throw new IllegalArgumentException ("beta <= 0");
        }

        // Any x at or above Double.MAX_VALUE, positive infinity included, gives exactly 1 without
        // evaluating the power.
        if (x <= s)
        {
            return 0.0;
        }

        if (x >= Double.MAX_VALUE)
        {
            return 1.0;
        }

        return 1.0 - MathFunctions.pow (s / x, b);
    }


    public final double quantile (double u)
    {
        final double b = this.alpha;
        final double s = this.beta;

        if (b <= 0.0)
        {
            throw new IllegalArgumentException ("c <= 0");
        }

        if (s <= 0.0)
        {
            throw new IllegalArgumentException ("beta <= 0");
        }

        if (u < 0.0 || u > 1.0)
        {
            throw new IllegalArgumentException ("u not in [0,1]");
        }

        // u = 0 maps to the lower end of the support.
        if (u <= 0.0)
        {
            return s;
        }

        final double m = -MathUtil.log1p (-u);

        if (u < 1.0)
        {
            // m is -ln(1 - u), so b10 is the decimal exponent of 1 / (1 - u) and the divisor below
            // equals 10^(-b10 / alpha); at u = 1, m is infinite and the method returns infinity.
            final double b10 = m / MathFunctions.ln (10.0);
            new GammaFunction ();

            // 308 is the largest decimal exponent of a double
            if (b10 < b * 308.0)
            {
                // With alpha = 2.1, beta = 1 and u = 0.75, 0.25^(1/2.1) is about 0.517, giving
                // about 1.935, and cumulative(1.935) = 1 - 0.517^2.1 = 0.75.
                return (s / MathFunctions.pow (1.0 - u, 1.0 / b));
            }
        }

        return Double.POSITIVE_INFINITY;
    }


    public final double survival (double x)
    {
        final double b = this.alpha;
        final double s = this.beta;

        if (b <= 0.0)
        {
            throw new IllegalArgumentException ("c <= 0");
        }

        if (s <= 0.0)
        {
            throw new IllegalArgumentException ("beta <= 0");
        }

        // At x = beta the power branch also gives 1, so both branches agree there.
        if (x < s)
        {
            return 1.0;
        }

        return MathFunctions.pow (s / x, b);
    }


    public final Distribution fit (double[] values, int n)
    {
        if (n <= 0)
        {
            throw new IllegalArgumentException ("n <= 0");
        }

        final double[] param = new double[2];
        // Starting at infinity lets the first value always replace it, leaving the smallest of the
        // first n values as the scale estimate.
        param[1] = Double.POSITIVE_INFINITY;

        for (int i = 0; i < n; i++)
        {
            if (values[i] < param[1])
            {
                param[1] = values[i];
            }
        }

        double sum = 0;

        for (int i = 0; i < n; i++)
        {
            if (values[i] > 0.0)
            {
                sum += MathFunctions.ln (values[i] / param[1]);
            }
            else
            {
                sum -= 709.0;
            }
        }

        // The shape is n over the summed logs of value / minimum: values 1, 2, 4 give 0 + 0.693 +
        // 1.386 = 2.079 and alpha = 3 / 2.079, about 1.44.
        param[0] = n / sum;

        return new ParetoDistribution (param[0], param[1]);
    }


    /**
     * Both are checked before either field is assigned, so a rejected pair leaves the previous
     * alpha and beta in place.
     */
    private void setParams (double b, double s)
    {
        if (b <= 0.0)
        {
            throw new IllegalArgumentException ("alpha <= 0");
        }

        if (s <= 0.0)
        {
            throw new IllegalArgumentException ("beta <= 0");
        }

        alpha = b;
        beta = s;
    }


    public final double[] getParameters ()
    {
        return (new double[] { alpha, beta });
    }


    public final String[] getParameterNames ()
    {
        return (new String[] { "Alpha (shape):", "Beta (loc.):" });
    }


    public final ParamSet setParameters (ParamSet p)
    {
        setParams (p.getFirstValue (), p.getSecondValue ());

        return p;
    }


    public final String toString ()
    {
        String[] names = getParameterNames ();

        StringBuffer s = new StringBuffer ();
        s.append (super.getName ()).append ("\n").append (names[0]).append ("\n").append (alpha)
         .append ("\n").append (names[1]).append ("\n").append (beta);

        return (s.toString ());
    }
}
