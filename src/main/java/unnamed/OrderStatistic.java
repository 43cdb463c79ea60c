package unnamed;

/**
 * Selection of the k-th smallest value without sorting.
 */
public final class OrderStatistic
{
    public OrderStatistic()
    {
        
    }
    // returns the k-th smallest of the first n values (k is 1-based)
    public final double select(
        double[] x, int n, int k)
    {
        while (true)
        {
            // partition 
            double[] t = new double[n];
            double[] z = new double[n];
        
            // The pivot is the value at position k. For example, with x = {5,1,5,3} and k = 3, the
            // pivot is 5, lessCount is 2 and notGreaterCount is 4, so 5 is returned.
            double aik = x[k -1]; 

            int lessCount = 0; // count of values below the pivot (in t)
            int greaterCount = 0; // count of values above the pivot (in z)
            int notGreaterCount = 0; // count of values not above the pivot
               
            for (int i = 0; i < n; ++i)
                if (x[i] > aik)
                    z[greaterCount++] = x[i];
                else
                {               
                    ++notGreaterCount;
                                              
                    // Pivot-equal values go to neither subset, so each round shrinks n and the
                    // loop ends.
                    if (x[i] != aik)                        
                        t[lessCount++] = x[i];
                }
                

            if (k <= lessCount)
            {
                // k is contained in the smallest subset T
                n = lessCount;
                x = t;
            }
            else if (k > notGreaterCount) 
            {
                // search in z for the (k - notGreaterCount)th
                // smallest element
                n = greaterCount;
                x = z;
                // k is re-based to its rank within z, which skips all values not above the pivot.
                k = k - notGreaterCount;
            } 
            else     
                // return aik, otherwise
                return aik;
        }       
    }
}
