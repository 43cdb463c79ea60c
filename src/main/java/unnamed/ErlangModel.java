/*
 * Models an Erlang distribution on top of GammaDist with a whole-number shape. setParameters
 * truncates the first value to get the shape. fit rounds the estimated shape and returns a new
 * model. toString lists the name, shape and rate on separate lines.
 */
package unnamed;

public final class ErlangModel extends GammaDist {    
  
  private ErlangModel(int shape, double rate) {
    super(shape, rate);
    super.setName("Erlang");
  }
  
  public ErlangModel() {
    super.setName("Erlang"); 
  }
  
  public final double[] getParameters() {    
    return super.getParameters();
  }
  
  public final String[] getParameterNames() {
    String[] labels = {"k (shape):", "Lambda (rate):"};    
    return labels;
  }
  
  public final ParamSet setParameters(ParamSet param) {
    // The cast truncates toward zero, so 3.9 becomes 3, unlike the rounding used in fit.
    int shape = (int) param.getFirstValue();
    double rate = param.getSecondValue();

    int precision = 24;

    super.setParams(shape, rate, precision);    
    return param;
  }
  
  public final Distribution fit(double[] parms, int assumedShape) {    
    double[] params = roundShape(parms, assumedShape);    
    return new ErlangModel((int)params[0], params[1]);
  }

  public final double[] roundShape(double[] parms, int assumedShape) {
    // The parent's result is then rounded half up, so a shape of 2.5 becomes 3 and 2.49 becomes 2.
    double[] params = super.roundShape(parms, assumedShape);
    
    //round shape to the nearest integer
    params[0] = Math.floor((params[0] + .5));    
    return params;
  }
  
  public final String toString() {
    String[] labels = getParameterNames();
    
    StringBuffer sb = new StringBuffer();    
    sb.append(super.getName());
    sb.append("\n").append(labels[0]);//shape
    sb.append("\n").append(super.getShape());
    sb.append("\n").append(labels[1]);//rate
    sb.append("\n").append(super.getRate());
    
    return sb.toString();
  }
  
}
