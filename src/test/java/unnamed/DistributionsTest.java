/*
 * Builds distributions by numeric code through DistributionFactory. It checks them against closed
 * forms, quantile and cdf round trips, the likelihood equations that fits must satisfy, and single
 * edge cases. Expected values come either from formulas written beside them or from fixed
 * reference numbers. Most tolerances are close to double precision.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The distributions the calculator, Random Gen. and the Input Analyzer build through
 * DistributionFactory: textbook values, quantile against cdf, fits, and the mended slips.
 */
public class DistributionsTest {

    private static Distribution dist(final int code, final double p1, final double p2,
            final double p3) {
        final Distribution d = DistributionFactory.create((byte) code);
        // Only the getters carry values. The setters discard anything written, and the fourth
        // value is always 0.
        d.setParameters(new ParamSet() {
            public double getFirstValue() { return p1; }
            public double getSecondValue() { return p2; }
            public double getThirdValue() { return p3; }
            public double getFourthValue() { return 0; }
            public void setFirstValue(double v) { }
            public void setSecondValue(double v) { }
            public void setThirdValue(double v) { }
            public void setFourthValue(double v) { }
        });
        return d;
    }

    @Test
    public void textbookValues() {
        Distribution normal = dist(8, 0, 1, 0);
        // At 1.96 the cdf and survival split into about 0.975 and 0.025, and quantile(0.975) must
        // return the same point to 1e-12.
        assertEquals(0.9750021048517795, normal.cumulative(1.96), 1e-13);
        assertEquals(0.0249978951482205, normal.survival(1.96), 1e-14);
        assertEquals(1.959963984540054, normal.quantile(0.975), 1e-12);
        // u = 1e-6 checks the quantile far out in the lower tail.
        assertEquals(-4.753424308822899, normal.quantile(1e-6), 1e-11);
        assertEquals(0.3989422804014327, normal.density(0), 1e-15);

        Distribution student = dist(19, 10, 0, 0);
        assertEquals(2.228138851986274, student.quantile(0.975), 1e-11);
        assertEquals(0.025, student.survival(2.228138851986274), 1e-14);
        assertEquals(0.75, dist(19, 1, 0, 0).cumulative(1), 1e-14); // Cauchy: 1/2 + atan(1)/pi

        // The quantile is allowed 1e-4, but survival at the same x must give 0.05 to 1e-14.
        assertEquals(9.487729036781154, dist(1, 4, 0, 0).quantile(0.95), 1e-4);
        assertEquals(0.05, dist(1, 4, 0, 0).survival(9.487729036781154), 1e-14);
        // Gamma(2, 1): P(2, x) = 1 - (1 + x) e^-x
        assertEquals(1 - 3 * Math.exp(-2), dist(4, 2, 1, 0).cumulative(2), 1e-14);
        // The quantile of that cdf value must return x = 2 to 1e-12.
        assertEquals(2.0, dist(4, 2, 1, 0).quantile(1 - 3 * Math.exp(-2)), 1e-12);
        // Erlang(3, 2) at 1: 1 - e^-2 (1 + 2 + 2)
        assertEquals(1 - 5 * Math.exp(-2), dist(2, 3, 2, 0).cumulative(1), 1e-14);
        // Beta(2, 3): I_x = 6x^2 - 8x^3 + 3x^4
        assertEquals(0.3483, dist(3, 2, 3, 0).cumulative(0.3), 1e-14);
        // The survival is the complement: 1 - 0.3483 = 0.6517.
        assertEquals(0.6517, dist(3, 2, 3, 0).survival(0.3), 1e-14);
        // The derivative of 6x^2 - 8x^3 + 3x^4 is 12x(1 - x)^2, and 12 * 0.3 * 0.49 = 1.764.
        assertEquals(1.764, dist(3, 2, 3, 0).density(0.3), 1e-13);
        // Poisson(3): P(X <= 2) = 8.5 e^-3, P(X >= 2) = 1 - 4 e^-3
        assertEquals(8.5 * Math.exp(-3), dist(9, 3, 0, 0).cumulative(2), 1e-14);
        // Survival includes the point, so P(X >= 2) = 1 - P(X <= 1) = 1 - (1 + 3)e^-3.
        assertEquals(1 - 4 * Math.exp(-3), dist(9, 3, 0, 0).survival(2), 1e-14);
        // P(X = 2) = 9/2 e^-3, and 8.5 = 1 + 3 + 4.5 sums the first three terms.
        assertEquals(4.5 * Math.exp(-3), dist(9, 3, 0, 0).density(2), 1e-14);
        assertEquals(0.6496107184, dist(22, 10, 0.3, 0).cumulative(3), 1e-10);
        assertEquals(3.325834530413012, dist(23, 5, 10, 0).quantile(0.95), 1e-11);
        // Survival at the returned quantile must give back 0.05.
        assertEquals(0.05, dist(23, 5, 10, 0).survival(3.325834530413012), 1e-14);
        // The median is e^0 = 1, and the 0.975 quantile is e raised to the first block's 0.975
        // point.
        assertEquals(0.5, dist(7, 0, 1, 0).cumulative(1), 1e-15);
        assertEquals(Math.exp(1.959963984540054), dist(7, 0, 1, 0).quantile(0.975), 1e-11);
    }

