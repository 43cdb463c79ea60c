package unnamed;

/**
 * Poisson distribution with mean lambda. The cdf at k is the upper regularized gamma
 * Q(k + 1, lambda), and the tail P(X > k) is P(k + 1, lambda).
 */
public final class PoissonDist extends DiscreteDistribution {

    private double lambda;

    public PoissonDist() {
        super.setName("Poisson");
        minValue = 0;
    }

    private PoissonDist(double lambda) {
        this();
        setLambda(lambda);
    }

    /**
     * P(X = k), with x truncated toward zero as in cumulative.
     */
    public double density(double x) {
        int k = (int) x;
        if (k < 0) {
            return 0.0;
        }
        if (lambda == 0.0) {
            return k == 0 ? 1.0 : 0.0;
        }
        return MathFunctions.exp(k * MathFunctions.ln(lambda) - lambda
            - GammaFunction.logFactorial(k));
    }

    public double cdf(int k) {
        return cdf(lambda, k);
    }

    /**
     * P(X >= k).
     */
    public double survivalAt(int k) {
        if (k <= 0) {
            return 1.0;
        }
        return complementaryCdf(lambda, k - 1);
    }

    /**
     * P(X <= k) for mean l.
     */
    public double cdf(double l, int k) {
        if (k < 0) {
            return 0.0;
        }
        return GammaDist.upperRegularized(k + 1.0, 15, l);
    }

    /**
     * P(X > k) = 1 - P(X <= k) for mean l.
     */
    public double complementaryCdf(double l, int k) {
        if (k < 0) {
            return 1.0;
        }
        return GammaDist.lowerRegularized(k + 1.0, 15, l);
    }

    /**
     * The smallest k with P(X <= k) >= u. A normal start with skew correction is walked up or
     * down to it.
     */
    public int quantileIndex(double u) {
        if (u < 0 || u > 1) {
            throw new IllegalArgumentException("u is not in [0,1]");
        }
        if (u <= 0) {
            return minValue;
        }
        if (u >= 1) {
            return maxValue;
        }
        double z = NormalDist.standardQuantile(u);
        int k = (int) Math.max(0.0,
            Math.floor(lambda + Math.sqrt(lambda) * z + (z * z - 1.0) / 6.0));
        while (cdf(k) < u) {
            k++;
        }
        while (k > 0 && cdf(k - 1) >= u) {
            k--;
        }
        return k;
    }

    /**
     * The maximum likelihood estimate of lambda is the mean.
     */
    public Distribution fit(double[] values, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        double sum = 0.0;
        for (int i = 0; i < n; i++) {
            sum += values[i];
        }
        return new PoissonDist(sum / n);
    }

    private void setLambda(double l) {
        if (l < 0.0) {
            throw new IllegalArgumentException("lambda < 0");
        }
        lambda = l;
    }

    public double[] getParameters() {
        return new double[] { lambda };
    }

    public String[] getParameterNames() {
        return new String[] { "Lambda (mean):" };
    }

    public ParamSet setParameters(ParamSet p) {
        setLambda(p.getFirstValue());
        return p;
    }

    public String toString() {
        String[] names = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(names[0]).append("\n").append(lambda);
        return sb.toString();
    }
}
