/*
 * Gives each Distribution method a fixed placeholder result: the four functions return 0 and
 * getParameters returns null.
 */
package unnamed;

public abstract class AbstractDistribution extends Distribution
{
    protected int digits = 15;
    
    public double density(double x) { return 0d; }

    public double cumulative(double x) { return 0d; }

    public double survival(double x) { return 0d; }

    public double quantile(double u) { return 0d; }
    
    public double[] getParameters() { return null; }
    
}
