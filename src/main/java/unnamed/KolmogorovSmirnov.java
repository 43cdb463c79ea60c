/*
 * Finds the two largest one-sided gaps between the values in dArr, read as ascending, and the
 * steps of 1/n, skipping leading values within tolerance of zero.
 */
package unnamed;

public final class KolmogorovSmirnov {
  private double tolerance = 1.0e-15;

  public final double[] ksJumpStatistics(double[] dArr, double value) {
    double[] retvals = new double[2];
    int n;
    if ((n = dArr.length) <= 0) {
      retvals[1] = 0.0;
      retvals[0] = 0.0;
      System.err.println("kolmogorovSmirnovJumpOne: n <= 0");
      return retvals;
    }

    retvals[0] = 0.0;
    retvals[1] = 0.0;
    double dn = 1.0 / n;

    /* skip the observations at zero */
    int k;
    for (k = 0; k < n && dArr[k] <= 0.0 + this.tolerance; k++) {
    }
    int i;
    // Starting at k − 1 lets retvals[0], the largest (i + 1)/n − dArr[i], include the last skipped
    // value; retvals[1] takes dArr[i] − i/n from k on.
    for (i = k - 1; i < n; i++) {
      double dev;
      if (i >= 0 && (dev = (i + 1) * dn - dArr[i]) > retvals[0])
        retvals[0] = dev;
      if (i >= k && (dev = dArr[i] - i * dn) > retvals[1])
        retvals[1] = dev;
    }
    return retvals;
  }
}
