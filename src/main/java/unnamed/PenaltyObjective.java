/*
 * Supplies an optimiser with the gradient and Hessian of a two-parameter objective built from
 * digamma and trigamma values. The two parameters sit at positions 1 and 2 of the point array;
 * position 0 is never read.
 */
package unnamed;

final class PenaltyObjective implements ObjectiveEvaluator {

    private double weight1, weight2;
    private BetaDist model;

    public PenaltyObjective(BetaDist model, double weight1, double weight2) {
        this.model = model;
        this.weight1 = weight1;
        this.weight2 = weight2;
    }
    
    public final void evaluate(int index, double[] point, double[] gradient, double[][] hessian, int[] mode) {
        // Outside the valid domain: return a large penalty
        if (point[1] <= 0 || point[2] <= 0) {
            // Here both gradient and Hessian are filled, whatever mode asks for.
            gradient[1] = 1.0E100D;
            gradient[2] = 1.0E100D;
            hessian[1][1] = 1.0E100D;
            hessian[1][2] = 0.0D;
            hessian[2][1] = 0.0D;
            hessian[2][2] = 1.0E100D;
            return;
        }
        // mode[1] selects the output: 1 fills only the gradient, 2 fills only the symmetric
        // Hessian, and any other value leaves both arrays untouched.
        if (mode[1] == 1) {
            double sumValue = BetaDist.gammaFunctionOf(model).digamma(point[1] + point[2]);
            gradient[1] = BetaDist.gammaFunctionOf(model).digamma(point[1]) - sumValue - weight1;
            gradient[2] = BetaDist.gammaFunctionOf(model).digamma(point[2]) - sumValue - weight2;
        } else if (mode[1] == 2) {
            double sumValue = BetaDist.gammaFunctionOf(model).trigamma(point[1] + point[2]);
            hessian[1][1] = BetaDist.gammaFunctionOf(model).trigamma(point[1]) - sumValue;
            hessian[1][2] = -sumValue;
            hessian[2][1] = -sumValue;
            hessian[2][2] = BetaDist.gammaFunctionOf(model).trigamma(point[2]) - sumValue;
        }
    }
}
