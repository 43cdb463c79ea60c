/*
 * Callback taking a dimension n, a point x and arrays for results.
 */
package unnamed;

public interface ObjectiveEvaluator
{
    public void evaluate(
        int n, double[] x, double[] value, 
        double[][] dindex, int[] iflag);
}
