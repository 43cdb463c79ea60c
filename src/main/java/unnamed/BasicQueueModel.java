package unnamed;

import persist.FQueue;

/**
 * <p>Queue model M/M/1: one server, unbounded queue and population.</p>
 */
public final class BasicQueueModel extends NamedStatistic {

    BasicQueueModel() {
        super.setName("MM1oooo");
    }

    /**
     * P(n) = (1 - rho) rho^n with rho = lambda/mu. lambda 2, mu 3 gives P(0) = 0.3333 and P(1) =
     * 0.2222.
     */
    private static double stateProbability(double lambda, double mu, int n) {
        return (mu - lambda) / mu * MathUtil.power(lambda / mu, n);
    }

    public FQueue applyForward(FQueue queue) {
        // Items are appended at fixed indices 0 to 8, in the order of the labels in applyBackward.
        queue.clearItems();
        double lambda = queue.getMeanArrival(), mu = queue.getMeanService();
        int n = queue.getWorkers();
        if (lambda <= 0.0 || mu <= 0.0)
            throw new IllegalArgumentException("Lambda & Mu can't be <=0");
        // Without lambda < mu the queue grows without bound and has no steady state.
        if (lambda >= mu)
            throw new IllegalArgumentException("Lambda can't be >= Mu");
        if (n < 0)
            throw new IllegalArgumentException("Prob can't be < 0");
        double p0 = stateProbability(lambda, mu, 0);
        queue.addItem(new Double(p0)); //P(0)
        queue.addItem(new Double(stateProbability(lambda, mu, n))); //P(n)
        // lambda 2, mu 3: Lq = 1.3333, L = 2, Wq = 0.6667, W = 1.
        queue.addItem(new Double(lambda * lambda / (mu * (mu - lambda)))); //Lq
        queue.addItem(new Double(lambda / (mu - lambda))); //L
        queue.addItem(new Double(lambda / (mu * (mu - lambda)))); //Wq
        queue.addItem(new Double(1 / (mu - lambda))); //W
        //an arrival does not wait only when the server is idle
        queue.addItem(new Double(p0)); //P(Wq=0)
        double rho = ratio(lambda, mu, 1);
        queue.addItem(new Double(rho)); //Rho
        queue.addItem(new Double(1 - rho)); //1-Rho
        applyBackward(queue);
        return queue;
    }

    /**
     * Items 0 to 8 must already hold Doubles, or the cast or elementAt throws.
     */
    public FQueue applyBackward(FQueue queue) {
        double lambda = queue.getMeanArrival(), mu = queue.getMeanService();
        int n = queue.getWorkers(), digits = queue.getDecimals();
        StringBuffer buffer = new StringBuffer();
        String[] format = new String[] {"\nP(0)= ", "\nP(" + n + ")= ", "\nLq= ", "\nL= ",
            "\nWq= ", "\nW= ", "\nP(Wq=0)= ", "\nRho= ", "\n1-Rho= "};
        buffer.append("lambda= " + lambda + "; mu= " + mu +
            "\nC= 1; K= oo; N= oo; Prob(" + n + ")");
        for (int i = 0; i < format.length; i++)
            buffer.append(format[i] + MathUtil.formatValue(((Double) queue.getItems().
                elementAt(i)).doubleValue(), digits));
        queue.setLabel(buffer.toString());
        return queue;
    }

    public String[] getParamNames() {
        return new String[] {"Lambda:", "Mu:", "Leave a blank:", "Leave a blank:",
            "Leave a blank:", "Leave a blank:", "Leave a blank:", "Prob(n):"};
    }
}
