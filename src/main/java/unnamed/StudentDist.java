package unnamed;

/**
 * Student's t distribution with v degrees of freedom. With x = v / (v + t^2), the two tails
 * together hold I_x(v/2, 1/2), and the centre (-|t|, |t|) holds I_(1-x)(1/2, v/2).
 */
public final class StudentDist extends Distribution {

    private int df;

    /**
     * df stays 0 until setParameters supplies a positive value.
     */
    public StudentDist() {
        super.setName("Student");
    }

    private StudentDist(int df) {
        super.setName("Student");
        setDf(df);
    }

    /**
     * (1 + t^2/v)^(-(v+1)/2) / (sqrt(v) B(v/2, 1/2)), since Gamma(1/2) = sqrt(pi).
     */
    public double density(double t) {
        double v = df;
        return MathFunctions.exp(-BetaDist.logBeta(v / 2.0, 0.5) - (v + 1.0) / 2.0
            * MathUtil.log1p(t * t / v)) / Math.sqrt(v);
    }

    public double cumulative(double t) {
        double v = df;
        double t2 = t * t;
        // Inside (-1, 1) the centre is at most 0.34 and the cdf about 1/2; outside, the tail is
        // taken directly, so a small tail keeps its precision.
        if (t2 < 1.0) {
            double centre = 0.5 * BetaDist.regularized(0.5, v / 2.0, t2 / (v + t2));
            return t < 0.0 ? 0.5 - centre : 0.5 + centre;
        }
        double tail = 0.5 * BetaDist.regularized(v / 2.0, 0.5, v / (v + t2));
        return t < 0.0 ? tail : 1.0 - tail;
    }

    public double survival(double t) {
        return cumulative(-t);
    }

    public double quantile(double u) {
        if (u < 0.0 || u > 1.0) {
            throw new IllegalArgumentException("u not in [0,1]");
        }
        if (u <= 0.0) {
            return Double.NEGATIVE_INFINITY;
        }
        if (u >= 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        double v = df;
        // q = P(|T| > t), both tails together.
        double q = 2.0 * (u < 0.5 ? u : 1.0 - u);
        double t;
        if (q < 0.5) {
            double x = BetaDist.inverseRegularized(v / 2.0, 0.5, q);
            t = Math.sqrt(v * (1.0 - x) / x);
        } else {
            // Near the centre x is close to 1, so y = 1 - x = t^2 / (v + t^2) is found instead.
            double y = BetaDist.inverseRegularized(0.5, v / 2.0, 1.0 - q);
            t = Math.sqrt(v * y / (1.0 - y));
        }
        return u < 0.5 ? -t : t;
    }

    /**
     * The whole v that maximises the log-likelihood of the first n values, searched upward from 1
     * while the likelihood grows (at most 1000).
     */
    public Distribution fit(double[] values, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        StudentLikelihood f = new StudentLikelihood(this, values, n);
        int v = 1;
        double best = f.evaluate(v);
        while (v < 1000) {
            double next = f.evaluate(v + 1);
            if (!(next > best)) {
                break;
            }
            best = next;
            v++;
        }
        return new StudentDist(v);
    }

    private void setDf(int df) {
        if (df <= 0) {
            throw new IllegalArgumentException("degrees of freedom must be positive");
        }
        this.df = df;
    }

    public double[] getParameters() {
        return new double[] { df };
    }

    public String[] getParameterNames() {
        return new String[] { "v (df):" };
    }

    /**
     * The parameter is truncated to int, as for the chi-square.
     */
    public ParamSet setParameters(ParamSet p) {
        setDf((int) p.getFirstValue());
        return p;
    }

    public String toString() {
        String[] names = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(names[0]).append("\n").append(df);
        return sb.toString();
    }
}
