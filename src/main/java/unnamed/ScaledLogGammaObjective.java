/*
 * One-variable function of nu that computes offset plus count times (lnGamma(nu/2) - ln(2)/2 -
 * lnGamma((nu+1)/2)), using the owner's gamma helper.
 */
package unnamed;

final class ScaledLogGammaObjective 
				implements UnivariateFunction
{ 
	private int count;
	private double offset;
	
	private ChiSquareDist owner;
	
	public ScaledLogGammaObjective(
		ChiSquareDist owner, 
		double logOfSum, int n)
	{
		this.owner = owner;	
		this.count = n;  				
		this.offset = logOfSum; 
	}
	
	public final double evaluate(double nu)
	{
		// Any nu below 1 returns 1E200, so a minimum can only lie at a nu of at least 1.
		if (nu < 1.0)
			return 1E200;
		
		double logGammaNuHalf = 
			owner.gamma.logGamma(nu / 2.0);
			
		// ln(2) / 2
		double halfLogTwo = 0.34657359027997264;
			
		double logGammaNuNu1Half=
			owner.gamma.logGamma ((nu + 1) / 2.0);
			
		return 
			offset +
				count*
					(logGammaNuHalf - 
						halfLogTwo - 
							logGammaNuNu1Half);
	} 
}