    @Test
    public void quantileInvertsCdf() {
        // Some codes appear with both small and large parameters, such as 0.3 and 900 for code 4,
        // and 3 and 1000 for code 23.
        Distribution[] continuous = { dist(8, -3, 2, 0), dist(4, 0.3, 2, 0), dist(4, 900, 3, 0),
            dist(3, 0.5, 3, 0), dist(3, 40, 7, 0), dist(19, 1, 0, 0), dist(19, 30, 0, 0),
            dist(23, 3, 1000, 0), dist(7, 2, 0.3, 0), dist(2, 4, 0.5, 0), dist(17, 1, 2, 0.7) };
        for (int i = 0; i < continuous.length; i++) {
            Distribution d = continuous[i];
            for (int j = 1; j < 10; j++) {
                // For u = 0.1 to 0.9, cdf(quantile(u)) must return u to 1e-12 and survival must
                // complement it. The second quantile must match x to 1e-9, relative when |x| > 1
                // and absolute otherwise.
                double x = d.quantile(j / 10.0);
                double u = d.cumulative(x);
                assertEquals(d.getName(), j / 10.0, u, 1e-12);
                assertEquals(d.getName(), 1.0, u + d.survival(x), 1e-12);
                assertEquals(d.getName(), x, d.quantile(u), 1e-9 * Math.max(1, Math.abs(x)));
            }
            // far tails keep their relative precision
            double high = 1 - 1e-12;
            // A tolerance of 1e-20 at 1e-12 is a relative precision of about 1e-8. A cdf taken as
            // 1 minus an upper tail could not reach it, because doubles near 1 are about 1e-16
            // apart.
            assertEquals(d.getName(), 1e-12, d.cumulative(d.quantile(1e-12)), 1e-20);
            // The expected value is 1 - high, the exact double gap, rather than the literal 1e-12.
            assertEquals(d.getName(), 1 - high, d.survival(d.quantile(high)), 1e-20);
        }
        Distribution chi = dist(1, 7, 0, 0);
        // This round trip from x = 11 is allowed a looser 1e-4.
        assertEquals(11.0, chi.quantile(chi.cumulative(11)), 1e-4);

        Distribution[] discrete = { dist(9, 0.5, 0, 0), dist(9, 250, 0, 0), dist(22, 40, 0.7, 0),
            dist(24, 0.3, 0, 0) };
        for (int i = 0; i < discrete.length; i++) {
            // k runs 0, 7, 14, and so on up to 294. Where the cdf has reached 1, several k share
            // the same u and only the smallest can come back, so those points are skipped, as are
            // u at or below 1e-10.
            for (int k = 0; k < 300; k += 7) {
                double u = discrete[i].cumulative(k);
                if (u > 1e-10 && u < 1) {
                    // A discrete quantile must return k exactly.
                    assertEquals(discrete[i].getName() + " " + k, k, discrete[i].quantile(u), 0);
                }
            }
        }
    }

