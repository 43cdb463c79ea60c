package unnamed;

/**
 * <p>Interface implementado por las clases que calculan un valor a partir de un
 * arreglo de datos.</p>
 */
public interface Statistic {

// methods ////////////////////////////////////////////////////////////////////
    public double compute(double[] data);

}
