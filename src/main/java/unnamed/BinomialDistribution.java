/*
 * Models a binomial distribution over n trials with success probability p. setParameters checks
 * the pair and, unless n exceeds tableThreshold, builds a pmf table and a mixed cumulative table
 * over the index range that carries non-negligible mass. pointProbability, cdf, survivalAt and
 * quantileIndex read these tables, and fall back to binomialPmf and binomialCdf outside the tables
 * or when the tables are null. binomialPmf evaluates one term exactly for small n and in
 * logarithms otherwise. binomialCdf sums terms near the mode, or from 10000 trials upward uses a
 * normal or Poisson approximation. fit estimates parameters from data and returns a new instance.
 */
package unnamed;

/**
 * Binomial Distribution
 */
public final class BinomialDistribution extends DiscreteDistribution {

    private int trials;
    private double probability;
    private double failureProbability;
    /**
     * Above this many trials setParameters builds no tables, so every lookup goes through the
     * direct formulas.
     */
    private double tableThreshold = 100000;

    public BinomialDistribution() {
        super.setName("Binomial");
    }

    /**
     * Used by fit to return the fitted distribution as a separate object.
     */
    private BinomialDistribution(int n, double p) {
        super.setName("Binomial");
        setParameters(n, p);
    }

    /**
     * x is truncated toward zero, so density(2.7) is P(X = 2).
     */
    public final double density(double x) {
        return pointProbability((int) x);
    }

    /**
     * Exact P(X = k), read from pmfTable when k lies within [offset, upperIndex] and computed
     * directly otherwise. With zero trials every k gets 1.0, before the range check.
     */
    private double pointProbability(int k) {
        if (trials == 0) {
            return 1.0;
        }
        if (k < 0 || k > trials) {
            return 0;
        }
        // p = 0 puts all mass on k = 0, and q = 0 below puts it all on k = n.
        if (probability == 0) {
            if (k > 0) {
                return 0;
            }
            return 1.0;
        }
        if (failureProbability == 0) {
            if (k < trials) {
                return 0;
            }
            return 1.0;
        }
        if (pmfTable == null) {
            return binomialPmf(trials, probability, failureProbability, k);
        }
        if (upperIndex >= k && k >= offset) {
            return pmfTable[k - offset];
        }
        return binomialPmf(trials, probability, failureProbability, k);
    }

    public final double cdf(int k) {
        if (probability < 0 || probability > 1) {
            throw new IllegalArgumentException("p not in [0,1]");
        }
        if (trials == 0) {
            return 1.0;
        }
        if (k < 0) {
            return 0;
        }
        if (k >= trials) {
            return 1.0;
        }
        // With p = 0 all mass sits at 0. With p = 1 all mass sits at n, and the k >= n case was
        // already handled above.
        if (probability == 0) {
            return 1.0;
        }
        if (probability == 1) {
            return 0;
        }
        if (cdfTable == null) {
            return binomialCdf(trials, probability, k);
        }
        // Mass above upperIndex was trimmed as below tolerance, so the lower tail counts as
        // complete there.
        if (k >= upperIndex) {
            return 1.0;
        }
        // Below the table, P(X = k) is summed with up to 21 lower neighbours via P(j-1) =
        // P(j)*(q/p)*j/(n-j+1). With n = 10, p = 0.5, j = 5 this gives P(4) = P(5)*5/6 = 210/1024.
        if (k < offset) {
            double sum;
            double x = sum = pointProbability(k);
            double ratio = (1 - probability) / probability;
            for (int j = k; j > 0 && j >= k - 20; --j) {
                x *= ratio * j / (trials - j + 1);
                sum += x;
            }
            return sum;
        }
        // cdfTable holds lower sums up to lowerIndex and upper sums above it, so past lowerIndex the
        // result is one minus the upper tail starting at k+1.
        if (k <= lowerIndex) {
            return cdfTable[k - offset];
        }
        return 1.0 - cdfTable[k + 1 - offset];
    }

