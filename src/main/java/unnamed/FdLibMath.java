/*
 * Computes e^x − 1, arctangent and hyperbolic tangent in double precision from the IEEE 754 bit
 * pattern, with highWord and fromWords splitting a double into its 32-bit halves and rebuilding
 * it. Each function screens extreme arguments by the high word, reduces the argument and evaluates
 * a polynomial; tanh takes its result from expm1.
 */
package unnamed;

public final class FdLibMath {

  public final double expm1(double d) {
    boolean signBit = d < 0.0D;
    double c = 0.0D;
    long high;
    long low;
    {
      // Range tests use the high word of |d|; the low word only tells NaN from infinity.
      double abs = Math.abs(d);
      long bits = Double.doubleToLongBits(abs);
      high = highWord(bits);
      low = bits & 0xFFFFFFFFL;
    }
    /* filter out huge and non-finite argument */
    if (high >= 0x4043687A) { /* if  |d|>=56*ln2 */
      if (high >= 0x40862E42) { /*  if |d|>=709.78... */
        if (high >= 0x7ff00000) {
          if (((high & 0xfffff) | (low & 0xFFFFFFFFL)) != 0) {
            return d; /* NaN */
          } else {
            return (signBit ? (-1.0) : d); /* exp(+-inf)={inf,-1} */
          }
        }
        if (d > 7.09782712893383973096e+02) {
          /* overflow */
          return Double.POSITIVE_INFINITY;
        }
      }

      // e^d is then below 2^-56, too small to move the result off −1.
      if (signBit) { /* if d < -56*ln2, return -1.0 */
        return -1.0;
      }
    }

    int k;
    /* argument reduction */
    if (high > 0x3FD62E42) { /* |d| > 0.5 ln2 */
      double hi;
      double lo;
      // ln2 is split into hi and lo parts so hi − lo keeps bits one double would lose; near ±ln2,
      // k is ±1 directly.
      if (high < 0x3FF0A2B2) { /* and |d| < 1.5 ln2 */
        if (signBit) {
          hi = d + 0.6931471803691238D;
          lo = -1.9082149292705877e-10D;
          k = -1;
        } else {
          hi = d - 0.6931471803691238D;
          lo = 1.9082149292705877e-10D;
          k = 1;
        }
      }

      else {
        // Adding ±0.5 before the truncating cast rounds half away from zero: a product of 2.7
        // gives 3, −2.7 gives −3.
        k = (int) (d * 1.4426950408889634D + (signBit ? -0.5D : 0.5D));
        double t = k;
        hi = d - t * 0.6931471803691238D; /* t*ln2_hi */
        lo = t * 1.9082149292705877e-10D; /* t*ln2_lo */
      }

      d = hi - lo;
      // c keeps the rounding error of hi − lo and is folded into e below.
      c = hi - d - lo;
    }

    /* |d| < 2^(-54) */
    else if (high < 0x3C900000) {
      return d;
    } else {
      k = 0;
    }

    /* d is now in primary range */

    double hfx = d * 0.5D;
    double hxs = d * hfx;
    double r1 = 1.0 + hxs
        * (-3.33333333333331316428e-02 + hxs
            * (1.58730158725481460165e-03 + hxs
                * (-7.93650757867487942473e-05 + hxs
                    * (4.00821782732936239552e-06 + hxs * -2.01099218183624371326e-07))));
    double t = 3.0D - r1 * hfx;

    double e = hxs * ((r1 - t) / (6.0D - d * t));

    if (k == 0) {
      return d - (d * e - hxs);
    }

    e = d * (e - c) - c;
    e -= hxs;

    if (k == -1) {
      return 0.5 * (d - e) - 0.5D;
    }

    if (k == 1) {
      if (d < -0.25D) {
        return -2.0D * (e - (d + 0.5D));
      } else {
        return 1.0D + 2.0D * (d - e);
      }
    }

    // k << 20 lands on the exponent bits of the high word, so adding it multiplies by 2^k; 1 is
    // subtracted only afterwards.
    if (k <= -2 || k > 56) { /* suffice to return exp(d)-1 */
      double y = 1.0 - (e - d);
      long bits = Double.doubleToLongBits(y);
      return fromWords(bits & 0xFFFFFFFFL, highWord(bits) + (k << 20)) - 1.0;
    }

    long oneBits = Double.doubleToLongBits(1.0D);
    double y;
    // For k below 20, 2^-k fits in the high word's mantissa, so scale is 1 − 2^-k: for k = 3,
    // 0x3ff00000 − 0x40000 = 0x3fec0000, which is 0.875.
    if (k < 20) {
      /* 1 - 2^-k */
      double scale = fromWords(oneBits & 0xFFFFFFFFL, 0x3ff00000L - (0x200000L >> k));
      y = scale - (e - d);
    } else {
      /* 2^-k */
      double scale = fromWords(oneBits & 0xFFFFFFFFL, (0x3ffL - k) << 20);
      y = d - (e + scale) + 1.0;
    }
    long bits = Double.doubleToLongBits(y);
    return fromWords(bits & 0xFFFFFFFFL, highWord(bits) + (k << 20));
  }

