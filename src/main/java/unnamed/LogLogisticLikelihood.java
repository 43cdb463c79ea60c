/*
 * Computes the negative log-likelihood of a private copy of the first count samples under the
 * log-logistic density with parameters x[1] and x[2].
 */
package unnamed;

final class LogLogisticLikelihood implements Statistic
{
	private double[] samples;
	private int      count;
	private LogLogisticDist dist;
	
	public LogLogisticLikelihood(final LogLogisticDist dist, final double[] x, final int count)
	{
		this.dist = dist;
		this.count = count;
		this.samples = new double[count]; java.lang.System.arraycopy(x, 0, this.samples, 0, count);
	}
	
	public final double compute(final double[] x)
    {
		double l = 0.0;
		
		// Non-positive parameters return 1E200, far above any ordinary sum.
		if (x[1] <= 0 || x[2] <= 0) { return 1E200; }
		
		for (int i = 0; i < this.count; ++i)
	    {
	    	final double p = LogLogisticDist.pdf(x[1], x[2], samples[i]);
	    	// A density that is zero or below adds a fixed 709 instead of taking ln, so the sum
	    	// stays finite.
	    	if (p > 0) { l -= MathFunctions.ln(p); }
	    	else { l += 709.0; }
	    }
	    
	    return l;
    }

}
