/*
 * Computes measures for a single-server queue fed by a finite population of N sources.
 * idleProbability gives P(0), stateProbability scales P(0) up to any state, and
 * effectiveArrivalRate weights each state by the sources still outside. applyForward stores ten
 * values in a fixed order and hands the queue to applyBackward, which labels them by position and
 * shows C as 1, K as oo and N as the population.
 */
package unnamed;

import persist.FQueue;

public final class MM1NQueueModel extends NamedStatistic
{
    MM1NQueueModel() { super.setName("MM1ooN"); }
    
    /**
     * Each of the N-n sources outside the system arrives at rate lambda, so the rate is the sum
     * over n=0..N-1 of (N-n)*lambda*P(n); state N adds nothing. With lambda=mu=1, N=1 and
     * P(0)=0.5: 1*1*0.5 = 0.5.
     */
    private double effectiveArrivalRate(final double lambda, final double mu, final int N, final double prob0)
    {
    	double result = 0d;
    	
    	for(int n = 0; n <= N-1; ++n)
    	{ result += (N-n)*lambda*stateProbability(lambda, mu, n, N, prob0); }
    	
    	return result;
    }
    
    /**
     * P(0) is 1 over the sum, for i=0..N, of N!/(N-i)!*rho^i with rho=lambda/mu. With lambda=mu=1
     * and N=1 the sum is 1 + 1 = 2, so P(0)=0.5.
     */
    private static double idleProbability(final double lambda, final double mu, final int N)
    {
    	final double rho = lambda/mu;
    	double pSum = 0;
    	
    	for(int i = 0; i <= N; ++i)
    	{
    		pSum += MathUtil.factorial(N)/MathUtil.factorial(N-i)*MathUtil.power(rho, i);
    	}
    	
    	final double result = 1/pSum;
    	
    	return result;
    }

    /**
     * n <= 0 returns prob0, n above N returns 0, and otherwise the result is N!/(N-n)!*rho^n*P(0).
     * With rho=1, N=1, n=1 and P(0)=0.5 this gives 0.5.
     */
    private static double stateProbability(final double lambda, final double mu, final int n, final int N, final double prob0)
    {
    	final double rho = lambda/mu;
    	double result = 0d;
    	
    	if(n <= 0)
    	{
    		result = prob0;
    	}
    	else if (n <= N)
    	{
        	result = MathUtil.factorial(N)/MathUtil.factorial(N-n)*MathUtil.power(rho, n)*prob0;
    	}
    	//else result=0
    	
    	return result;
    }
    
    public final FQueue applyForward(final FQueue queue)
    {
    	// Items are appended by position, so the previous results must be cleared first.
    	queue.clearItems();
    	
        final double lambda = queue.getMeanArrival();
        final double mu = queue.getMeanService();
        final int k = queue.getCapacity();
        final int n = queue.getWorkers();
        
        // After these checks, n lies in 0..N and every rate is positive, so lambdaEff is positive
        // for the divisions below.
        if(lambda <= 0 || mu <= 0 || k <= 0) { throw new IllegalArgumentException("Lambda, Mu or N can't be <=0"); }
        if(n < 0) { throw new IllegalArgumentException("Prob can't be < 0"); }
        if(n > k) { throw new IllegalArgumentException("Prob can't be > N"); }
        
        // P(0) comes first because the state probabilities and the effective rate are all scaled
        // from it.
        final double prob0 = idleProbability(lambda, mu, k);
    	final double probN = stateProbability(lambda, mu, n, k, prob0);
    	final double lambdaEff = effectiveArrivalRate(lambda, mu, k, prob0);
    	// With lambda=mu=1, N=1 and P(0)=0.5: lq = 1 - 2*0.5 = 0 and l = 0 + 0.5/1 = 0.5.
    	final double lq = k - (lambda+mu)/lambda*(1 - prob0);
    	// L adds the mean number in service, lambdaEff/mu, to Lq.
    	final double l = lq + lambdaEff/mu;
    	// Waits follow Little's law with the effective rate; the example above gives Wq=0 and
    	// W=0.5/0.5=1.
    	final double wq = lq/lambdaEff;
    	final double w = l/lambdaEff; 
        
    	queue.addItem(new Double(lambdaEff));//lambdap
        queue.addItem(new Double(prob0));//P(0)
        queue.addItem(new Double(probN));//P(n)
        queue.addItem(new Double(lq));//Lq
        queue.addItem(new Double(l));//L
    	queue.addItem(new Double(wq));//Wq
    	queue.addItem(new Double(w));//W
    	// P(Wq=0) reuses P(0).
    	queue.addItem(new Double(prob0));//P(Wq=0)
        // Busy fraction lambdaEff/mu, which is 0.5 in the example above, so 1-Rho matches P(0)
        // there.
        queue.addItem(new Double(lambdaEff/mu));//Rho
        queue.addItem(new Double(1 - lambdaEff/mu));//1-Rho
        
        return applyBackward(queue);
    }

    public final FQueue applyBackward(final FQueue queue)
    {
        final double lambda = queue.getMeanArrival();
        final double mu = queue.getMeanService();
        final int k = queue.getCapacity();
        final int n = queue.getWorkers();
        final int digits = queue.getDecimals();
    	final StringBuffer sb = new StringBuffer();
		// Ten labels paired by index with the ten items stored by applyForward.
		final String[] strings = 
			{
				new StringBuffer("\nlambdap(").append(lambda).append(")= ").toString(),
				new StringBuffer("\nP(0)N(").append(k).append(")= ").toString(),
				new StringBuffer("\nP(").append(n).append(")N(").append(k).append(")= ").toString(),
				"\nLq= ", "\nL= ", "\nWq= ", "\nW= ",
				"\nP(Wq=0)= ", "\nRho= ", "\n1-Rho= "
			};
		
		// The header prints C as 1 and K as oo; the population k is shown as N.
		sb.append("lambda= ").append(lambda).append("; mu= ").append(mu).append(
				"\nC= ").append(1).append("; K= ").append("oo").append("; N= ").append(
						k).append("; Prob(").append(n).append(")");

		for(int i = 0, len = strings.length; i < len; ++i)
		{ sb.append(strings[i]).append(MathUtil.formatValue(((Double) queue.getItems().elementAt(i)).doubleValue(), digits)); }

		queue.setLabel(sb.toString());

    	return queue;
    }

    /**
     * The population N is read from the fifth slot and Prob(n) from the last.
     */
    public final String[] getParamNames()
    {
        return new String[] {
                "Lambda:", "Mu:", "Leave a blank:",
                "Leave a blank:", "N:", "Leave a blank:",
                "Leave a blank:", "Prob(n):"};
    }


}
