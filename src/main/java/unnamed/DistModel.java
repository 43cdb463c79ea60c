/*
 * Keeps a persisted FProbDist record and a Distribution estimator in step. onShow takes the record
 * from the inherited file, rebuilds the estimator from the stored subtype code and writes the
 * estimator's name back as the path. It must therefore run before any compute or accessor call.
 * Each compute method reloads the estimator's parameters from the record, then derives the
 * remaining values from whichever of x, cdf, survival or inverse was entered, writing results back
 * into the record. The four generic parameter slots map in order to scale, location, lower bound
 * and upper bound.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;

import persist.FProbDist;

import smvc.MainApp;

/**
 * Model class for a probability distribution.
 */ 

public final class DistModel extends Model implements ParamSet, ModelDescriptor,
    Controllable {

    /**
     * Recreated by onShow and selectDistribution from a factory code; null until one of them runs.
     */
    private Distribution estimator;
    private FProbDist dist;


    DistModel(){}

    /**
     * Order matters here. setCdf stores the CDF, which quantile then reads, so the
     * quantile is taken at the freshly computed CDF. Fields written before an exception keep their
     * new values, and the error is shown as a 2.5 s alert.
     */
    public void recalculate() {
        try {
            double x = dist.getX();
            estimator.setParameters(dist);
            setDensity(estimator.density(x));
            setCdf(estimator.cumulative(x));
            setInverse(estimator.quantile(dist.getCdf()));
            setSurvival(estimator.survival(x));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Survival becomes 1 - cdf, and the inverse becomes the quantile at cdf. The density is
     * then evaluated at that new inverse.
     */
    public void computeFromCdf() {
        try {
            estimator.setParameters(dist);
            setSurvival(1 - dist.getCdf());
            setInverse(estimator.quantile(dist.getCdf()));
            setDensity(estimator.density(dist.getInverse()));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Cdf is set to 1 - survival before the quantile reads it.
     */
    public void computeFromSurvival() {
        try {
            estimator.setParameters(dist);
            setCdf(1 - dist.getSurvival());
            setInverse(estimator.quantile(dist.getCdf()));
            setDensity(estimator.density(dist.getInverse()));
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Survival is derived from the cdf just set.
     */
    public void computeFromInverse() {
        try {
            estimator.setParameters(dist);
            // Density and cdf are both evaluated at the entered inverse, so x is left unchanged.
            setDensity(estimator.density(dist.getInverse()));
            setCdf(estimator.cumulative(dist.getInverse()));
            setSurvival(1 - dist.getCdf());
        }
        catch (Exception e) {
            e.printStackTrace();
            FileNavigator.showAlert("Error", e.getMessage(), AlertType.ERROR, 2500);
        }
    }

    /**
     * Accessors pass straight through to the record, so dist must already be set by onShow.
     */
    public double getX() { return dist.getX(); }

    public void setX(double value) { dist.setX(value); }

    public double getInverse() { return dist.getInverse(); }

    public void setInverse(double value) {
        dist.setInverse(value);
    }

    public double getFirstValue() { return dist.getScale(); }

    public void setFirstValue(double value) {
        dist.setScale(value);
    }

    public double getCdf() { return dist.getCdf(); }

    public void setCdf(double value) { dist.setCdf(value); }

    public double getSecondValue() { return dist.getLocation(); }

    public void setSecondValue(double value) { dist.setLocation(value); }

    public double getSurvival() { return dist.getSurvival(); }

    public void setSurvival(double value) { dist.setSurvival(value); }

    public double getThirdValue() { return dist.getLowerBound(); }

    public void setThirdValue(double value) { dist.setLowerBound(value); }

    public double getDensity() { return dist.getDensity(); }

    //It should never be called from the outside
    private void setDensity(double value) { dist.setDensity(value); }

    public double getFourthValue() { return dist.getUpperBound(); }

    public void setFourthValue(double value) { dist.setUpperBound(value); }

    public byte[] getDistributionCodes() {
        return new DistributionFactory().getIndexes();
    }

    public String[] getParameterLabels() { return estimator.getParameterNames(); }

    /**
     * Values follow the same slot order as getFirstValue through getFourthValue, each formatted
     * with String.valueOf.
     */
    public String[] getParameterValues() { return new String[]{String.valueOf(dist.getScale()), String.valueOf(dist.getLocation()), String.valueOf(dist.getLowerBound()), String.valueOf(dist.getUpperBound())}; }

    public void selectDistribution(int index) {
        // The index picks a position in the factory's code list, not a code itself; the code is
        // stored as subtype so onShow can rebuild the same estimator.
        byte distType = (new DistributionFactory().getIndexes())[index];
        estimator = new DistributionFactory().create(distType);
        dist.setPath(estimator.getName());
        dist.setSubtype(distType);
    }

    /**
     * Stopping switches screens the same way as reset.
     */
    public void stop() {
        reset();
    }

    public void reset() {
        MainApp.screens.applyScreens((byte) 100, ScreenFactory.DISTRIBUTION_QUERY_FORM, (byte) 8);
    }

    public void refresh() {
    }

    public void onShow() {
        dist = (FProbDist)file;
        byte distType = dist.getSubtype();
        estimator = (new DistributionFactory()).create(distType);
        dist.setPath(estimator.getName());
    }

    public void onHide() {
    }
}
