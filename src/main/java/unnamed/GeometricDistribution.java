package unnamed;

/**
 * This class implements the geometric distribution. We use the definition
 * where the PMF is p (1 - p)^x and x = 0, 1, 2, 3, ..., where 0 &lt; p &lt; 1.
 * In other words, the distribution extends to infinity; the distribution is
 * a Bernoulli process; and x = 0 has the highest probability; and the
 * probability of success in a trial is the same at all points in the process.
 */
public final class GeometricDistribution extends ContinuousDistribution
{
   /* Parameter for the geometric distribution; must satisfy 0 < p < 1 */
   private double successProbability;
   /**
    * ln(1 - p), set with p by setProbability; quantile divides by it.
    */
   private double logFailureProb;


   public GeometricDistribution ()
   {
      super.setName ("Geometric");
   }


   /**
     * Constructs a new geometric distribution with probability of success p.
     */
   private GeometricDistribution (double p)
   {
      super.setName ("Geometric");

      if (p < 0.0 || p > 1.0)
      {
         throw new IllegalArgumentException ("p not in range (0,1)");
      }

      this.setProbability (p);
   }


   /**
     * This method returns the probability density function
     * at the argument z.
     */
   public final double density (double z)
   {
      // z is truncated toward zero. 2.7 uses k = 2, and -0.5 uses k = 0.
      return getValueAt ((int) z);
   }


   /**
     * Returns the probability density function at k.
     */
   public final double getValueAt (int k)
   {
      // This method throws an IllegalArgumentException if p < 0 or p > 1.

      final double p = successProbability;

      if (p < 0.0 || p > 1.0)
      {
         throw new IllegalArgumentException ("p not in range (0,1)");
      }

      // Check if p = 0 or p = 1.
      if (p <= 0.0 || p >= 1.0)
      {
         return 0.0;
      }

      // Check if x is in the support of the distribution.
      if (k < 0)
      {
         return 0.0;
      }

      // With p = 0.5 and k = 2 this is 0.5 * 0.25 = 0.125.
      return p * MathFunctions.powInt (1.0 - p, k);
   }


   /**
     * This method returns the cumulative distribution function
     * at the argument z.
     * 
     * The cumulative at x is the sum of f(j) for j=0,1,2,...,x.
     * The formula for the sum is
     *    $$ 1 - (1 - p) ^ (x + 1) $$
     */
   public final double cumulative (double z)
   {
      double p = successProbability;
      int x = (int) Math.floor (z);

      if (p < 0.0 || p > 1.0)
      {
         throw new IllegalArgumentException ("p not in [0,1]");
      }

      if (x < 0)
      {
         return 0.0;
      }

      if (p >= 1.0)
      {
         return 1.0;
      }

      if (p <= 0.0)
      {
         return 0.0;
      }

      // With p = 0.5 and x = 2 this is 1 - 0.125 = 0.875.
      return 1.0 - MathFunctions.pow (1.0 - p, x + 1.0);
   }

   /**
     * This method returns the tail cumulative distribution
     * at the argument z. This is applicable only if z = 0, 1, 2, 3, .... Else
     * this method returns one.
     * 
     * If z is >= 0, the tail cumulative is the sum of f(j) for j=z,
     * z + 1, ..., Infinity.
     * The formula for the sum is $$ (1 - p) ^ z $$.
     */
   public final double survival (double z)
   {
      double p = successProbability;
      int x = (int) z;

      if (p < 0.0 || p > 1.0)
      {
         throw new IllegalArgumentException ("p not in [0,1]");
      }

      if (x < 0)
      {
         return 1.0;
      }

      if (p >= 1.0)
      {
         return 0.0;
      }

      if (p <= 0.0)
      {
         return 1.0;
      }

      // The tail includes x itself. With p = 0.5 and x = 2 this is 0.25, which equals 1 - cdf(1) =
      // 1 - 0.75.
      return MathFunctions.powInt (1.0 - p, x);
   }

   /**
     * This method returns the quantile associated with the given probability value
     * for this distribution.
     * @param probValue	A probability value in the interval [0,1].
     * @exception IllegalArgumentException
     *			The argument is not in the interval [0,1].
     */

   public final double quantile (double probValue)
   {
      double u = probValue;

      if (u > 1.0 || u < 0.0)
      {
         throw new IllegalArgumentException ("u not in [0,1]");
      }

      // Check whether p = 1 or 0
      if (successProbability >= 1.0)
      {
         return 0;
      }
      else if (u <= 0.0)
      {
         return 0;
      }
      else if (u >= 1.0 || successProbability <= 0.0)
      {
         // Integer.MAX_VALUE is the value returned for an unbounded quantile.
         return Integer.MAX_VALUE; // INF
      }

      // Get the infimum number x that satisfies u <= F(x). When u is F(x - 1) itself the ratio is
      // a whole number, which floor keeps one too high.
      int x = (int) Math.floor (MathUtil.log1p (-u) / logFailureProb);
      return (x > 0 && cumulative (x - 1) >= u) ? x - 1 : x;
   }

   /**
     * Computes maximum-likelihood estimates of the parameter p
     * for the geometric distribution, based on n independent
     * observations in values, and returns a distribution with the estimate.
     * @param values  The n observations.
     * @param n  The number of observations.
     */
   public final Distribution fit (double[] values, int n)
   {
      double[] param = new double[1]; // One parameter to be fitted

      if (n <= 0)
      {
         throw new IllegalArgumentException ("n <= 0");
      }

      // Compute the mean
      double mean = 0.0;

      for (int i = 0; i < n; i++)
      {
         mean += values[i];
      }

      mean = mean / n;

      // Compute the success probability
      param[0] = 1.0 / (mean + 1.0);

      return new GeometricDistribution (param[0]);
   }


   /**
     * This method sets the success probability of this distribution to p.
     * This is used to change the distribution.
     * @param p	The desired probability of success.
     */


   private void setProbability (double p)
   {
      // No range check is done here. An out-of-range p is rejected only when density, cumulative
      // or survival is called.
      this.successProbability = p;
      this.logFailureProb = MathUtil.log1p (-p);
      minValue = 0.0;
   }

//-----------------------------------------------------------------------
     // Implementation of Distribution's abstract methods
//-----------------------------------------------------------------------


   /**
     * This method sets the parameters of this distribution using the given
     * ParamSet object, and returns the ParamSet object.
     * @param params	The ParamSet object specifying the parameters to
     *			set for the distribution; the first component
     *			holds the probability of success.
     */
   public final ParamSet setParameters (ParamSet params)
   {
      setProbability (params.getFirstValue ());

      return params;
   }

   /**
     * This method returns the array of values of this distribution's
     * parameters.
     */
   public final double[] getParameters ()
   {
      return (new double[] { successProbability });
   }


   /**
     * This method returns the array of names for this distribution's
     * parameters.
     */
   public final String[] getParameterNames ()
   {
      return (new String[] { "p (success):" });
   }


   /**
     * This method returns a formatted string containing
     * this distribution's name, parameter names, and parameter values.
     */
   public final String toString ()
   {
      String[] names = getParameterNames ();

      StringBuffer s = new StringBuffer ();
      s.append (super.getName ()).append ("\n").append (names[0]).append ("\n")
       .append (successProbability);

      return (s.toString ());
   }
}