    public final double survivalAt(int k) {
        if (probability < 0 || probability > 1) {
            throw new IllegalArgumentException("p not in [0,1]");
        }
        if (trials == 0) {
            return 1.0;
        }
        if (k <= 0) {
            return 1.0;
        }
        if (k > trials) {
            return 0;
        }
        // Here k >= 1, so p = 0 gives 0 and p = 1 gives 1.
        if (probability == 0) {
            return 0;
        }
        if (probability == 1) {
            return 1.0;
        }
        if (cdfTable == null) {
            return 1.0 - binomialCdf(trials, probability, k - 1);
        }
        // Above the table, P(X = k) is summed with up to 20 higher neighbours via P(j+1) =
        // P(j)*(p/q)*(n-j)/(j+1), stopping at n.
        if (k > upperIndex) {
            double q = 1.0 - probability;
            double sum;
            double x = sum = pointProbability(k);
            double ratio = probability / q;
            for (int j = k; j < trials && j < k + 20; ++j) {
                x = x * ratio * (trials - j) / (j + 1);
                sum += x;
            }
            return sum;
        }
        // Mass below offset was trimmed, so the upper tail from any such k counts as whole.
        if (k <= offset) {
            return 1.0;
        }
        // Entries above lowerIndex already are upper sums. At or below it, the complement of the
        // lower sum at k-1 is used.
        if (k > lowerIndex) {
            return cdfTable[k - offset];
        }
        return 1.0 - cdfTable[k - 1 - offset];
    }

    /**
     * With tables present, the inherited method answers. Otherwise the result is the first k where
     * the walked cumulative sum reaches u.
     */
    public final int quantileIndex(double u) {
        if (cdfTable != null) {
            return super.quantileIndex(u);
        }

        int n = trials;
        double p = probability;

        if (u < 0 || u > 1) {
            throw new IllegalArgumentException("u must be in [0,1]");
        }
        if (0.0 == u) {
            return 0;
        }
        if (1.0 == u) {
            return n;
        }
        double q = 1 - p;
        // Sums downward from the mode guess (n+1)p until a term drops below tolerance, which
        // approximates P(X <= mode). It then walks down, removing terms while the sum still
        // reaches u, or walks up, adding terms until it does. With n = 4, p = 0.5, u = 0.5 it
        // starts at k = 2 with sum 0.6875, removes P(2) = 0.375 to reach 0.3125 at j = 1, and
        // returns 2.
        if (n < 10000) {
            int k = (int) ((n + 1) * p);
            double x = binomialPmf(n, p, 1 - p, k);
            double t = x;
            double sum = x;
            double ratio = q / p;
            while (k > 0) {
                t *= ratio * k / (n - k + 1);
                if (t < tolerance) {
                    break;
                }
                sum += t;
                --k;
            }
            int j = (int) ((n + 1) * p);
            if (sum >= u) {
                while (sum >= u && j >= 0) {
                    sum -= x;
                    x *= ratio * j / (n - j + 1);
                    --j;
                }
                return j + 1;
            }
            for (; sum < u && j < n; ++j) {
                sum += x *= p / q * (n - j) / (j + 1);
            }
            return j;
        }

        int k;
        // For large n this is a plain upward scan that calls binomialCdf for each k.
        for (k = 0; k <= n; ++k) {
            if (binomialCdf(n, p, k) >= u) {
                return k;
            }
        }

        return k;
    }

    /**
     * Computes p^k * q^(n-k) * C(n,k) with k mirrored to at most n/2 by swapping p and q. For
     * example, n = 10, k = 8 is computed as k = 2 with p and q exchanged.
     */
    private static double binomialPmf(int n, double p, double q, int k) {
        GammaFunction g = new GammaFunction();

        int sign = 1;
        if (n < 0) {
            throw new IllegalArgumentException("n < 0");
        }
        if (n == 0) {
            return 1.0;
        }
        if (k < 0 || k > n) {
            return 0;
        }
        if (k > n / 2) {
            k = n - k;
            double t = p;
            p = q;
            q = t;
        }
        // A negative p or q is used by magnitude, and the sign flips when its power is odd.
        if (p < 0) {
            p = -p;
            if ((k & 1) != 0) {
                sign = -sign;
            }
        }
        if (q < 0) {
            q = -q;
            if (((n - k) & 1) != 0) {
                sign = -sign;
            }
        }
        // Up to 50 trials the product is formed directly. Larger n works with the sum of logs and
        // log factorials, so the coefficient and the powers are never formed separately.
        if (n <= 50) {
            return sign * MathFunctions.pow(p, k) * g.binomialCoefficient(n, k) * MathFunctions.pow(q, n - k);
        }
        double v = k * MathFunctions.ln(p) + (n - k) * MathFunctions.ln(q) + GammaFunction.logFactorial(n) - GammaFunction.logFactorial(n - k) - GammaFunction.logFactorial(k);
        // Exponents at or past the upper cap throw, and those below the lower cap give 0 without
        // calling exp.
        if (v >= 709.0895657128241) {
            throw new IllegalArgumentException("term overflow");
        }
        if (v < -708.3964185322641) {
            return 0;
        }
        return sign * MathFunctions.exp(v);
    }

