/*
 * Models the Laplace distribution with location mu and scale beta, computing density, cumulative,
 * survival and quantile in closed form from the two fields. cumulative and survival split at mu
 * and quantile inverts that split. fit returns a new instance estimated from the data, while
 * setParameters changes this one in place.
 */
package unnamed;

/**
 * This class implements the Laplace distribution,
 * also called double-exponential distribution.
 *
 */
public final class LaplaceDistribution extends AbstractDistribution
{

private double mu;
private double beta;

/**
 * Constructs a new Laplace distribution
 * with location parameter mu = 0 and scale parameter beta = 1.
 */
public LaplaceDistribution ()
{
   super.setName ("Laplace");
   mu = 0.0;
   beta = 1.0;
}


/**
 * Used by fit; it rejects a non-positive scale, so every instance it builds has beta > 0.
 */
private LaplaceDistribution (double mu, double beta)
{
   super.setName ("Laplace");

   if (beta <= 0.0)
   {
      throw new IllegalArgumentException ("beta <= 0");
   }

   this.mu = mu;
   this.beta = beta;
}

/* This method will throw an IllegalArgumentException if beta <= 0. */

public final double density (double x)
{
   double b = beta;
   double m = mu;

    if (b <= 0.0)
    {
       throw new IllegalArgumentException ("beta <= 0");
    }

    return MathFunctions.exp (-Math.abs (x - m) / b) / (b * 2.0);
}

public final double cumulative (double x)
{
    double b = beta;
    double m = mu;

    // Splitting at mu keeps the exponent at or below zero, so exp stays at most 1; at x = mu the
    // result is 0.5.
    if (x <= m)
    {
      return (0.5 * MathFunctions.exp ((x - m) / b));
    }

    return 1.0 - 0.5 * MathFunctions.exp ((m - x) / b);
}

public final double survival (double x)
{
   double b = beta;
   double m = mu;

   if (x <= m)
   {
      return (1.0 - 0.5 * MathFunctions.exp ((x - m) / b));
   }

   return (0.5 * MathFunctions.exp ((m - x) / b));
}

public final double quantile (double u)
{
   double b = beta;
   double m = mu;

   if (u < 0.0 || u > 1.0)
   {
      throw new IllegalArgumentException ("u should be in [0,1]");
   }

   if (u <= 0.0)
   {
      return Double.NEGATIVE_INFINITY;
   }

   if (u >= 1.0)
   {
      return Double.POSITIVE_INFINITY;
   }

   // Inverts cumulative on each side of the median: with mu = 0, beta = 1 and u = 0.25, ln(0.5)
   // gives about -0.693, and cumulative there is 0.5 * exp(-0.693) = 0.25.
   return m + b * (u > 0.5 ? -MathFunctions.ln (2.0 - u * 2.0) 
                           : MathFunctions.ln (u * 2.0));
}


public final Distribution fit (double[] values, int n)
{
   if (n <= 0)
   {
      throw new IllegalArgumentException ("n <= 0");
   }

   double[] param = new double[2];

   param[0] = new Empirical (values).median ();

   double sum = 0.0;

   for (int i = 0; i < n; i++)
   {
      sum += Math.abs (values[i] - param[0]);
   }

   // The scale is the mean absolute deviation of the first n values about param[0]; with param[0]
   // = 2 and values 1, 2, 6 it is (1 + 0 + 4) / 3 = 5/3.
   param[1] = sum / n;

   return new LaplaceDistribution (param[0], param[1]);
}


public final double[] getParameters ()
{
   return (new double[] { mu, beta });
}


public final String[] getParameterNames ()
{
   return (new String[] { "Mu (loc.):", "Beta (scale):" });
}


public final ParamSet setParameters (ParamSet p)
{
   // Throws IllegalArgumentException if beta is not positive

   double a = p.getFirstValue ();
   double b = p.getSecondValue ();

   // Checked before either field is assigned, so a rejected ParamSet leaves mu and beta unchanged.
   if (b <= 0.0)
   {
      throw new IllegalArgumentException ("beta <= 0");
   }

   mu = a;
   beta = b;

   return p;
}

public final String toString ()
{
   String[] names = getParameterNames ();

   StringBuffer s = new StringBuffer ();
   s.append (super.getName ()).append ("\n").append (names[0]).append ("\n")
    .append (mu).append ("\n").append (names[1]).append ("\n").append (beta);

   return (s.toString ());
}
}
