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
     * Order matters here. setCdf stores the CDF into variance, which quantile then reads, so the
     * quantile is taken at the freshly computed CDF. Fields written before an exception keep their
     * new values, and the error is shown as a 2.5 s alert.
     */
    public void recalculate() {
        try {
            double x = dist.getShape();
            // The estimator reads its parameters from dist, which is passed as a ParamSet.
            estimator.setParameters(dist);
            setDensity(estimator.density(x));
            setCdf(estimator.cumulative(x));
            setInverse(estimator.quantile(dist.getVariance()));
            setSurvival(estimator.survival(x));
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
    public void computeFromCdf() {
        try {
            estimator.setParameters(dist);
            setSurvival(1 - dist.getVariance());
            setInverse(estimator.quantile(dist.getVariance()));
            setDensity(estimator.density(dist.getKurtosis()));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Variance is set to 1 - skew before the quantile reads it.
     */
    public void computeFromSurvival() {
        try {
            estimator.setParameters(dist);
            setCdf(1 - dist.getSkew());
            setInverse(estimator.quantile(dist.getVariance()));
            setDensity(estimator.density(dist.getKurtosis()));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Skew is derived from the variance just set by the CDF.
     */
    public void computeFromInverse() {
        try {
            estimator.setParameters(dist);
            setDensity(estimator.density(dist.getKurtosis()));
            setCdf(estimator.cumulative(dist.getKurtosis()));
            setSurvival(1 - dist.getVariance());
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    public double getX() { return dist.getShape(); }

    public void setX(double value) { dist.setShape(value); }

    public double getInverse() { return dist.getKurtosis(); }

    public void setInverse(double value) {
        dist.setKurtosis(value);
    }

    public double getFirstValue() { return dist.getScale(); }

    /**
     * The values are kept in FProbDist fields of other names. For example, getCdf reads
     * variance, which setCdf writes.
     */
    public void setFirstValue(double value) {
        dist.setScale(value);
    }

    public double getCdf() { return dist.getVariance(); }

    public void setCdf(double value) { dist.setVariance(value); }

    public double getSecondValue() { return dist.getLocation(); }

    public void setSecondValue(double value) { dist.setLocation(value); }

    public double getSurvival() { return dist.getSkew(); }

    public void setSurvival(double value) { dist.setSkew(value); }

    public double getThirdValue() { return dist.getLowerBound(); }

    public void setThirdValue(double value) { dist.setLowerBound(value); }

    public double getDensity() { return dist.getMean(); }

    //It should never be called from the outside
    private void setDensity(double value) { dist.setMean(value); }

    public double getFourthValue() { return dist.getUpperBound(); }

    public void setFourthValue(double value) { dist.setUpperBound(value); }

    public byte[] getDistributionCodes() {
        return new DistributionFactory().getIndexes();
    }

    public String[] getParameterLabels() { return estimator.getParameterNames(); }

    public String[] getParameterValues() { return new String[]{String.valueOf(dist.getScale()), String.valueOf(dist.getLocation()), String.valueOf(dist.getLowerBound()), String.valueOf(dist.getUpperBound())}; }

    /**
     * index selects from the registry's type list, and an out-of-range index throws.
     */
    public void selectDistribution(int index) {
        byte distType = (new DistributionFactory().getIndexes())[index];
        estimator = new DistributionFactory().create(distType);
        dist.setPath(estimator.getName());
        dist.setSubtype(distType);
    }

    public void stop() {
        reset();
    }

    public void reset() {
        MainApp.screens.applyScreens((byte) 100, ScreenFactory.DISTRIBUTION_QUERY_FORM, (byte) 8);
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
