/*
 * Computes queue measures from service rate mu, rate alpha, c servers and size k. applyForward
 * clears the queue's items, derives the arrival rate lambda and the length and wait measures, and
 * appends eight values in a fixed order. It then stores lambda and hands the queue to
 * applyBackward, which reads those items by position to build the text label. Calling
 * applyBackward on its own needs a queue whose first eight items already hold these values.
 */
package unnamed;

import persist.FQueue;

public final class DDCKKQueueModel extends NamedStatistic
{
    DDCKKQueueModel() { super.setName("DDCKK"); }
    
    /**
     * Derives lambda from mu, alpha, c and k. With mu=1, alpha=1, c=1 and k=4: minRho=min(1,
     * 4/(1*(1+1)))=1, lambda=1, w=4-1=3, wq=2, lq=2 and l=3.
     */
    public final FQueue applyForward(final FQueue queue)
    {
    	// Items are appended by position, so old ones must be cleared first or applyBackward would
    	// label stale values.
    	queue.clearItems();
    	
        final double mu = queue.getMeanService();
        final double alpha = queue.getTotalWait();
        final int c = queue.getServerCount();
        final int k = queue.getQueueLength();
        
        if(mu <= 0 || c <= 0 || alpha <= 0) { throw new IllegalArgumentException("Mu, Alpha or Server(s) can't be <=0"); }

        // The divisor is a double, so the int k is not truncated by integer division; the min caps
        // minRho at 1.
        final double minRho = Math.min(1, k/(c*(1/alpha/(1/mu)+1)));
        final double lambda = c*mu*minRho;
        
        final double w = k/lambda - 1/alpha;
        final double wq = w - 1/mu;
        final double lq = lambda * wq;
        final double l = lambda * w;
        
        // This order must match the strings array in applyBackward: Lq, L, Wq, W, 1/mu, 1/alpha,
        // Rho, 1-Rho.
        queue.addItem(new Double(lq));
        queue.addItem(new Double(l));
        queue.addItem(new Double(wq));
        queue.addItem(new Double(w));
        queue.addItem(new Double(1/mu));
        queue.addItem(new Double(1/alpha));
        queue.addItem(new Double(minRho));
        queue.addItem(new Double(1-minRho));
        // Stored so that applyBackward, and any later refresh, prints the derived lambda and not
        // an input.
        queue.setMeanArrival(lambda);
        
        return applyBackward(queue);
    }

    public final FQueue applyBackward(final FQueue queue)
    {    
    	final double lambda = queue.getMeanArrival(); 
        final double mu = queue.getMeanService();
        final double alpha = queue.getTotalWait();
        final int c = queue.getServerCount();
        final int k = queue.getQueueLength();
        final int n = queue.getDecimals();
        final StringBuffer sb = new StringBuffer();
		// Label i is paired with item i, so this list and the add order in applyForward must stay
		// aligned.
		final String[] strings = {"\nLq= ", "\nL= ", "\nWq= ", "\nW= ", "\nWs= ", "\nMTTF= ", "\nRho= ", "\n1-Rho= "};

		// N is printed from k, the same value as K; lambda is formatted to n decimals, while mu
		// and alpha are appended unformatted.
		sb.append("lambda= ").append(MathUtil.formatValue(lambda, n)).append("; mu= ").append(mu).append(
				"\nC= ").append(c).append("; K= ").append(k).append("; N= ").append(k).append(
				"; Alpha= ").append(alpha);
		
		for(int i = 0, len = strings.length; i < len; ++i)
		{ sb.append(strings[i]).append(MathUtil.formatValue(((Double) queue.getItems().elementAt(i)).doubleValue(), n)); }
		
    	queue.setLabel(sb.toString());
    	
    	return queue;
    }


	/**
	 * Eight input slots in the same positions the other queue models use: Mu second, Server(s)
	 * third, K fourth, Alpha sixth.
	 */
	public final String[] getParamNames()
    {
        return new String[] { "Leave a blank:", "Mu:", "Server(s):", "K:", "Leave a blank:", "Alpha:", "Leave a blank:", "Leave a blank:" };
    }

}
