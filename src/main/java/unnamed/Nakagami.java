/*
 * Evaluates a distribution with location a, scale lambda and shape c: density works in the log
 * domain through normConst, while cumulative, survival and quantile hand lambda·(x − a)² to
 * GammaDist with shape c. setParameters must run first, since it validates the parameters and
 * computes normConst; until then scale and shape are 0, so cumulative, survival and quantile
 * throw.
 */
package unnamed;

public final class Nakagami extends AbstractDistribution {

  private double location;

  private double scale;

  private double shape;

  /**
   * Log-domain constant c·ln(lambda) − logGamma(c), set by setParameters and added inside the
   * exponent of density.
   */
  private double normConst;

  private GammaFunction gammaHelper = new GammaFunction();

  public Nakagami() {
    setName("Nakagami");
  }

  public final double density(double x) {
    // Support starts above the location; x = a itself gets 0.
    if (x <= location) {
      return 0.0;
    } else {
      return 2.0 * MathFunctions.exp(normConst + (2.0 * shape - 1.0)
        * MathFunctions.ln(x - location) - scale * (x - location)
        * (x - location));
    }
  }

  public final double cumulative(double x) {
    double c = shape;
    double l = scale;
    double a = location;
    
    if (l <= 0.0) {
      throw new IllegalArgumentException("lambda <= 0");
    }
    if (c <= 0.0) {
      throw new IllegalArgumentException("c <= 0");
    }
    if (x <= a) {
      return 0.0;
    } else {
      // The point passed is lambda·(x − a)², the transform that quantile inverts.
      return (new GammaDist()).cdf(c, 12, l * (x - a) * (x - a));
    }
  }

  public final double survival(double x) {
    double c = shape;
    double l = scale;
    double a = location;

    if (l <= 0.0) {
      throw new IllegalArgumentException("lambda <= 0");
    }
    if (c <= 0.0) {
      throw new IllegalArgumentException("c <= 0");
    }
    if (x <= a) {
      return 1.0;
    } else {
      // The upper regularized gamma at the same point, so small tails keep their precision.
      return (new GammaDist()).upperRegularized(c, 12, l * (x - a) * (x - a));
    }
  }

  public final double quantile(double u) {
    double c = shape;
    double l = scale;
    double a = location;

    if (l <= 0.0) {
      throw new IllegalArgumentException("lambda <= 0");
    }
    if (c <= 0.0) {
      throw new IllegalArgumentException("c <= 0");
    }
    if ((u > 1.0) || (u < 0.0)) {
      throw new IllegalArgumentException("u not in [0,1]");
    } else if (u <= 0.0) {
      return a;
    } else if (u >= 1.0) {
      return Double.POSITIVE_INFINITY;
    } else {
      // Inverts cumulative's transform: if G is the value from inverseCdf, x = a + √(G/lambda);
      // for lambda = 4 and G = 1 that is a + 0.5.
      return a + Math.sqrt((new GammaDist()).inverseCdf(c, 12, u) / l);
    }
  }

  public final double[] getParameters() {
    return new double[] { location, scale, shape };
  }

  public final String[] getParameterNames() {
    return new String[] { "a (loc.):", "Lambda (scale):", "c (shape):" };
  }

  public final Distribution fit(double[] data, int min) {
    return null;
  }

  public final ParamSet setParameters(ParamSet p) {
    double loc = p.getFirstValue();
    double lambda = p.getSecondValue();
    double c = p.getThirdValue();
    // Both checks run before any field is assigned, so a rejected set leaves the previous
    // parameters in place.
    if (lambda <= 0.0) {
      throw new IllegalArgumentException("lambda <= 0");
    }
    if (c <= 0.0) {
      throw new IllegalArgumentException("c <= 0");
    }
    location = loc;
    scale = lambda;
    shape = c;
    normConst = MathFunctions.ln(lambda) * c - gammaHelper.logGamma(c);
    gammaHelper.digamma(c);
    return p;
  }

  public final String toString() {
    String[] names = getParameterNames();
    StringBuffer sb = new StringBuffer();
    sb.append(getName()).append("\n").append(names[0]).append("\n").append(
      location).append("\n").append(names[1]).append("\n").append(scale)
      .append("\n").append(names[2]).append("\n").append(shape);
    return sb.toString();
  }
}
