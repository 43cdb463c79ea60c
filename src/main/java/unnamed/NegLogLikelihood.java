/*
 * Objective for Cauchy fitting: the negative log-likelihood of a private copy of the first size
 * sample values, with the location in x[1] and the scale in x[2].
 */
package unnamed;

final class NegLogLikelihood implements Statistic
{
    private int size;
    private double[] sample;
    
    private CauchyDistribution outer;
    
    public NegLogLikelihood(
        CauchyDistribution outer,
        double[] samples, int size)
    {
        this.outer = outer;
        this.size = size;
        sample = new double[size];
        System.arraycopy(samples, 0, sample, 0, size);
    }
    public final double compute(double[] x)
    {
        double mllk = 0.0;
        
        // non-positive scale is penalized
        if (x[2] <= 0.0)
            return 1E200;
     
        // The 1E200 return for a non-positive scale also keeps density from throwing on that
        // scale.
        for (int i = 0; i < size; ++i)
            mllk -= 
                MathFunctions.ln(
                    CauchyDistribution.density(
                        x[1], x[2], 
                        sample[i]));
        
        return mllk;
    }
}
