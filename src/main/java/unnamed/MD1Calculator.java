/*
 * Computes M/D/1 queue measures (Poisson arrivals, fixed service time, one server) from an
 * FQueue's arrival rate, service rate and requested state n. applyForward validates the inputs,
 * clears the queue's items and appends eight Double results in a fixed order: P(0), P(n), Lq, L,
 * Wq, W, rho and 1-rho. It then calls applyBackward, which reads those items back by position and
 * builds the queue's display label. The order of appended items must match applyBackward's names
 * array.
 */
package unnamed;

import persist.FQueue;

/**
 * Calculator updated Class for a M/D/1 Model
 */
public final class MD1Calculator extends MG1QueueModel {

    //the constructor
    MD1Calculator() {
        super.setName("MD1" + "oooo");
    }
    //M/D/1 Queue probability of having n Costumers
    private static double md1Probability(final double lambda, final double mu, final int n) {
        final double rho = lambda / mu;   // rho calculated
        final double one_prho = 1 - rho;  // one_minus_rho calculated
        double prob = 0;

        // For n=0 the result is 1-rho. For lambda=1, mu=2, rho is 0.5, so P(0)=0.5 and
        // P(1)=(e^0.5-1)*0.5, about 0.324. A negative n matches no branch and returns 0.
        if (n == 0) {
            prob = one_prho;
        } else if (n == 1) {
            prob = (MathFunctions.pow(2.718281828459045, rho) - 1) * (1 - rho);
        } else if (n > 1) {
            double foo = 0;
            double tmp = 0;
            double bar = 0;
            for (int i = 1; i <= n; i++) {
                // Each term uses m=n-i, so m runs from n-1 down to 0 and the factorial stays
                // small.
                int m = n - i;
                tmp = i * rho;
                foo += MathUtil.power(-1, m) * MathFunctions.pow(tmp, m - 1.0) * (tmp + m) * MathFunctions.pow(2.718281828459045, tmp) / MathUtil.factorial(m);
            }
            bar = (1 - rho);
            prob = bar * foo;
        }
        return prob;
    }

    /**
     * applies equations forward
     */
    public final FQueue applyForward(final FQueue queue) {
        // Clearing first makes the new results start at index 0, which applyBackward relies on.
        queue.clearItems();
        final double lambda = queue.getMeanArrival();
        final double mu = queue.getMeanService();
        // The workers field is read as the state n whose probability is reported, not as a server
        // count.
        final int prob = queue.getWorkers();

        if (lambda <= 0 || mu <= 0) {
            throw new IllegalArgumentException("Lambda & Mu can't be <=0");
        }

        // With rho at 1 or above, the 1-rho factors become zero or negative, so such inputs are
        // rejected.
        if (lambda >= mu) {
            throw new IllegalArgumentException("Lambda can't be >= Mu");
        }

        if (prob < 0) {
            throw new IllegalArgumentException("Prob can't be < 0");
        }

        //P(n=0)
        queue.addItem(new Double(MG1QueueModel.idleProbability(lambda, mu)));

        //P(n)
        queue.addItem(new Double(md1Probability(lambda, mu, prob)));

        //Lq
        final double lq = MG1QueueModel.pollaczekKhinchineLq(lambda, mu, 0.0);
        // A variance of 0.0 is passed because service time is fixed.
        queue.addItem(new Double(lq));

        //L
        queue.addItem(new Double(MG1QueueModel.meanNumberInSystem(lambda, mu, lq)));

        //Wq
        final double wq = lq / lambda;
        // Little's law: Wq is Lq divided by lambda.
        queue.addItem(new Double(wq));

        //W
        queue.addItem(new Double(MG1QueueModel.meanSojournTime(mu, wq)));

        //RHO
        final double rho = NamedStatistic.ratio(lambda, mu, 1);
        queue.addItem(new Double(rho));

        // 1 - RHO
        queue.addItem(new Double(1 - rho));

        //label backward calculations
        applyBackward(queue);

        return queue;
    }

    //backward calculations maybe already done for performance reasons
    public final FQueue applyBackward(final FQueue queue) {
        final double lambda = queue.getMeanArrival();
        final double mu = queue.getMeanService();
        final int prob = queue.getWorkers();
        // The decimals setting is the number of places passed to formatValue.
        final int pagesize = queue.getDecimals();
        StringBuffer buff = new StringBuffer();
        String[] names = {"\nP(0)= ", "\nP(" + prob + ")= ", "\nLq= ", "\nL= ", "\nWq= ",
            "\nW= ", "\nRho= ", "\n1-Rho= "};
        buff.append("lambda= " + lambda +
                "; mu= " + mu + "\nC= " + 1 +
                "; K= " + "oo" +
                "; N= " + "oo" +
                "; Prob(" + prob + ")" +
                "\nSigma_mu= " + MathUtil.formatValue(0.0, pagesize));
        // Reads items 0 to 7 by position, so the queue must already hold the eight results
        // appended by applyForward.
        for (int i = 0; i < names.length; i++) {
            //get the current array value
            double val = ((Double) queue.getItems().elementAt(i)).doubleValue();
            buff.append(names[i] + MathUtil.formatValue(val, pagesize));
        }
        //set this String as client Label - all items are ready!
        queue.setLabel(buff.toString());
        //return this FQueue object
        return queue;
    }

    //defines the parameter labels for this model
    public final String[] getParamNames() {
         //strings array containing labels
        final String[] labels = {"Lambda:", "Mu:", "Leave a blank:", "Leave a blank:", "Leave a blank:", "Leave a blank:", "Leave a blank:", "Prob(n):"};
        // Position 7 is the state n; positions 2 to 6 are not used by this model.
        return labels;
    }
}
