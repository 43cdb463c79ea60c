package unnamed;

/**
 * Fisher's F distribution with n1 and n2 degrees of freedom. With y = n1 x / (n1 x + n2), the cdf
 * is I_y(n1/2, n2/2) and the survival I_(1-y)(n2/2, n1/2).
 */
public final class FisherFDist extends Distribution {

    private int df1;
    private int df2;

    /**
     * Both degrees of freedom stay 0 until setParameters supplies positive values.
     */
    public FisherFDist() {
        super.setName("FisherF");
    }

    public double density(double x) {
        double m = df1;
        double n = df2;
        if (x < 0.0) {
            return 0.0;
        }
        if (x == 0.0) {
            return df1 == 1 ? Double.POSITIVE_INFINITY : (df1 == 2 ? 1.0 : 0.0);
        }
        return MathFunctions.exp(m / 2.0 * MathFunctions.ln(m / n) + (m / 2.0 - 1.0)
            * MathFunctions.ln(x) - (m + n) / 2.0 * MathUtil.log1p(m * x / n)
            - BetaDist.logBeta(m / 2.0, n / 2.0));
    }

    public double cumulative(double x) {
        double m = df1;
        double n = df2;
        if (x <= 0.0) {
            return 0.0;
        }
        return BetaDist.regularized(m / 2.0, n / 2.0, m * x / (m * x + n));
    }

    public double survival(double x) {
        double m = df1;
        double n = df2;
        if (x <= 0.0) {
            return 1.0;
        }
        return BetaDist.regularized(n / 2.0, m / 2.0, n / (m * x + n));
    }

    public double quantile(double u) {
        double m = df1;
        double n = df2;
        if (u < 0.0 || u > 1.0) {
            throw new IllegalArgumentException("u not in [0,1]");
        }
        if (u <= 0.0) {
            return 0.0;
        }
        if (u >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        if (u > 0.5) {
            // The upper tail is solved on its own side: z = 1 - y from I_z(n2/2, n1/2) = 1 - u.
            double z = BetaDist.inverseRegularized(n / 2.0, m / 2.0, 1.0 - u);
            return n * (1.0 - z) / (m * z);
        }
        double y = BetaDist.inverseRegularized(m / 2.0, n / 2.0, u);
        return n * y / (m * (1.0 - y));
    }

    /**
     * Fitting is not offered for the F distribution.
     */
    public Distribution fit(double[] values, int n) {
        return null;
    }

    public double[] getParameters() {
        return new double[] { df1, df2 };
    }

    public String[] getParameterNames() {
        return new String[] { "n1 (df):", "n2 (df):" };
    }

    /**
     * Both parameters are truncated to int, as for the chi-square.
     */
    public ParamSet setParameters(ParamSet p) {
        int m = (int) p.getFirstValue();
        int n = (int) p.getSecondValue();
        if (m <= 0 || n <= 0) {
            throw new IllegalArgumentException("degrees of freedom must be positive");
        }
        df1 = m;
        df2 = n;
        return p;
    }

    public String toString() {
        String[] names = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(names[0]).append("\n").append(df1)
            .append("\n").append(names[1]).append("\n").append(df2);
        return sb.toString();
    }
}