    private double binomialCdf(int n, double p, int k) {
        PoissonDist poisson;
        double q = 1.0 - p;
        if (p < 0 | p > 1) {
            throw new IllegalArgumentException("p not in [0,1]");
        }
        if (n < 0) {
            throw new IllegalArgumentException("n < 0");
        }
        if (n == 0) {
            return 1.0;
        }
        if (k < 0) {
            return 0;
        }
        if (k >= n) {
            return 1.0;
        }
        if (p <= 0) {
            return 1.0;
        }
        if (p >= 1) {
            return 0;
        }
        boolean invert = false;
        // Below 10000 trials, terms are summed outward from j = min(mode, k). The downward pass
        // runs while terms stay at or above tolerance, or until i drops below j-20, and stops at
        // index 0. The upward pass adds terms up to k until one falls below tolerance. A sum
        // reaching 1 is clamped to 1.
        if (n < 10000) {
            double t;
            int j = (int) ((n + 1) * p);
            if (j > k) {
                j = k;
            }
            double x = t = binomialPmf(n, p, 1.0 - p, j);
            double sum = t;
            double ratio = q / p;
            int i = j;
            while (t >= tolerance || i >= j - 20) {
                sum += t *= ratio * i / (n - i + 1);
                if (--i == 0) {
                    break;
                }
            }
            i = j;
            double ratio2 = p / q;
            double t2 = x;
            while (i < k) {
                if ((t2 *= ratio2 * (n - i) / (i + 1)) < tolerance) {
                    break;
                }
                sum += t2;
                ++i;
            }
            if (sum >= 1.0) {
                return 1.0;
            }
            return sum;
        }
        // For large n the upper half is reflected: P(X <= k) = 1 - P(Y <= n-k-1), where Y has
        // success probability q, and invert selects the complementary result. For example, n =
        // 20000, p = 0.7, k = 14000 becomes p = 0.3, k = 5999.
        if (p > 0.5 || p == 0.5 && k > n / 2) {
            p = q;
            q = 1.0 - p;
            invert = true;
            k = n - k - 1;
        }
        // When npq exceeds 50, a cube-root transform maps k to a standard normal z. Otherwise a
        // Poisson distribution with the adjusted mean l is used.
        if (n * p * q > 50.0) {
            double t = MathFunctions.pow((k + 1) * q / ((n - k) * p), 0.3333333333333333);
            double z = ((t * (9.0 - 1.0 / (k + 1))) - 9.0 + 1.0 / (n - k)) / (3.0 * Math.sqrt(t * t / (k + 1) + 1.0 / (n - k)));
            NormalDist normal = new NormalDist();
            if (invert) {
                return normal.complementaryCdf(z);
            }
            return normal.cdf(z);
        }
        double t = (2.0 * n - k) * p / (2.0 - p);
        double l = t / (1.0 - (2.0 * t * t - k * t - (double) k * k - 2.0 * k) / (6.0 * (2.0 * n - k) * (2.0 * n - k)));
        if (invert) {
            poisson = new PoissonDist();
            return poisson.complementaryCdf(l, k);
        }
        poisson = new PoissonDist();
        return poisson.cdf(l, k);
    }

    /**
     * Needs at least two values and a mean above the population-style variance, since a binomial's
     * variance np(1-p) is below its mean. This instance is left unchanged.
     */
    public final Distribution fit(double[] dataValues, int dataLength) {
        int m = dataLength;
        double[] x = dataValues;

        // Find the maximum and the mean of the data values
        if (m <= 1) {
            throw new IllegalArgumentException(" m < 2");
        }
        int max = 0;
        double sum = 0.0;
        for (int i = 0; i < m; ++i) {
            sum += x[i];
            if (x[i] > max) {
                max = (int) x[i];
            }
        }
        double mean = sum / m;
        double variance = 0;
        for (int i = 0; i < m; ++i) {
            variance += (x[i] - mean) * (x[i] - mean);
        }
        variance /= m;
        if (mean <= variance) {
            throw new IllegalArgumentException("mean <= variance");
        }
        // f[i] counts the values strictly greater than i, for i from 0 to max-1.
        int[] f = new int[max];
        for (int i = 0; i < max; ++i) {
            f[i] = 0;
            for (int j = 0; j < m; ++j) {
                if (x[j] > i) {
                    ++f[i];
                }
            }
        }

        // Use the method of moments for the starting point
        double k = (int) (mean * 1.5 / (1.0 - variance / mean));
        // The moment start 1.5*mean/(1 - variance/mean) is truncated and kept at least 1. For
        // example, mean 4 with variance 2 starts at 12.
        if (k < 1.0) {
            k = 1.0;
        }

        SeriesFunction s = new SeriesFunction(this, m, mean, max, f);
        double[] p = new double[2];

        RootFinder r = new RootFinder();
        // Brent's method searches between max-1 and the start to within 1e-7. n is then kept no
        // smaller than the largest value, and p is set so that n*p equals the mean.
        k = r.brent(max - 1, k, s, 1.0E-7);
        p[0] = (int) k;
        if (p[0] < max) {
            p[0] = max;
        }
        p[1] = mean / p[0];

        return new BinomialDistribution((int) p[0], p[1]);
    }

