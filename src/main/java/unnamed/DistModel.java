package unnamed;

import javax.microedition.lcdui.AlertType;

import persist.FProbDist;

import smvc.MainApp;

/**
 * Model class for a probability distribution.
 */ 

public final class DistModel extends Model implements ParamSet, ModelDescriptor,
    Controllable {

    private Distribution estimator;
    private FProbDist dist;


    DistModel(){}

    /**
     * Order matters here. setG stores the CDF into variance, which quantile then reads, so the
     * quantile is taken at the freshly computed CDF. Fields written before an exception keep their
     * new values, and the error is shown as a 2.5 s alert.
     */
    public void recalculate() {
        try {
            double x = dist.getShape();
            // The estimator reads its parameters from dist, which is passed as a ParamSet.
            estimator.setParameters(dist);
            setI(estimator.density(x));
            setG(estimator.cumulative(x));
            setF(estimator.quantile(dist.getVariance()));
            setH(estimator.survival(x));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Skew becomes 1 - variance, and kurtosis becomes the quantile at variance. The density is
     * then evaluated at that new kurtosis.
     */
    public void computeLowerBound() {
        try {
            estimator.setParameters(dist);
            setH(1 - dist.getVariance());
            setF(estimator.quantile(dist.getVariance()));
            setI(estimator.density(dist.getKurtosis()));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Variance is set to 1 - skew before the quantile reads it.
     */
    public void computeUpperBound() {
        try {
            estimator.setParameters(dist);
            setG(1 - dist.getSkew());
            setF(estimator.quantile(dist.getVariance()));
            setI(estimator.density(dist.getKurtosis()));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Skew is derived from the variance just set by the CDF.
     */
    public void computeMidpoint() {
        try {
            estimator.setParameters(dist);
            setI(estimator.density(dist.getKurtosis()));
            setG(estimator.cumulative(dist.getKurtosis()));
            setH(1 - dist.getVariance());
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    public double getX() { return dist.getShape(); }

    public void setX(double value) { dist.setShape(value); }

    public double getE() { return dist.getKurtosis(); }

    public void setF(double value) {
        dist.setKurtosis(value);
    }

    public double getFirstValue() { return dist.getScale(); }

    /**
     * The letter getters and setters can touch different fields. For example, getB reads
     * variance, which setG writes.
     */
    public void setFirstValue(double value) {
        dist.setScale(value);
    }

    public double getB() { return dist.getVariance(); }

    public void setG(double value) { dist.setVariance(value); }

    public double getSecondValue() { return dist.getLocation(); }

    public void setSecondValue(double value) { dist.setLocation(value); }

    public double getC() { return dist.getSkew(); }

    public void setH(double value) { dist.setSkew(value); }

    public double getThirdValue() { return dist.getLowerBound(); }

    public void setThirdValue(double value) { dist.setLowerBound(value); }

    public double getD() { return dist.getMean(); }

    //It should never be called from the outside
    private void setI(double value) { dist.setMean(value); }

    public double getFourthValue() { return dist.getUpperBound(); }

    public void setFourthValue(double value) { dist.setUpperBound(value); }

    public byte[] getBytes() {
        return new DistributionFactory().getIndexes();
    }

    public String[] getDescriptions() { return estimator.getParameterNames(); }

    public String[] getNames() { return new String[]{String.valueOf(dist.getScale()), String.valueOf(dist.getLocation()), String.valueOf(dist.getLowerBound()), String.valueOf(dist.getUpperBound())}; }

    /**
     * index selects from the registry's type list, and an out-of-range index throws.
     */
    public void setLapIndex(int index) {
        byte distType = (new DistributionFactory().getIndexes())[index];
        estimator = new DistributionFactory().create(distType);
        dist.setPath(estimator.getName());
        dist.setSubtype(distType);
    }

    public void stop() {
        reset();
    }

    public void reset() {
        MainApp.screens.applyScreens((byte) 100, (byte) 8, (byte) 8);
    }

    public void refresh() {
    }

    /**
     * This must run before any compute method, because dist and estimator are null until then.
     * file must be an FProbDist.
     */
    public void onShow() {
        dist = (FProbDist)file;
        byte distType = dist.getSubtype();
        estimator = (new DistributionFactory()).create(distType);
        dist.setPath(estimator.getName());
    }

    public void onHide() {
    }
}
