/*
 * Computes queue measures by calling the inherited helpers with c passed both as server count and
 * as capacity, and stores eleven values in a fixed order. applyBackward then formats those items
 * by position, printing K as c and N as oo.
 */
package unnamed;

import persist.FQueue;

public final class MGCKQueueModel extends MMCKQueueModel
{
    MGCKQueueModel() { super.setName("MGCK=Coo"); }
    
    public final FQueue applyForward(final FQueue queue)
    {
    	// Items are appended by position, so earlier results must be cleared before the eleven new
    	// ones are added.
    	queue.clearItems();
    	
        final double lambda = queue.getMeanArrival();
        final double mu = queue.getMeanService();
        final int c = queue.getServerCount();
        final int n = queue.getWorkers();
        
        if(lambda <= 0 || mu <= 0 || c <= 0) { throw new IllegalArgumentException("Lambda, Mu & Server(s) can't be <=0"); }
        // n selects the state whose probability P(n) is reported, so it must lie within 0..c.
        if(n < 0) { throw new IllegalArgumentException("Prob can't be < 0"); }
        if(n > c) { throw new IllegalArgumentException("Prob can't be > Server(s)"); }
        
		// c is passed for both server count and capacity, matching the header that prints K as c.
		final double prob0 = p0(lambda, mu, c, c);
        final double probN = pn(lambda, mu, n, c, c, prob0);
        final double lambdaEff = effectiveArrivalRate(lambda, mu, c, c, prob0);
        final double lq = lq(lambda, mu, c, c, prob0);
        final double l = meanNumberInSystem(mu, lambdaEff, lq);
        final double rho = rho(c, lq, l);
        // Little's law: each wait is its length divided by the effective arrival rate, not by
        // lambda.
        final double wq = lq/lambdaEff;
        final double w = l/lambdaEff;
        
    	// Item order must match the strings array in applyBackward, which reads item i for label
    	// i.
    	queue.addItem(new Double(lambdaEff));//Lambdap
    	queue.addItem(new Double(prob0));//P(0)
        queue.addItem(new Double(probN));//P(n)
        queue.addItem(new Double(lq));//Lq
    	queue.addItem(new Double(l));//L
    	queue.addItem(new Double(rho * c));//Ls
        queue.addItem(new Double(wq));//Wq
        queue.addItem(new Double(w));//W
    	queue.addItem(new Double(sumProbabilities(lambda, mu, c, c, prob0)));//P(Wq=0)
    	queue.addItem(new Double(utilization(mu, c, lambdaEff)));//Rho
    	queue.addItem(new Double(idleRatio(mu, c, lambdaEff)));//1-Rho
        
        return applyBackward(queue);
    }

    public final FQueue applyBackward(final FQueue queue)
    {
        final double lambda = queue.getMeanArrival();
        final double mu = queue.getMeanService();
        final int c = queue.getServerCount();
        final int n = queue.getWorkers();
        final int digits = queue.getDecimals();
    	final StringBuffer sb = new StringBuffer();
		// The first three labels embed lambda, c and n; the rest are fixed, eleven in all to match
		// the eleven stored items.
		final String[] strings = 
			{
				new StringBuffer("\nLambdap(").append(lambda).append(")= ").toString(),
				new StringBuffer("\nP(0)CK(").append(c).append(")= ").toString(),
				new StringBuffer("\nP(").append(n).append(")C(").append(c).append(")K(").append(c).append(")= ").toString(),
				"\nLq= ", "\nL= ", "\nLs= ", "\nWq= ", "\nW= ",
				"\nP(Wq=0)= ", "\nRho= ", "\n1-Rho= "
			};

		// N is printed as oo here, and the Prob(n) index is taken from the workers field.
		sb.append("lambda= ").append(lambda).append("; mu= ").append(mu).append(
				"\nC= ").append(c).append("; K= ").append(c).append("; N= ").append(
						"oo").append("; Prob(").append(n).append(")");
		
		for(int i = 0, len = strings.length; i < len; ++i)
		{ sb.append(strings[i]).append(MathUtil.formatValue(((Double) queue.getItems().elementAt(i)).doubleValue(), digits)); }
		
    	queue.setLabel(sb.toString());

    	return queue;
    }

    /**
     * Eight slots in the same positions as the other queue models, with Prob(n) in the last slot.
     */
    public final String[] getParamNames()
    {
        return new String[] {
                "Lambda:", "Mu:", "Server(s):",
                "Leave a blank:", "Leave a blank:", "Leave a blank:",
                "Leave a blank:", "Prob(n):"};
    }

}
