/*
 * Computes steady-state measures for a multi-server queue fed by a finite population of N sources,
 * from lambda, mu, the server count and N held in an FQueue. applyForward validates the inputs and
 * derives P(0) first, because every state probability and both sums scale it. It then appends nine
 * results in a fixed order and calls applyBackward to format them into the queue's label. The
 * examples below share lambda 1, mu 2, one server and N 2.
 */
package unnamed;

import persist.FQueue;

public final class MMcNQueueModel extends NamedStatistic {

    MMcNQueueModel() {
        super.setName("MMCooN");
    }

    /**
     * Effective arrival rate: each state n below N contributes its N - n idle sources times lambda
     * times P(n). In the example 2*1*0.4 + 1*1*0.4 = 1.2.
     */
    private double sumLowerTerms(double lambda, double mu, int servers, int population, double p0) {
        double sum = 0.0D;
        for (int n = 0; n <= population - 1; ++n) {
            sum += (double) (population - n) * lambda *
                    stateTerm(lambda, mu, n, servers, population, p0);
        }
        return sum;
    }

    /**
     * Returns 1 over the sum of the unnormalised state weights. For n from 0 to servers-1 the
     * weight is N!/((N-n)! n!) times (lambda/mu)^n; for n from servers to N it is N!/(N-n)! over
     * servers! times servers^(n-servers), times the same power. In the example the weights are 1,
     * 1 and 0.5, so P(0) = 1/2.5 = 0.4.
     */
    private static double idleProbability(double lambda, double mu, int servers, int population) {
        double ratio = lambda / mu;
        double lower = 0.0D;
        double upper = 0.0D;
        for (int n = 0; n <= servers - 1; ++n) {
            lower = lower + MathUtil.factorial(population) /
                    (MathUtil.factorial(population - n) * MathUtil.factorial(n)) *
                    MathUtil.power(ratio, n);
        }
        for (int n = servers; n <= population; ++n) {
            upper = upper + MathUtil.factorial(population) /
                    (MathUtil.factorial(population - n) * MathUtil.factorial(servers) *
                            MathUtil.power(servers, n - servers)) *
                    MathUtil.power(ratio, n);
        }
        lower = 1.0D / (lower + upper);
        return lower;
    }

    /**
     * Probability of n in the system: p0 itself for n <= 0, zero for n > N, otherwise the matching
     * weight from idleProbability times p0. In the example P(1) = 0.4 and P(2) = 0.2, which sum to
     * 1 with P(0).
     */
    private static double stateTerm(double lambda, double mu, int n, int servers, int population, double p0) {
        double ratio = lambda / mu;
        double term = 0.0D;
        if (n <= 0) {
            term = p0;
            return term;
        }
        if (n <= population) {
            if (n <= servers) {
                term = MathUtil.factorial(population) /
                        (MathUtil.factorial(population - n) * MathUtil.factorial(n)) *
                        MathUtil.power(ratio, n) * p0;
            } else {
                term = MathUtil.factorial(population) /
                        (MathUtil.factorial(population - n) * MathUtil.factorial(servers) *
                                MathUtil.power(servers, n - servers)) *
                        MathUtil.power(ratio, n) * p0;
            }
        }
        return term;
    }

    /**
     * Mean queue length Lq: only states with more customers than servers count, each adding its n
     * - servers waiting customers times P(n). In the example only n = 2 counts, giving 0.2.
     */
    private double sumUpperTerms(double lambda, double mu, int servers, int population, double p0) {
        double sum = 0.0D;
        for (int n = servers; n <= population; ++n) {
            sum += (double) (n - servers) *
                    stateTerm(lambda, mu, n, servers, population, p0);
        }
        return sum;
    }

    public final FQueue applyForward(FQueue queue) {
        queue.clearItems();
        double lambda = queue.getMeanArrival();
        double mu = queue.getMeanService();
        int population = queue.getCapacity();
        int servers = queue.getServerCount();
        int probIndex = queue.getWorkers();
        if (lambda <= 0.0D || mu <= 0.0D || (double) servers <= 0.0D || (double) population <= 0.0D) {
            throw new IllegalArgumentException(
                    "Lambda, Mu, Server(s) or N can't be <=0");
        }
        if (probIndex < 0) {
            throw new IllegalArgumentException(
                    "Prob can't be < 0");
        }
        // Prob must name a state from 0 to N, the range stateTerm covers.
        if (probIndex > population) {
            throw new IllegalArgumentException(
                    "Prob can't be > N");
        }

        double p0 = idleProbability(lambda, mu, servers, population);
        double pn = stateTerm(lambda, mu, probIndex, servers,
                population, p0);
        double effectiveLambda = sumLowerTerms(lambda, mu, servers, population,
                p0);

        queue.addItem(new Double(effectiveLambda));
        queue.addItem(new Double(p0));
        queue.addItem(new Double(pn));

        double lq = sumUpperTerms(lambda, mu, servers, population,
                p0);

        queue.addItem(new Double(lq));
        // In the example L is 0.2 + 1.2/2 = 0.8, matching the sum of n times P(n).
        double l = lq + effectiveLambda / mu;
        queue.addItem(new Double(l));
        // Wq, W and utilisation use the effective rate, not the nominal lambda: 0.2/1.2, 0.8/1.2
        // and 1.2/(2*1) = 0.6 in the example.
        queue.addItem(new Double(lq / effectiveLambda));
        queue.addItem(new Double(l / effectiveLambda));
        queue.addItem(new Double(effectiveLambda / (mu * (double) servers)));
        queue.addItem(new Double(1.0D - effectiveLambda / (mu * (double) servers)));

        applyBackward(queue);

        return queue;
    }

    public final FQueue applyBackward(FQueue queue) {
        double lambda = queue.getMeanArrival();
        double mu = queue.getMeanService();
        int population = queue.getCapacity();
        int servers = queue.getServerCount();
        int probIndex = queue.getWorkers();
        int precision = queue.getDecimals();

        // The nine labels pair with items 0 to 8 in insertion order. The first label shows the
        // nominal lambda, but its item is the effective rate.
        String[] labels = {
                "\nlambdap(" + lambda + ")= ",
                "\nP(0)C(" + servers + ")N(" + population + ")= ",
                "\nP(" + probIndex + ")C(" + servers + ")N(" + population + ")= ",
                "\nLq= ",
                "\nL= ",
                "\nWq= ",
                "\nW= ",
                "\nRho= ",
                "\n1-Rho= "};

        StringBuffer buffer = new StringBuffer();
        buffer.append("lambda= " + lambda + "; mu= " + mu + "\nC= " + servers + "; K= oo" + "; N= " + population + "; Prob(" + probIndex + ")");

        for (int i = 0; i < labels.length; ++i) {
            buffer.append(labels[i] + MathUtil
                    .formatValue(
                            ((Double) queue.getItems().elementAt(i))
                                    .doubleValue(),
                            precision));
        }

        queue.setLabel(buffer.toString());

        return queue;
    }

    /**
     * Three of the eight prompts are marked to be left blank for this model.
     */
    public final String[] getParamNames() {
        String[] names = {"Lambda:", "Mu:", "Server(s):", "Leave a blank:", "N:",
            "Leave a blank:", "Leave a blank:", "Prob(n):"};
        return names;
    }
}
