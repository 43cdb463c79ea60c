package unnamed;

final class StudentLikelihood implements UnivariateFunction
{
	private StudentDist dist;
	private int k;
	private double[] params;
	
	public StudentLikelihood(final StudentDist dist, final double[] x, final int k)
	{
		this.dist = dist;
		this.k = k;
		this.params = new double[k]; java.lang.System.arraycopy(x, 0, this.params, 0, k);
	}
	
	/**
	 * Sums the log density of the stored samples at nu = round(x), so the value is flat between
	 * integers. An x that rounds to nu <= 0 returns -1E200, below every likelihood, since the fit
	 * maximises this sum.
	 */
	public final double evaluate(double x)//nu
    {
		if (MathUtil.roundLong(x) <= 0) { return -1E200; }
		
		double result = 0;
		
		for(int i = 0; i < k; ++i)
		{
			final int nu = (int) MathUtil.roundLong(x);
			final GammaFunction gammaFunction = new GammaFunction();
			// density coefficient: gamma-function ratio over sqrt(nu*pi)
			final double coefficient = MathFunctions.exp(gammaFunction.logGamma((nu+1)/2.0) - gammaFunction.logGamma(nu/2.0)) / Math.sqrt(nu*Math.PI);
			result += MathFunctions.ln(coefficient * MathFunctions.pow(1 + params[i]*params[i]/nu, -(nu+1.0)/2.0));
		}
	    
	    return result;
    }

}
