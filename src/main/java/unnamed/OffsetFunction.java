package unnamed;

/**
 * Zero where model.valueAt(index, prob) equals offset. Positive where that value is below offset.
 */
final class OffsetFunction implements UnivariateFunction {
  
  private GammaDistribution model;
  private int index;
  private double offset;
    
  public OffsetFunction(GammaDistribution model, int index, double offset) {
    this.model = model;
    this.index = index;
    this.offset = offset;
  }    
  
  public final double evaluate(double prob) {    
    return this.offset - model.valueAt(this.index, prob);    
  }
}
