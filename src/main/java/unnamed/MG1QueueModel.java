/*
 * Computes steady-state measures of a single-server queue with general service times, from the
 * lambda, mu and sigma held in an FQueue. applyForward checks the inputs, appends seven results to
 * the queue's items in a fixed order, then calls applyBackward, which reads those items back by
 * position to build the queue's text label.
 */
package unnamed;

import persist.FQueue;

public class MG1QueueModel extends NamedStatistic {

    MG1QueueModel() {
        super.setName("MG1oooo");
    }

    /**
     * Adds the mean number in service, lambda/mu, to the queue length; with lambda 1, mu 2 and Lq
     * 0.5 the result is 1.
     */
    public static double meanNumberInSystem(double lambda, double mu, double lq) {
        double result = lq + lambda / mu;
        return result;
    }

    /**
     * Precondition lambda < mu: the denominator 2(1 - rho) is then positive, while rho of 1 or
     * more would give an infinite or negative result.
     */
    public static double pollaczekKhinchineLq(double lambda, double mu, double sigma) {
        double rho = lambda / mu;
        double result = (MathFunctions.powInt(lambda, 2) * MathFunctions.powInt(sigma, 2) +
                MathFunctions.powInt(rho, 2)) / (2.0D * (1.0D - rho));
        return result;
    }

    public static double meanSojournTime(double mu, double wq) {
        double result;
        // (1.0D) * 1 / mu evaluates as 1.0 / mu in double arithmetic, so W is Wq plus the mean
        // service time.
        result = wq+ (1.0D) * 1/mu;
        return result;
    }

    /**
     * For lambda 1 and mu 2 this gives 0.5; it is a probability only while lambda < mu.
     */
    public static double idleProbability(double lambda, double mu) {
        double result = 1.0D - lambda / mu;
        return result;
    }

    public FQueue applyForward(FQueue queue) {
        queue.clearItems();
        double lambda = queue.getMeanArrival();
        double mu = queue.getMeanService();
        double sigma = queue.getTotalService();
        int probIndex = queue.getWorkers();
        // These checks guarantee 0 < lambda < mu, so every later division is by a positive number.
        if(lambda <= 0.0D || mu <= 0.0D)
            throw new IllegalArgumentException(
                "Lambda & Mu can't be <=0");
        if(lambda >= mu)
            throw new IllegalArgumentException(
                "Lambda can't be >= Mu");
        if(sigma < 0.0D)
            throw new IllegalArgumentException(
                "Sigma_mu can't be < 0");
        if(probIndex < 0)
            throw new IllegalArgumentException(
                "Prob can't be < 0");
        double p0 = idleProbability(lambda, mu);
        queue.addItem(new Double(p0));
        double lq = pollaczekKhinchineLq(lambda, mu, sigma);
        queue.addItem(new Double(lq));
        double l = meanNumberInSystem(lambda, mu, lq);
        queue.addItem(new Double(l));
        // Little's law: waiting time is queue length divided by arrival rate, and lambda is
        // positive here.
        double wq = lq / lambda;
        queue.addItem(new Double(wq));
        double w = meanSojournTime(mu, wq);
        queue.addItem(new Double(w));
        double rho = NamedStatistic.ratio(lambda, mu, 1);
        queue.addItem(new Double(rho));
        queue.addItem(new Double(1.0D - rho));
        applyBackward(queue);
        return queue;
    }

    public FQueue applyBackward(FQueue queue) {
        double lambda = queue.getMeanArrival();
        double mu = queue.getMeanService();
        double sigma = queue.getTotalService();
        int probIndex = queue.getWorkers();
        int precision = queue.getDecimals();
        // The seven labels pair with items 0 to 6 in the order applyForward added them, so adding,
        // removing or reordering a result means changing both places.
        String labels[] = {
            "\nP(0)= ", "\nLq= ", "\nL= ", "\nWq= ", "\nW= ",
            "\nRho= ", "\n1-Rho= "
        };
        StringBuffer buffer = new StringBuffer();
        buffer.append("lambda= " + lambda + "; mu= " + mu + "\nC= 1"
                + "; K= oo" + "; N= oo" + "; Prob(" + probIndex + ")" + "\nSigma_mu= "
                + (MathUtil.formatValue(sigma, precision)));
        for(int i = 0; i < labels.length; i++)
            buffer.append(labels[i] + (MathUtil
                    .formatValue(((Double) queue.getItems().elementAt(i))
                            .doubleValue(), precision)));

        queue.setLabel(buffer.toString());
        return queue;
    }

    public String[] getParamNames() {
        String names[] = {
            "Lambda:", "Mu:", "Leave a blank:", "Leave a blank:", "Leave a blank:", "Leave a blank:", 
            "Sigma_mu:", "Prob(n):"
        };
        return names;
    }
}
