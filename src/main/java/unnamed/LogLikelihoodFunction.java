package unnamed;

/**
 * The constructor caches per-sample logs and their sum, so evaluate only recomputes the powers.
 */
final class LogLikelihoodFunction implements UnivariateFunction{
    
    /** number of samples */
    private int size;
    /** copy of the samples */
    private double[] samples;

    /** natural logs of the samples */
    private double[] logSamples;

    /** sum of the sample logs */
    private double logSum = 0.0;

    /** log value used for non-positive samples */
    private final double logFloor;

    /**
     * @param values sample data values
     * @param size data size
     */
    public LogLikelihoodFunction(ParamSource source, double[] values, int size) {
        this.logFloor = -709.089565712824;
        this.size = size;
        this.samples = new double[size];
        this.logSamples = new double[size];
        for (int i = 0; i < size; i++) {
            samples[i] = values[i];
            if (values[i] > 0) {
                logSamples[i] = MathFunctions.ln(values[i]);
            } else {
                // Non-positive samples get this fixed finite log instead of ln, which keeps logSum
                // finite.
                logSamples[i] = logFloor;
            }
            logSum += logSamples[i];
        }
    }

    /**
     * @see UnivariateFunction#evaluate(double)
     */
    public final double evaluate(double x) {
        // Every x <= 0 returns the fixed value 1e200.
        if (x <= 0) {
            return 1e200;
        }
        double sumLog = 0.0;
        double sumW = 0.0;
        for (int i = 0; i < size; i++) {
            double w = MathFunctions.pow(samples[i], x);
            sumLog += w * logSamples[i];
            sumW += w;
        }
        // Computes x·(n·Σ s^x·ln s − logSum·Σ s^x) − n·Σ s^x, where n = size.
        return x * (size * sumLog - logSum * sumW) - size * sumW;
    }

}
