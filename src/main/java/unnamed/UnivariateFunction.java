package unnamed;

/**
 * A real function of one variable, as RootFinder solves it.
 */
public interface UnivariateFunction {

    double evaluate(double x);
}
