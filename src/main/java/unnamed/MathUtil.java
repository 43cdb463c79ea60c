/*
 * Number helpers for rounding, an interpolated percentile, integer powers, factorials as doubles,
 * ln(1 + x) and truncating decimal text. All methods are static and stand alone, apart from
 * log1p's calls to MathFunctions.
 */
package unnamed;

public final class MathUtil {

    public static int round(float x) {
        return (int)Math.floor(x + 0.5f);
    }

    public static long roundLong(double d) {
        return (long)Math.floor(d + 0.5);
    }

    /**
     * Uses positions in z as given, so z must already be sorted for a true percentile. Example:
     * five values at percentile 25 give k = 1.5, so the result is z[0] + 0.5 × (z[1] − z[0]); at
     * percentile 50, k = 3 is whole and z[2] is returned. With two values the percentile is
     * ignored.
     */
    public static double percentile(final double[] z, final int percentile) {
        final int length = z.length;
        double ret = 0.0;
        if (length == 0) {
            ret = 0.0;
        }
        else if (length == 1) {
            ret = z[0];
        }
        else if (length == 2) {
            ret = (z[0] + z[1]) / 2.0;
        }
        else {
            final double k = percentile / 100.0 * (length + 1);
            final double floor = Math.floor(k);
            final double dec = k - floor;
            if (dec == 0.0) {
                ret = z[(int)(k - 1.0)];
            }
            else {
                final double yn1 = z[(int)(floor - 1.0)];
                ret = dec * (z[(int)floor] - yn1) + yn1;
            }
        }
        return ret;
    }
    
    /**
     * Repeated multiplication; an index of 0 or below returns 1.0.
     */
    public static double power(final double val, int index) {
        double ret = 1.0;
        if (index > 0) {
            while (index-- > 0) {
                ret *= val;
            }
        }
        return ret;
    }

    /**
     * Returns ln(1 + x), not ln(x). For x in [0, 0.5] it sums 149 series terms; elsewhere it
     * defers to MathFunctions.ln, since the series converges too slowly near 1.
     */
    public static double log1p(final double x) {
        double sum = 0.0;
        if (x <= -1.0) {
            return Double.NEGATIVE_INFINITY;
        }
        if (x < 0.0 | x > 0.5) {
            return MathFunctions.ln(1.0 + x);
        }
        // Alternating series x − x²/2 + x³/3 − …, adding odd powers and subtracting even ones up
        // to x^149.
        for (int i = 1; i < 150; ++i) {
            if (i % 2 == 0) {
                sum -= MathFunctions.powInt(x, i) / i;
            }
            else {
                sum += MathFunctions.powInt(x, i) / i;
            }
        }
        return sum;
    }

    /**
     * Returns a double, so values past 20! still fit; it reaches infinity from 171!, and n of 0 or
     * below returns 1.0.
     */
    public static double factorial(int n) {
        double ret = 1.0;
        while (n > 0) {
            ret *= n;
            --n;
        }
        return ret;
    }

    /**
     * Truncates, without rounding, the fraction digits of Double's text and keeps any exponent.
     * Example: 3.14159 with 2 gives 3.14, and 1.23456E-5 with 2 gives 1.23E-5; with 0, 3.14159
     * becomes 3. and then a 0 is inserted, giving 3.0. NaN, infinities, zero and a decimal count
     * of 24 or more are returned as Double's own text.
     */
    public static StringBuffer formatValue(final double d, final int decimal) {
        final Double val = new Double(d);
        final StringBuffer str = new StringBuffer();
        int exp;
        int decStart = 0;
        if (val.isNaN() | val.isInfinite() | d == 0.0 | decimal >= 24) {
            str.append(val);
        } else {
            str.append(d);
            exp = str.length() - 1;
            int i = str.length();
            while (--i >= 0) {
                if (str.charAt(i) == 'E') {
                    exp = i - 1;
                    i = 0;
                }
            }
            i = 0;
            while (i <= str.length()) {
                if (str.charAt(i) == '.') {
                    decStart = i;
                    if (i + decimal < exp) {
                        str.delete(decStart + 1 + decimal, exp + 1);
                    }
                    i = str.length() + 1;
                }
                ++i;
            }
            if (decimal == 0) {
                str.insert(decStart + 1, "0");
            }
        }
        return str;
    }
}
