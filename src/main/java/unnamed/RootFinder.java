package unnamed;

public final class RootFinder
{
   /**
    * This method implements the Brent algorithm for finding roots
    * of a univariate real-valued function inside a given interval.
    * @param a	The lower bound of the interval.
    * @param b	The upper bound of the interval.
    * @param f	The function to solve.
    * @param tol	The stopping tolerance to determine root.
    * @return	A real number close to a root of f in [a,b].
    */

   public static double brent (double a, double b, UnivariateFunction f,
                               double tol)
   {
      double epsilon = 4.440892098500626e-16;
      double macpre = 7.220446049250313e-16;

      int max_iteration = 100;

      double result = 0.0;

      // Need an initial interval a, b such that f(a), f(b) have opposite
      // signs

      double c = 0.0; // Initialize before used

      // Ensure b >= a
      if (b < a)
      {
         double temp = b;
         b = a;
         a = temp;
      }

      double fa = f.evaluate (a);
      double fb = f.evaluate (b);

      c = a;
      double fc = fa;
      double d = b - a;
      double e = d;

      tol = macpre + tol;

      // Swapping keeps b as the point with the smaller |f|, the current best estimate, and c on
      // the other side of the root.
      if (Math.abs (fc) < Math.abs (fb))
      {
         a = b;
         b = c;
         c = a;

         fa = fb;
         fb = fc;
         fc = fa;
      }

      // Runs at most 100 iterations. If none converges, the last b is returned without any signal.
      for (int i = 0; i < max_iteration; i++)
      {
         // Set Tolerance & m
         double tol_act = tol + 2.0 * epsilon * Math.abs (b);
         double m = 0.5 * (c - b); // Bisection width

         // Test to see if this is the root:

         if (Math.abs (fb) == 0.0 ||
             Math.abs (m) <= tol_act)
         {
            result = b;
            break;
         }

         // Determine if a bisection is necessary:
         if (Math.abs (e) >= tol_act && Math.abs (fa) > Math.abs (fb))
         {
            double p;
            double q;

            // Determine if inverse cubic interpolation is possible:
            // a, b, c distinct
            if (a != c)
            {
               // Attempt inverse cubic interpolation
               final double F_a = fa / fc;
               final double F_b = fb / fc;
               final double F_c = fb / fa;

               p = F_c * (2.0 * m * F_a * (F_a - F_b) - (b - a) * (F_b - 1.0));
               q = (F_a - 1.0) * (F_b - 1.0) * (F_c - 1.0);
            }
            else
            {
               // Linear interpolation
               final double F_a = fb / (fa);
               p = 2.0 * m * F_a;
               q = 1.0 - F_a;
            }

            // Check bounds
            if (p > 0.0)
            {
               // Normalizes the sign so p >= 0, with the step direction carried by q.
               q = -q;
            }
            else
            {
               p = -p;
            }

            // Is interpolated point acceptable?
            if (2.0 * p >= 3.0 * m * q - Math.abs (tol_act * q) ||
                p >= Math.abs (0.5 * e * q))
            {
               e = m;
               d = m;
            }
            else
            {
               e = d;
               d = p / q;
            }
         }
         else
         {
            // Interval too small or last step was not decreased quickly enough
            // -- use bisection
            e = m;
            d = m;
         }

         // Set a to the old b
         a = b;
         fa = fb;

         // Determine next guess
         if (Math.abs (d) > tol_act)
         {
            // Interpolation moved more than tolerance
            b = b + d;
         }
         // Else we have reached the desired tolerance
         else if (m < 0.0)
         {
            b = b - tol_act;
         }
         else
         {
            b = b + tol_act;
         }

         // Evaluate function at this point
         fb = f.evaluate (b);

         // Determine if the root is between a, b or b, c

         if (fb * (fc / Math.abs (fc)) > 0.0)
         {
            // root is between a, b --> make b the new c
            c = a;
            fc = fa;
            e = b - a;
            d = e;
         }
         else
         {
            // root is between b, c --> shrink interval
            // Shift bounds to c, a
            a = b;
            b = c;
            c = a;
            fa = fb;
            fb = fc;
            fc = fa;
         }
      }

      result = b;
      return (result);
   }

   /**
    * Bisection on [a, b], with a and b swapped if given reversed. It stops after 1200 iterations
    * and returns the last midpoint.
    */
   public static double bisect (double a, double b, UnivariateFunction f,
                                double tol)
   {
      final int MAX_ITER = 1200;
      double result = 0.0;

      // Ensure b >= a
      if (b < a)
      {
         double temp = b;
         b = a;
         a = temp;
      }

      double left = a;
      double right = b;
      double midpoint = left;

      f.evaluate (b);
      double f_a = f.evaluate (a);

      final double tol_nonzero = 2.25e-308;

      int i = 0;
      boolean done = false;

      while (!done)
      {
         midpoint = (left + right) / 2.0;
         final double f_mid = f.evaluate (midpoint);

         if (Math.abs (f_mid) <= tol_nonzero ||
             Math.abs (right - left) <= tol * (Math.abs (midpoint)) ||
             Math.abs (right - left) <= 0.0)
         {
            result = midpoint;
            break;
         }
         else if (f_mid * f_a < 0.0)
         {
            right = midpoint;
         }
         else
         {
            left = midpoint;
         }

         if (++i > MAX_ITER)
         {
            done = true;
         }
      }

      result = midpoint;
      return (result);
   }
}
