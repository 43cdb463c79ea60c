/*
 * Evaluates n*ln(scale/x) + n*digamma(x) - offset as a function of the gamma shape x, and answers
 * any x <= 0 with 1E200.
 */
package unnamed;

final class GammaLikelihood implements UnivariateFunction
{
	private GammaDist gamma;
	private int n;
	private double scale;
	private double offset;
	
	public GammaLikelihood(final GammaDist gamma, final int n, final double scale, final double offset)
	{
		this.gamma = gamma;
		this.n = n;
		this.scale = scale;
		this.offset = offset;
	}
	
	public final double evaluate(double x)
    {
        if (x <= 0) { return 1E200; }
        return n*MathFunctions.ln(scale/x)+n*GammaDist.getFunction(this.gamma).digamma(x) - offset;
    }

}
