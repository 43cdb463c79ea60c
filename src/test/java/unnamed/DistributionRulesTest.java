/*
 * Checks distribution rules through their public methods, with parameters loaded by make. One
 * point per distribution must have cdf and survival summing to 1 and a quantile that returns the
 * point. Kolmogorov quantiles are compared with fixed values and with the large-n limit. Samples
 * drawn by inversion from a seeded MersenneTwister are fitted, and each fitted parameter must sit
 * at a local likelihood maximum.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import persist.FProbDist;

/** Rules of ExpDistribution, UniformDist, UniformIntDist, TriangularDist, ParamSource (Weibull),
 * LogLogisticDist and KolmogorovDist, and the fits that run the two optimisers. */
public class DistributionRulesTest {

    /**
     * Up to three values go into an FProbDist. Missing second and third values are set to 0.
     */
    private static Distribution make(final Distribution d, final double[] p) {
        final FProbDist set = new FProbDist();
        set.setFirstValue(p[0]);
        set.setSecondValue(p.length > 1 ? p[1] : 0);
        set.setThirdValue(p.length > 2 ? p[2] : 0);
        d.setParameters(set);
        return d;
    }

    @Test
    public void quantileInvertsTheCdfAndTheTailsAddUpToOne() {
        // Triangular appears twice with the same parameters, so it is tested at 0.5, below the
        // mode 1, and at 2.5, above it.
        final Distribution[] d = {
            make(new ExpDistribution(), new double[] {2}),
            make(new UniformDist(), new double[] {2, 5}),
            make(new TriangularDist(), new double[] {0, 4, 1}),
            make(new TriangularDist(), new double[] {0, 4, 1}),
            make(new ParamSource(), new double[] {1.5, 0.5, 1}),
            make(new LogLogisticDist(), new double[] {3, 2}),
            make(new KolmogorovDist(), new double[] {10})};
        final double[] x = {1, 3.4, 0.5, 2.5, 1.7, 2.9, 0.3};
        for (int i = 0; i < d.length; i++) {
            final double cdf = d[i].cumulative(x[i]);
            // For these continuous cases, cdf + survival must be 1 within 1e-12.
            assertEquals(d[i].getName(), 1, cdf + d[i].survival(x[i]), 1e-12);
            assertEquals(d[i].getName(), x[i], d[i].quantile(cdf), 1e-8);
        }
        // With rate 2 at x = 1: 2e^-2 = 0.2707 and 1 - e^-2 = 0.8647.
        assertEquals(0.2707, d[0].density(1), 1e-4);
        assertEquals(0.8647, d[0].cumulative(1), 1e-4);
        // Triangular(0, 4, 1) at 2.5 takes the branch above the mode: 2(4 - 2.5)/(4 * 3) = 0.25.
        assertEquals(0.25, d[2].density(2.5), 1e-12);

        // Discrete: survival is P(X >= k), and 7/25 * 25 rounds above 7.
        final Distribution u = make(new UniformIntDist(), new double[] {1, 25});
        // cumulative(k) is k/25 at each integer, so quantile must return k itself and not k + 1.
        for (int k = 1; k <= 25; k++) {
            assertEquals("k=" + k, k, u.quantile(u.cumulative(k)), 0);
        }
        // Survival as P(X >= k) counts k twice, which density removes: 7/25 + 19/25 - 1/25 = 1.
        assertEquals(1, u.cumulative(7) + u.survival(7) - u.density(7), 1e-12);
        // u = 0 returns i, here 1.
        assertEquals(1, u.quantile(0), 0);
    }

    @Test
    public void kolmogorovMatchesTheTablesAndTheLimit() {
        assertEquals(0.975, new KolmogorovDist(1).quantile(0.95), 1e-8);
        assertEquals(0.40925, new KolmogorovDist(10).quantile(0.95), 1e-5);
        assertEquals(0.48893, new KolmogorovDist(10).quantile(0.99), 1e-5);
        assertEquals(0.29408, new KolmogorovDist(20).quantile(0.95), 1e-5);
        assertEquals(0.05, new KolmogorovDist(20).survival(0.29408), 1e-5);
        final KolmogorovDist large = new KolmogorovDist(10000);
        // With n = 10000, sqrt(n) = 100, so the scaled quantiles are compared with the limit
        // values 1.358 and 1.628 within 0.003.
        assertEquals(1.358, large.quantile(0.95) * 100, 0.003);
        assertEquals(1.628, large.quantile(0.99) * 100, 0.003);
        assertEquals(0.05, large.survival(0.01358), 0.001);
        // fit returns null for this distribution.
        assertNull(large.fit(new double[] {0.1, 0.2}, 2));
    }

    /**
     * Sums ln density over every value. A zero density makes the sum negative infinity.
     */
    private static double logLikelihood(final Distribution d, final double[] x) {
        double sum = 0;
        for (int j = 0; j < x.length; j++) {
            sum += Math.log(d.density(x[j]));
        }
        return sum;
    }

    /** Cauchy and LogLogistic run SimplexOptimizer, Logistic runs Minimizer, Weibull RootFinder. */
    @Test
    public void fitsFindTheLikelihoodMaximumNearTheParametersOfTheSample() {
        // params[i] holds the parameters that the distribution for codes[i] is built with. Only
        // the first two are checked after fitting.
        final byte[] codes = {20, 16, 21, 13};
        final double[][] params = {{1, 0.5}, {5, 2}, {3, 2}, {2, 0.5, 0}};
        final MersenneTwister urng = new MersenneTwister(42);
        final double[] x = new double[2000];
        for (int i = 0; i < codes.length; i++) {
            final Distribution d = make(DistributionFactory.create(codes[i]), params[i]);
            for (int j = 0; j < x.length; j++) {
                // Passing uniform draws through quantile samples by inversion. Seed 42 makes the
                // sample the same on every run.
                x[j] = d.quantile(urng.nextDouble());
            }
            final double[] got = d.fit(x, x.length).getParameters();
            final double best = logLikelihood(make(DistributionFactory.create(codes[i]), got), x);
            for (int k = 0; k < 2; k++) {
                // Each fitted parameter must lie within 5% of the value the sample came from.
                assertEquals(d.getName() + " " + k, params[i][k], got[k], 0.05 * params[i][k]);
                for (int sign = -1; sign <= 1; sign += 2) {
                    final double[] near = (double[]) got.clone();
                    // Moving one parameter by 0.1% in either direction must lower the
                    // log-likelihood, so the fit is a local maximum along each axis.
                    near[k] *= 1 + sign * 1e-3;
                    final double other = logLikelihood(make(DistributionFactory.create(codes[i]), near), x);
                    assertTrue(d.getName() + " " + k + " " + sign, other < best);
                }
            }
        }
    }
}
