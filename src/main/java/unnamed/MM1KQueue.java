package unnamed;

import persist.FQueue;

/**
 * <p>Queue model M/M/1/K.</p>
 */
public final class MM1KQueue extends NamedStatistic {

    MM1KQueue(){
        super.setName("MM1Koo");
    }

    /**
     * With rho = lambda/mu, p0 = (1 - rho) / (1 - rho^(k+1)). lambda 2, mu 4, k 3 gives 0.5 /
     * 0.9375 = 0.5333. lambda equal to mu gives 0/0.
     */
    private static double zeroStateProb(double lambda, double mu, int k){
        double rho = (double)lambda/mu;
        return (double) (1- rho)/(1-MathUtil.power(rho, k+1));
    }

    /**
     * n <= 0 gives p0, n from 1 to k gives rho^n * p0, and n above k gives 0.
     */
    private static double stateProbability(double lambda, double mu, int n, int k, double p0){
        double rho = (double)lambda/mu; //coef of utilization
        if(n <= 0) return p0;
        else if(n > 0 && n <= k)
           return MathUtil.power(rho, n) * p0;
        return 0;
    }

    /**
     * Returns L, the mean number in the system. With rho 0.5 and k 3 it is 1 - 4 * 0.0625 / 0.9375
     * = 0.7333.
     */
    private static double meanNumberInSystem(double lambda, double mu, int k){
        double rho = (double)lambda/mu; //coef of utilization
        return (double)rho/(1 - rho) -
            ((k + 1) * MathUtil.power(rho, k + 1)/(1 - MathUtil.power(rho, k + 1)));
    }

    public FQueue applyForward(FQueue queue){
        // Items are appended at fixed indices 0 to 9. applyBackward reads them in the same order
        // as its labels, so both methods must stay in step.
        queue.clearItems();
        double lambda = queue.getMeanArrival(), mu = queue.getMeanService(); //get input parameters
        int k = queue.getQueueLength();
        int n = queue.getWorkers();
        //validate input data
        if(lambda <= 0.0 || mu <= 0.0 || k <= 0.0)
            throw new IllegalArgumentException("Lambda, Mu or K can't be <=0");
        if(n < 0)
            throw new IllegalArgumentException("Prob can't be < 0");
        double p0 = zeroStateProb(lambda, mu, k);
        double pn = stateProbability(lambda, mu, n, k, p0);
        //use the following formula: lambda' = lambda * (1 - p(k in system))
        double aggLambda = lambda * (1 - stateProbability(
            lambda, mu, k, k, p0));
        //lambda aggregated
        queue.addItem(new Double(aggLambda)); //index 0
        //p(0K)
        queue.addItem(new Double(p0)); //index 1
        //p(nK)
        queue.addItem(new Double(pn)); //index 2
        double L, Lq;
        L = meanNumberInSystem(lambda, mu, k); //mean number of requests in the system
        // Lq = L - lambda'/mu. In the example, lambda' = 2 * (1 - 0.0667) = 1.8667, so Lq = 0.7333
        // - 0.4667 = 0.2667.
        Lq = L - aggLambda/mu; //mean number of requests in the queue
        queue.addItem(new Double(Lq)); //index 3
        queue.addItem(new Double(L)); //index 4
        //This is the approximate time a request wait in the queue
        queue.addItem(new Double(Lq/aggLambda)); //index 5
        //This is the approximate time a request stay in the system
        queue.addItem(new Double(L/aggLambda)); //index 6
        //P(Wq=0) is p(0K)
        queue.addItem(new Double(p0)); //index 7
        //save utilization coefficient and idle coefficient
        //rho = lambdap/mu
        queue.addItem(new Double(aggLambda / mu)); //index 8
        queue.addItem(new Double(1 - aggLambda / mu)); //index 9
        // This rebuilds the summary from the items just stored.
        applyBackward(queue);
        return(queue);
    }

    /**
     * Items 0 to 9 must already hold Doubles, or the cast or elementAt throws.
     */
    public FQueue applyBackward(FQueue queue){
        double lambda = queue.getMeanArrival(), mu = queue.getMeanService(); //get input parameters
        int k = queue.getQueueLength(), n = queue.getWorkers(), digits = queue.getDecimals();
        StringBuffer buffer = new StringBuffer();
        String[] format = new String[] {"\nlambdap(" + lambda + ")= ",
        "\nP(0)K(" + k + ")= ","\nP(" + n + ")K(" + k + ")= ","\nLq= ",
        "\nL= ","\nWq= ","\nW= ","\nP(Wq=0)= ","\nRho= ", "\n1-Rho= "};
        buffer.append(new StringBuffer().append("lambda= " + lambda + "; mu= " + mu +
            "\nC= 1; K= " + k + "; N= oo" + "; Prob(" + n + ")").toString());
        for(int i
            = 0; i < format.length; i ++)
            buffer.append(format[i] + MathUtil.formatValue(((Double)queue.getItems().
                elementAt(i)).doubleValue(), digits));
        queue.setLabel(buffer.toString());
        return(queue);
    }

    public String[] getParamNames(){
        return(new String[] {"Lambda:", "Mu:", "Leave a blank:", "K:",
            "Leave a blank:", "Leave a blank:", "Leave a blank:", "Prob(n):"
        });
    }
}
