package unnamed;

/**
 * Zero where model.cdf(index, prob) equals offset. Positive where that value is below offset.
 */
final class OffsetFunction implements UnivariateFunction {
  
  private KsDistribution model;
  private int index;
  private double offset;
    
  public OffsetFunction(KsDistribution model, int index, double offset) {
    this.model = model;
    this.index = index;
    this.offset = offset;
  }    
  
  public final double evaluate(double prob) {    
    return this.offset - model.cdf(this.index, prob);    
  }
}
