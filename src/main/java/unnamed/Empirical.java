package unnamed;

/**
 * Each observation has weight 1/n. sortedData must be ascending, which is not checked here. The
 * no-argument constructor leaves no data, so the lookup methods need the array constructor.
 */
public final class Empirical extends ContinuousDistribution {
  private double[] sortedData;

  private int count = 0;

  private double mean;

  private double variance;

  public Empirical() {
    this.setName("Empirical");
  }

  /**
   * Constructs an empirical distribution with the given sorted sample.
   * 
   * @throws IllegalArgumentException
   *          if x has fewer than two values.
   * @param x
   *          double[] the sorted observations.
   */
  public Empirical(double[] x) {
    this.setName("Empirical");
    if (x.length <= 1) {
      throw new IllegalArgumentException(
          "Two or more observations are needed");
    }
    this.count = x.length;
    sortedData = new double[this.count];
    // Copied, so later changes to the caller's array do not affect this distribution.
    System.arraycopy(x, 0, sortedData, 0, this.count);
    computeStats();
  }

  /**
   * Returns the probability 1/n of the ith observation.
   * 
   * @throws IllegalStateException
   *           if i is out of range.
   * @param i
   *          int the index of the observation.
   * @return double
   */
  public final double getValueAt(int i) {
    if (i < 0 || i >= this.count) {
      throw new IllegalStateException();
    }
    return 1.0 / this.count;
  }

  /**
   * Returns the cumulative probability of x in this empirical distribution.
   * 
   * @param x
   *          double the input.
   * @return double
   */
  public final double cumulative(double x) {
    if (x < sortedData[0]) {
      return 0.0;
    }
    if (x >= sortedData[this.count - 1]) {
      return 1.0;
    }
    // F(x) is the share of observations at or below x. For {1,2,3,4}, x = 2.5 gives 2/4.
    for (int i = 0; i < this.count - 1; i++) {
      if (x >= sortedData[i] && x < sortedData[i + 1]) {
        return (double) (i + 1) / this.count;
      }
    }
    // Reached only for NaN x or unsorted data.
    throw new IllegalStateException();
  }

  /**
   * Returns the survival probability of x.
   * 
   * @param x
   *          double random variate value.
   * @return double
   */
  public final double survival(double x) {
    if (x <= sortedData[0]) {
      return 1.0;
    }
    if (x > sortedData[this.count - 1]) {
      return 0.0;
    }
    // Returns the share of observations at or above x. For {1,2,3,4}, x = 2 gives 3/4.
    for (int i = 0; i < this.count - 1; i++) {
      if (x > sortedData[i] && x <= sortedData[i + 1]) {
        return (this.count - 1.0 - i) / this.count;
      }
    }
    throw new IllegalStateException();
  }

  /**
   * Returns the u.th quantile in this empirical distribution.
   * 
   * @param u
   *          double
   * @throws IllegalArgumentException
   *           if u is not in [0,1].
   * @return double
   */
  public final double quantile(double u) {
    if (u < 0.0 || u > 1.0) {
      throw new IllegalArgumentException("u must be in [0,1]");
    }
    // u = 1 is handled apart because floor(n*1) = n would be past the end.
    if (u == 1.0) {
      return sortedData[this.count - 1];
    }
    // For u in [0,1) the index is 0 to n-1. For n = 4 and u = 0.5 it is 2, the third value.
    int i = (int) Math.floor(this.count * u);
    return sortedData[i];
  }

  /**
   * Computes the sample mean and variance, and takes minimum and maximum
   * from the sorted data.
   */
  private void computeStats() {
    double delta, mean = 0., sqsum = 0.;
    int i, n = sortedData.length;
    for (i = 0; i < n; i++)
      mean += sortedData[i];

    this.mean = mean /= this.count;

    for (i = 0; i < this.count; i++) {
      delta = sortedData[i] - mean;
      sqsum += delta * delta;
    }
    // Divides by n - 1. The constructor guarantees n >= 2.
    this.variance = sqsum / (this.count - 1);
    Math.sqrt(this.variance);
    minValue = sortedData[0];
    maxValue = sortedData[this.count - 1];
  }

  /**
   * Returns the sample median.
   */
  public final double median() {
    if (count % 2 == 0) {
      // For {1,2,3,4} this gives (2+3)/2 = 2.5.
      return (sortedData[count / 2 - 1] + sortedData[count / 2]) / 2.0;
    } else {
      return sortedData[(count - 1) / 2];
    }
  }

  /**
   * Uses selection on the first length entries, so x need not be sorted. The ranks are 1-based,
   * as select takes them.
   */
  static public double medianOf(double[] x, int length) {
    OrderStatistic o = new OrderStatistic();
    if (length % 2 == 0) {
      return (o.select(x, length, length / 2) + o.select(x, length,
          length / 2 + 1)) / 2.0;
    } else {
      return o.select(x, length, (length + 1) / 2);
    }
  }

  public final double[] getParameters() {
    // Returns a copy of the sorted observations.
    double[] prm = new double[this.count];
    System.arraycopy(sortedData, 0, prm, 0, this.count);
    return prm;
  }

  public final String[] getParameterNames() {
    return new String[] { "SortedObs:" };
  }

  /**
   * Fitting is not supported for the Empirical distribution.
   * 
   * @return null
   * @param data
   *          double[]
   */
  public final Distribution fit(double[] data, int min) {
    return null;
  }

  /**
   * Setting parameters is not supported for the Empirical distribution.
   * 
   * @param p
   *          ParamSet
   * @return null
   */
  public final ParamSet setParameters(ParamSet p) {
    return null;
  }

}
