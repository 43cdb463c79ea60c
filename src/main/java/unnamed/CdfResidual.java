package unnamed;

/**
 * Residual of a distribution's cumulative function against a target value, for solving one
 * parameter.
 */
public final class CdfResidual implements UnivariateFunction {

    // Data members ---------------------------------------------------------

    /** The distribution to be matched. */
    private KsDistribution dist;

    /** The index of the parameter to be determined. */
    private int index;

    /** The target value for the cumulative distribution function. */
    private double target;

    // Public constructors --------------------------------------------------

    /**
     * Constructs an instance of the CdfResidual class.
     *
     * @param dist the distribution to be matched
     * @param index the index of the parameter to be determined
     * @param target the target value for the cumulative distribution
     *               function
     */
    public CdfResidual(final KsDistribution dist,
                       final int index,
                       final double target) {
        this.dist = dist;
        this.index = index;
        this.target = target;
    }

    // Implementation of UnivariateFunction ---------------------------------

    /**
     * Returns the value of the residual function at the specified variable
     * value <code>parameter</code>.
     *
     * @param parameter the point at which the residual function is
     *                  evaluated
     * @return the value of the residual function
     */
    public final double evaluate(final double parameter) {
        // Zero when the evaluated value equals target; positive while the evaluated value is below
        // target.
        return target - dist.cdf(index, parameter);
    }

}