    /**
     * Throws before any field changes when p lies outside [0,1] or n <= 0.
     */
    private void setParameters(int n, double p) {
        int tu;
        // Terms are generated down to a hundredth of the base tolerance, which is finer than the
        // trimming threshold used further on.
        double tolerance = super.tolerance * 0.01;
        if (p < 0 | p > 1) {
            throw new IllegalArgumentException("p not in range (0, 1)");
        }
        double q = 1.0 - p;
        if (n <= 0) {
            throw new IllegalArgumentException("n <= 0");
        }
        trials = n;
        probability = p;
        failureProbability = q;
        if (trials > tableThreshold) {
            pmfTable = null;
            cdfTable = null;
            return;
        }

        double[] a = new double[n + 1];
        double[] t = new double[n + 1];
        // tm starts at floor((n+1)p), the mode, and is clamped to n because p = 1 would give n+1.
        int tm = (int) ((n + 1) * Math.abs(p) / (Math.abs(p) + Math.abs(q)));
        if (tm > n) {
            tm = n;
        }
        a[tm] = binomialPmf(n, p, q, tm);
        // A zero p or q gives ratio 0 instead of an infinite ratio.
        double ratio = p != 0 ? q / p : 0;
        int tl = tm;
        // Terms fill outward from the mode by the neighbour recurrences, and tl and tm end at the
        // lowest and highest filled indices.
        while (tl > 0 && Math.abs(a[tl]) > tolerance) {
            a[tl - 1] = a[tl] * ratio * tl / (n - tl + 1);
            --tl;
        }
        ratio = q != 0 ? p / q : 0;
        while (tm < n && Math.abs(a[tm]) > tolerance) {
            a[tm + 1] = a[tm] * ratio * (n - tm) / (tm + 1);
            ++tm;
        }

        // Lower sums accumulate from tl until they reach 0.5, and that index becomes lowerIndex.
        // Above it, t holds upper sums accumulated downward from tm.
        t[tl] = a[tl];
        int ti = tl;
        while (ti < n && t[ti] < 0.5) {
            // The left-hand index is evaluated first, so ti is already incremented when t[ti - 1]
            // is read.
            t[++ti] = t[ti - 1] + a[ti];
        }
        // Example with a tolerance small enough that nothing is trimmed: n = 4, p = 0.5 gives a =
        // [1,4,6,4,1]/16. The lower sums are 0.0625, 0.3125, 0.6875, so lowerIndex = 2. The upper
        // sums are 0.3125 and 0.0625, so cdf(3) = 1 - 0.0625.
        lowerIndex = ti;
        t[tm] = a[tm];
        for (ti = tm - 1; ti > lowerIndex; --ti) {
            t[ti] = a[ti] + t[ti + 1];
        }
        // Ends whose tail sum stays under the base tolerance are trimmed, and both tables cover
        // offset..upperIndex.
        for (tu = tl; tu < lowerIndex && t[tu] < super.tolerance; ++tu) {
        }
        offset = tu;
        for (tu = tm; tu > lowerIndex && t[tu] < super.tolerance; --tu) {
        }
        upperIndex = tu;
        pmfTable = new double[tu + 1 - offset];
        cdfTable = new double[tu + 1 - offset];
        System.arraycopy(a, offset, pmfTable, 0, tu + 1 - offset);
        System.arraycopy(t, offset, cdfTable, 0, tu + 1 - offset);
    }

    public final double[] getParameters() {
        return new double[]{trials, probability};
    }

    public final String[] getParameterNames() {
        return new String[]{"n (trials):", "p (success):"};
    }

    public final ParamSet setParameters(ParamSet r) {
        // The first value is truncated to an int trial count.
        int n = (int) r.getFirstValue();
        double p = r.getSecondValue();
        setParameters(n, p);
        return r;
    }

    public final String toString() {
        String[] s = getParameterNames();
        StringBuffer sb = new StringBuffer();
        sb.append(super.getName()).append("\n").append(s[0]).append("\n").append(trials).append("\n").append(s[1]).append("\n").append(probability);
        return sb.toString();
    }
}