    @Test
    public void fitsSolveTheirLikelihoodEquations() {
        // All ten values lie inside (0, 1), so ln x and ln(1 - x) are both finite.
        double[] x = { 0.12, 0.35, 0.41, 0.58, 0.22, 0.73, 0.31, 0.47, 0.66, 0.19 };
        GammaFunction psi = new GammaFunction();
        double mean = 0, meanLog = 0, meanLog1 = 0;
        for (int i = 0; i < x.length; i++) {
            mean += x[i] / x.length;
            meanLog += Math.log(x[i]) / x.length;
            meanLog1 += Math.log(1 - x[i]) / x.length;
        }
        double[] g = new DistributionFactory().fit((byte) 4, x, x.length).getParameters();
        // The shape–rate gamma likelihood equations: the mean equals g0/g1, and ln(mean) minus the
        // mean of ln x equals ln g0 - psi(g0).
        assertEquals(mean, g[0] / g[1], 1e-12);
        assertEquals(Math.log(mean) - meanLog, Math.log(g[0]) - psi.digamma(g[0]), 1e-12);
        double[] b = new DistributionFactory().fit((byte) 3, x, x.length).getParameters();
        // The beta likelihood equations: psi(a) - psi(a + b) is the mean of ln x, and psi(b) -
        // psi(a + b) is the mean of ln(1 - x).
        assertEquals(meanLog, psi.digamma(b[0]) - psi.digamma(b[0] + b[1]), 1e-11);
        assertEquals(meanLog1, psi.digamma(b[1]) - psi.digamma(b[0] + b[1]), 1e-11);
        double[] n = new DistributionFactory().fit((byte) 8, x, x.length).getParameters();
        // For codes 8 and 9, the first fitted parameter is the sample mean.
        assertEquals(mean, n[0], 1e-15);
        assertEquals(mean, DistributionFactory.create((byte) 9).fit(x, x.length).getParameters()[0],
            1e-15);
        // Power: a and b are the sample ends, and c no longer comes out 0 from ln(0)
        double[] p = DistributionFactory.create((byte) 18).fit(new double[] { 1, 1.5, 1.8, 1.9, 2 },
            5).getParameters();
        assertEquals(2.0, p[1], 0);
        // With a = 1 and b = 2, only 1.5, 1.8 and 1.9 add ln((x - 1)/(2 - 1)) to the sum, while
        // the numerator keeps n = 5.
        assertEquals(-5 / (Math.log(0.5) + Math.log(0.8) + Math.log(0.9)), p[2], 1e-12);
        // b is the n-th value, not the last of a longer array
        assertEquals(2.0, DistributionFactory.create((byte) 18).fit(new double[] { 1, 1.5, 2, 9 },
            3).getParameters()[1], 0);
        // Student: a nu that rounds to 0 or below ranks below nu = 1 in the maximised sum
        StudentLikelihood t = new StudentLikelihood(new StudentDist(), x, x.length);
        // evaluate takes a double, although StudentDist.fit passes only whole values from 1
        // upward.
        assertTrue(t.evaluate(0) < t.evaluate(1));
        assertTrue(t.evaluate(0.3) < t.evaluate(1));

        // Reference identities: trigamma(1) = pi^2/6, ln Gamma(1/2) = ln sqrt(pi), and C(50, 25) =
        // 126410606437752 must hold exactly.
        assertEquals(Math.PI * Math.PI / 6, psi.trigamma(1), 1e-14);
        assertEquals(0.5 * Math.log(Math.PI), psi.logGamma(0.5), 1e-14);
        assertEquals(126410606437752.0, psi.binomialCoefficient(50, 25), 0);
    }

    @Test
    public void mendedSlips() {
        // Geometric: the inverse was always -2147483648, then one too high at u = F(k)
        Distribution geo = dist(24, 0.5, 0, 0);
        // A u equal to the cdf at 1, like u = 0.6, must map to 1.
        assertEquals(1.0, geo.quantile(0.6), 0);
        assertEquals(1.0, geo.quantile(geo.cumulative(1)), 0);
        // Nakagami's survival was always 0
        Distribution nak = dist(17, 0, 1, 1);
        // With parameters 0, 1 and 1, survival(1) must be e^-1.
        assertEquals(Math.exp(-1), nak.survival(1), 1e-12);
        // KS Plus passed 1 near x = 1 for small n, and the calculator's inverse threw
        for (int n = 1; n <= 8; n++) {
            // For n from 1 to 8, cumulative must stay at or below 1 on [0.5, 1) in steps of
            // 0.0005, and must equal 1 - 0.01^n at 0.99.
            Distribution ks = dist(6, n, 0, 0);
            for (double x = 0.5; x < 1; x += 0.0005) {
                assertTrue(n + " " + x, ks.cumulative(x) <= 1.0);
            }
            assertEquals(1 - Math.pow(0.01, n), ks.cumulative(0.99), 1e-13);
            assertEquals(0.5, ks.quantile(ks.cumulative(0.5)), 1e-7);
            // Near the top, the round trip only has to land above 0.98, which is looser than at
            // 0.5.
            assertTrue(ks.quantile(ks.cumulative(0.99)) > 0.98);
        }
        // log1p(1) must be ln 2.
        assertEquals(Math.log(2), MathUtil.log1p(1), 1e-15);
        // the median took 0-based ranks into the 1-based select, and n = 2 threw
        assertEquals(2.0, Empirical.medianOf(new double[] { 3, 1 }, 2), 0);
        assertEquals(2.5, Empirical.medianOf(new double[] { 4, 1, 3, 2 }, 4), 0);
        assertEquals(3.0, Empirical.medianOf(new double[] { 5, 1, 3 }, 3), 0);
        // Binomial beyond its tables, p > 1/2: the Poisson tail was taken one term short
        assertEquals(0.5297471751818549, dist(22, 200000, 0.9999, 0).cumulative(199980), 1e-6);
    }
}
