package unnamed;

import persist.FStat;

final public class HistogramBinner
{
/**
 * Computes the number of bins by the rule selected in h and stores it
 * together with the resulting bin width.
 */
final public void applyBinRule (FStat h)
{
   int n = h.getKind ();
   int len = h.getRangeStart ();
   double min = h.getMinValue ();
   double max = h.getMaxValue ();
   double stdDev = h.getStdDev ();
   boolean rf = h.isVisible ();
   double w = h.getMinimum ();

   int bins = 0;

   // The kind selects the rule. Any kind other than 0 to 5 leaves bins at 0.
   switch (n)
   {
case 0:
   // Square root bin rule

   bins = (int) (rf ? Math.floor (Math.sqrt (len)) : Math.ceil (Math.sqrt (len)));

   if (bins <= 0)
   {
      bins = 1;
   }

   break;

case 1:
   // Bin width

   if (max <= min)
   {
      bins = 1;
   }
   else
   {
      // The width is raised to at least 0.1 before dividing.
      if (w < 0.1)
      {
         w = 0.1;
      }

      bins = (int) (rf ? Math.floor ((max - min) / w) :
                   Math.ceil ((max - min) / w));
                   
      if (bins <= 0)
      {
         bins = 1;
      }
   }

   break;

case 2:
   // Sturges' formula; round to integer

   bins = (int) (rf ? Math.floor (1.0 + MathFunctions.ln (len) /
                                      MathFunctions.ln (2.0)) :
                      Math.ceil (1.0 + MathFunctions.ln (len) /
                                                 MathFunctions.ln (2.0)));

   if (bins <= 0)
   {
      bins = 1;
   }

   break;

case 3:
   // Scott's optimal bin width for a normal distribution

   w = 3.5 * stdDev / MathFunctions.pow (len, (1.0 / 3.0));
   bins = (int) (rf ? Math.floor ((max - min) / w) : 
                      Math.ceil ((max - min) / w));

   // Equal values give a zero width and 0 / 0 no bins, so one is taken, as in the rules above.
   if (bins <= 0)
   {
      bins = 1;
   }

   break;

case 4:
   // Freedman-Diaconis rule; IQR = interquartile range.

   final double[] data = h.getValues ();
   // The range is the last element minus the first, so data must be sorted ascending.
   final int endindex = data.length - 1,
             argf_1_4 = 25,
             argf_3_4 = 75;

   final double range = data[endindex] - data[0],
                f_1_4 = MathUtil.percentile (data, argf_1_4),
                f_3_4 = MathUtil.percentile (data, argf_3_4),
                iqr = f_3_4 - f_1_4,
                denom = 2.0 * iqr * MathFunctions.pow (data.length, -1.0 / 3.0);

   bins = (int) (rf ? Math.floor (range / denom) : Math.ceil (range / denom));

   // Equal quartiles give a zero width, which would ask for 2^31 - 1 bins, or none when every
   // value is equal; one bin is taken instead.
   if (iqr <= 0 || bins <= 0)
   {
      bins = 1;
   }

   break;

case 5:
   // Kind 5 keeps the bin count already stored in h.
   bins = h.getRangeEnd ();
   break;
   }

   h.setRangeEnd (bins);
   // The stored width is max - min divided by bins. It is written for every kind.
   h.setMinimum ((max - min) / bins);
}
}