  public static double atan(double d) {
    double s1;
    double w, t1, t2;

    boolean sign;
    if (sign = (d < 0.0D)) {
      d = -d;
    }
    if (d >= 7.378697629483821E19) { /* |d| >= 2^66 */
      return (sign ? -1.5707963267948966 : 1.5707963267948966);
    }
    double s2;
    // Each branch rewrites d through atan(d) = atan(a) + atan((d − a)/(1 + a·d)) for an anchor a,
    // with s1 + s2 holding atan(a) in two parts; the last uses atan(d) = π/2 + atan(−1/d).
    if (d >= 0.4375D) {
      if (d < 1.1875D) {
        if (d < 0.6875D) { /* 7/16 <= |d| < 11/16 */
          d = (d * 2.0D - 1.0D) / (d + 2.0D);
          s1 = 0.4636476090008061D; /* atan(0.5) */
          s2 = 2.2698777452961687e-17D;
        } else { /* 11/16 <= |d| < 19/16 */
          d = (d - 1.0D) / (d + 1.0D);
          s1 = 0.7853981633974483D; /* atan(1) */
          s2 = 3.061616997868383e-17D;
        }
      } else {
        if (d < 2.4375D) { /* |d| < 39/16 */
          d = (d - 1.5D) / (1.0D + d * 1.5D);
          s1 = 0.982793723247329D; /* atan(1.5) */
          s2 = 1.3903311031230998e-17D;
        } else {
          d = -1.0D / d;
          s1 = 1.5707963267948966D; /* atan(inf) */
          s2 = 6.123233995736766e-17D;
        }
      }
    } else if (d >= 1.862645149230957e-09) { /* |d| >= 2^-29 */
      s1 = 0.0;
      s2 = 0.0;
    } else {
      return (sign ? (-d) : d);
    }

    // The series is split into two polynomials in d^4, t2 and t1, taking alternate coefficients.
    w = d * d;
    t1 = w * w;
    t2 = w * (3.33333333333329318027e-01
        + t1 * (1.42857142725034663711e-01 + t1 * (9.09088713343650656196e-02
            + t1 * (6.66107313738753120669e-02
                + t1 * (4.97687799461593236017e-02 + t1 * 1.62858201153657823623e-02)))));
    t1 = t1 * (-1.99999999998764832476e-01
        + t1 * (-1.11111104054623557880e-01 + t1 * (-7.69187620504482999495e-02
            + t1 * (-5.83357013379057348645e-02 + t1 * -3.65315727442169155270e-02))));

    if (s1 == 0.0) {
      return (sign ? (d * (t1 + t2) - d) : (d - d * (t1 + t2)));
    }

    d = s1 - ((d * (t1 + t2) - s2) - d);
    // atan is odd, so the sign removed at the start returns here.
    return (sign ? -d : d);
  }

  public final double tanh(double d) {
    if (d == Double.POSITIVE_INFINITY) {
      return 1.0D;
    } else if (d == Double.NEGATIVE_INFINITY) {
      return -1.0D;
    } else if (d != d) {
      return d;
    }

    long bits = Double.doubleToLongBits(d);
    long high = highWord(bits) & 0x7fffffffL;

    double ret;
    if (high < 0x40360000) { /* |d| < 22 */
      if (high < 0x3C800000) { /* |d| < 2**-55 */
        return d * (1.0 + d);
      }

      // Both forms equal tanh|d|: with t = expm1(2|d|), 1 − 2/(t + 2); with t = expm1(−2|d|),
      // −t/(t + 2).
      if (high >= 0x3FF00000) {/* |d| >=1 */
        ret = expm1(2.0 * Math.abs(d));
        ret = 1.0 - 2.0 / (ret + 2.0);
      } else {/* 2**-55 <= |d| < 1 */
        ret = expm1(-2.0 * Math.abs(d));
        ret = -ret / (ret + 2.0);
      }
    }

    /* |d| >= 22 */
    else {
      // From |d| = 22 on, 1 − tanh|d| is below the resolution of a double near 1.
      ret = 1.0;
    }

    if (d >= 0.0d) {
      return ret;
    }
    return -ret;
  }

  private static long highWord(long bits) {
    return bits >> 32;
  }

  private static double fromWords(long lowWord, long highWord) {
    // Both words are masked to 32 bits, so adding k << 20 to the high word cannot spill into other
    // bits.
    return Double.longBitsToDouble((highWord & 0xFFFFFFFFL) << 32
        | (lowWord & 0xFFFFFFFFL));
  }
}
