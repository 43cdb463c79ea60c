package unnamed;

/**
 * The four parameters of a distribution, in the order of its parameter names.
 */
public interface ParamSet {

    double getFirstValue();

    double getSecondValue();

    double getThirdValue();

    double getFourthValue();

    void setFirstValue(double value);

    void setSecondValue(double value);

    void setThirdValue(double value);

    void setFourthValue(double value);
}
