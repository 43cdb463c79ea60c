/*
 * Solves a finite-source queue with C servers and K sources, where each source arrives at rate
 * lambda while outside the system and each server works at rate mu. applyForward checks the
 * inputs, gets P(0) from idleProbability, then P(N) and L from stateTerm and sumStates. From these
 * it derives the effective arrival rate, Lq, Wq, W and utilisation. It stores the nine values in
 * the FQueue item list in a fixed order, which applyBackward reads back by position to build the
 * text report.
 */
package unnamed;

import persist.FQueue;

public final class QueueSolver extends NamedStatistic {

    QueueSolver() {
        super.setName("MMCKN=K");
    }
    
    /**
     * The weight of state n is C(K,n)·rho^n below C and C(K,n)·n!·C^C·rhoBar^n / C! from C on,
     * which equals C(K,n)·n!/(C!·C^(n−C))·rho^n; P(0) is one over their sum. Example: lambda = mu
     * = 1 and C = K = 1 give weights 1 and 1, so P(0) = 0.5. Factorials are doubles, so K above
     * 170 turns the terms into NaN.
     */
    private static double idleProbability(final double lambda, final double mu, final int C, final int K) {
        final double rho = lambda / mu;
        final double rhoBar = lambda / (C * mu);
        double sum1 = 0.0;
        double sum2 = 0.0;
        for (int n = 0; n < C; ++n) {
            sum1 += (MathUtil.factorial(K) / (MathUtil.factorial(n) * MathUtil.factorial(K - n))) * MathUtil.power(rho, n);
        }
        for (int n = C; n <= K; ++n) {
            sum2 += (MathUtil.factorial(K) / (MathUtil.factorial(n) * MathUtil.factorial(K - n))) * (MathUtil.power(rhoBar, n) * MathUtil.factorial(n) * MathUtil.power(C, C) / MathUtil.factorial(C));
        }
        return 1.0 / (sum1 + sum2);
    }
    
    /**
     * P(n) is the same weight idleProbability uses for state n, times P(0).
     */
    private static double stateTerm(final double lambda, final double mu, final int n, final int C, final int K, final double prob_0) {
        final double rho = lambda / mu;
        final double rhoBar = lambda / (C * mu);
        if (n < C) {
            return (MathUtil.factorial(K) / (MathUtil.factorial(n) * MathUtil.factorial(K - n))) * MathUtil.power(rho, n) * prob_0;
        }
        return (MathUtil.factorial(K) / (MathUtil.factorial(n) * MathUtil.factorial(K - n))) * (MathUtil.power(rhoBar, n) * MathUtil.factorial(n) * MathUtil.power(C, C) / MathUtil.factorial(C)) * prob_0;
    }
    
    /**
     * Returns L, the mean number in the system, as the sum of n·P(n) over 0..K.
     */
    private double sumStates(final double lambda, final double mu, final int C, final int K, final double prob_0) {
        double sum = 0.0;
        for (int n = 0; n <= K; ++n) {
            sum += n * stateTerm(lambda, mu, n, C, K, prob_0);
        }
        return sum;
    }
    
    public final FQueue applyForward(final FQueue solve) {
        solve.clearItems();
        final double lambda = solve.getMeanArrival();
        final double mu = solve.getMeanService();
        final int C = solve.getServerCount();
        final int K = solve.getQueueLength();
        final int N = solve.getWorkers();
        if (lambda <= 0.0 | mu <= 0.0 | C <= 0 | K <= 0) {
            throw new IllegalArgumentException("Lambda, Mu, Server(s) or K can't be <=0");
        }
        if (N < 0.0) {
            throw new IllegalArgumentException("Prob can't be < 0");
        }
        if (N > K) {
            throw new IllegalArgumentException("Prob can't be > K");
        }
        final double p0 = idleProbability(lambda, mu, C, K);
        final double pn = stateTerm(lambda, mu, N, C, K, p0);
        final double sum = sumStates(lambda, mu, C, K, p0);
        // The effective arrival rate is lambda times the sources not in the system: in the example
        // L = 0.5, so 1 × (1 − 0.5) = 0.5, Lq = 0.5 − 0.5/1 = 0 and W = 0.5/0.5 = 1.
        final double effArrival = lambda * (K - sum);
        // The add order here fixes item positions 0 to 8, which must match the items array in
        // applyBackward.
        solve.addItem(new Double(effArrival));
        solve.addItem(new Double(p0));
        solve.addItem(new Double(pn));
        final double lq = sum - effArrival / mu;
        solve.addItem(new Double(lq));
        solve.addItem(new Double(sum));
        final double wq = lq / effArrival;
        solve.addItem(new Double(wq));
        final double w = sum / effArrival;
        solve.addItem(new Double(w));
        final double rho = ratio(effArrival, mu, C);
        solve.addItem(new Double(rho));
        solve.addItem(new Double(1.0 - rho));
        applyBackward(solve);
        return solve;
    }

    /**
     * Expects at least nine Double items from applyForward; item i is printed after label i, cut
     * to getDecimals() fraction digits by MathUtil.formatValue.
     */
    public final FQueue applyBackward(final FQueue solve) {
        final double lambda = solve.getMeanArrival();
        final double mu = solve.getMeanService();
        final int C = solve.getServerCount();
        final int N = solve.getQueueLength();
        final int K = solve.getWorkers();
        final int digits = solve.getDecimals();
        final StringBuffer sb = new StringBuffer();
        final String[] items = {
            new StringBuffer("\nlambdap(").append(lambda).append(")= ").toString(),
            new StringBuffer("\nP(0)C(").append(C).append(")KK(").append(N).append(")= ").toString(),
            new StringBuffer("\nP(").append(K).append(")C(").append(C).append(")KK(").append(N).append(")= ").toString(),
            "\nLq= ",
            "\nL= ",
            "\nWq= ",
            "\nW= ",
            "\nRho= ",
            "\n1-Rho= "
        };
        sb.append(new StringBuffer("lambda= ").append(lambda).append("; mu= ").append(mu).append(
                "\nC= ").append(C).append("; K= ").append(N).append("; N= ").append(N).append(
                "; Prob(").append(K).append(")").toString());
        for (int i = 0; i < items.length; ++i) {
            sb.append(new StringBuffer(String.valueOf(items[i])).append(MathUtil.formatValue(((Double)solve.getItems().elementAt(i)).doubleValue(), digits)).toString());
        }
        solve.setLabel(sb.toString());
        return solve;
    }

    public final String[] getParamNames() {
        final String[] str = {
            "Lambda:",
            "Mu:",
            "Server(s):",
            "K:",
            "Leave a blank:",
            "Leave a blank:",
            "Leave a blank:",
            "Prob(n):"
        };
        return str;
    }
}
