package unnamed;

/**
  * This class computes the count, mean, variance, and standard
  * deviation incrementally.
  */

public final class RunningStats
{
   private int count; // Number of data values so far

   // All of the following are valid only if n > 0:
   private double runningMean;  // Mean of all the data values
   private double mean;
   private double sumSquaredDev; // Sum of squared deviations
   private double updatedSumSquaredDev;
   private double sum;

   private double min;
   private double max;

   /**
     * Constructs a stats object.
     */
   public RunningStats ()
   {
      reset ();
   }

   /**
    * addAll resets first, so this constructor starts from an empty state.
    */
   public RunningStats (final double[] data)
   {
      addAll (data);
   }

   /**
     * Reset the object
     */
   public final void reset ()
   {
      // Don't need zeroing of mean and sumSquaredDev
      count = 0;
      sum = 0.0;

      // Min and max are overwritten by the first add, so these zeros show only while count is 0.
      min = 0;
      max = 0;
   }


   public final void add (final double data)
   {
      sum += data;
      ++count;

      if (count == 1)
      {
         // Assign all the running variables.
         // runningMean is valid only when count > 0
         // sumSquaredDev is valid only when count > 1
         runningMean = data;
         sumSquaredDev = 0.0;
         min = data;
         max = data;
      }
      else
      {
         // Incremental (Welford) update. After 1 and 3 (mean 2, sumSquaredDev 2), adding 5 gives
         // mean 3 and 2 + 3*2 = 8.
         mean = runningMean + (data - runningMean) / count;
                                     
         updatedSumSquaredDev = 
            sumSquaredDev + (data - runningMean) * (data - mean);

         // The new mean is committed only after both old and new means have fed the
         // squared-deviation update.
         runningMean = mean;
         sumSquaredDev = updatedSumSquaredDev;

         // Once count > 1, min <= max holds, so a value can't be both a new min and a new max.
         if (data < min)
         {
            min = data;
         }
         else if (data > max)
         {
            max = data;
         }
      }
   }


   private void addAll (final double[] data)
   {
      reset ();

      for (double value : data)
      {
         add (value);
      }
   }

   public final int getCount ()
   {
      return (count);
   }

   /**
     * Returns the mean of the numbers.
     */
   public final double getMean ()
   {
      // An empty object reports a mean of 0.
      return (count > 0 ? runningMean : 0.0);
   }

   /**
     * Returns the sample variance.
     */
   public final double getVariance ()
   {
      // Divides by count - 1 (sample variance). The 1, 3, 5 example gives 8 / 2 = 4. Fewer than
      // two values yield 0.
      return (count > 1 ? updatedSumSquaredDev / (count - 1) : 0.0);
   }

   /**
     * Returns the sample standard deviation.
     */
   public final double getStdDev ()
   {
      return (Math.sqrt (getVariance ()));
   }

   public final double getSum ()
   {
      return (sum);
   }


   public final String toString ()
   {
      final StringBuffer s = new StringBuffer ("\nN Data Points: ").append (count)
                   .append ("\nMin Data value: ").append (min)
                   .append ("\nMax Data value: ").append (max)
                   .append ("\nSample Mean: ").append (MathUtil.formatValue (getMean (), 3))
                   .append ("\nSample Std Dev: ").append (MathUtil.formatValue (getStdDev (), 3))
                   .append ("\nSample Variance: ").append (MathUtil.formatValue (getVariance (), 3));

      return (s.toString ());
   }
}
