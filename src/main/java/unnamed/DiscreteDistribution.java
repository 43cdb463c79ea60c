package unnamed;

/**
 * This is the base class for the discrete univariate distributions.
 * Subclasses may optimize some of the methods.
**/

public abstract class DiscreteDistribution extends Distribution
{
  public double tolerance = 1.0e-16;

  protected double[] cdfTable     = null;    // cdf values up to lowerIndex, tail values above it
  protected double[] pmfTable = null;    // P(X = k) table

  protected int offset     = 0;       // offset between cdf array index and value
  protected int upperIndex = 0;       // largest value in the table
  protected int lowerIndex = 0;       // value where the search switches to the tail values

  protected int minValue = Integer.MIN_VALUE;
  protected int maxValue = Integer.MAX_VALUE;


  /**
   *  cumulative distribution function
   *  @param x  the value
   *  @return the cumulative probability
  **/
  public final double cumulative (double x)
  {
    // x is rounded down. 2.9 uses cdf(2), and -0.5 uses cdf(-1), which is 0.
    return cdf ((int) Math.floor (x));
  }


  /**
   *  cumulative distribution function at an integer value
   *  @param x  the value
   *  @return the cumulative probability
  **/
  public abstract double cdf (int x);


  /**
   *  survival function
   *  @param x  the value
   *  @return the tail probability
  **/
  public final double survival (double x)
  {
    return survivalAt ((int) x);
  }


  /**
   *  survival function at an integer value: 1 - cdf of (x - 1)
   *  @param x  the value
   *  @return the tail probability
  **/
  public double survivalAt (int x)
  {
    // The tail at x includes P(X = x), hence cdf at x - 1.
    return 1.0 - cdf (x - 1);
  }


  /**
   *  quantile function
   *  @param u  probability
   *  @return the quantile for u
  **/
  public double quantile (double u)
  {
    return quantileIndex (u);
  }

  
  /**
   *  Finds the value for the probability u by bisection over the table.
   *
   *  @param u  the probability
   *  @return the value
  **/
  public int quantileIndex (double u)
  {
    if (u < 0 || u > 1)
    {
      throw new IllegalArgumentException ("u is not in [0,1]");
    }

    // The limits map to minValue and maxValue, which default to the full int range.
    if (u <= 0)
    {
      return (minValue);
    }

    if (u >= 1)
    {
      return (maxValue);
    }

    int result = 0;

    // cdfTable must be filled, and lowerIndex and upperIndex set, before this runs. The lower part
    // is compared with u and the upper part with 1 - u.
    if (u <= cdfTable[lowerIndex - offset])
    {
      if (u <= cdfTable[0])
      {
        return (offset);
      }

      // bisection search
      int b = 0;
      int e = lowerIndex - offset;

      // Finds the smallest index whose cdf entry is at least u.
      while (b < e)
      {
        final int mid = (b + e) / 2;

        if (u > cdfTable[mid])
        {
          b = mid + 1;
        }
        else
        {
          e = mid;
        }
      }

      result = b;
    }
    else
    {
      // The upper part holds tail values that shrink as the index grows, so the search uses 1 - u.
      final double u2 = 1.0 - u;

      if (u2 < cdfTable[upperIndex - offset])
      {
        return (cdf (upperIndex - 1) >= u ? upperIndex - 1 : upperIndex);
      }

      // bisection search
      int b = lowerIndex - offset + 1;
      int e = upperIndex - offset;

      while (b < e)
      {
        final int mid = (b + e) / 2;

        if (u2 < cdfTable[mid])
        {
          b = mid + 1;
        }
        else
        {
          e = mid;
        }
      }

      result = b;
      --result;

      // When u is the cdf of a value itself, rounding in 1 - u can leave the search one too high,
      // here and at upperIndex above.
      if (cdf (result + offset - 1) >= u)
      {
        --result;
      }
    }

    // Adding offset turns a table index into a value. With offset 3, index 2 is value 5.
    return (result + offset);
  }
}
