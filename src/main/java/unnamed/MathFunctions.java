/*
 * Provides integer power, natural logarithm, exponential and real power for doubles using only
 * arithmetic and bit manipulation of the IEEE 754 representation. ln and exp each split their
 * argument into a power of two and a small remainder. They evaluate the remainder with a fixed
 * polynomial and recombine it using the ln2_factor_hi/ln2_factor_lo pair. pow chains the two as
 * exp(e * ln(m)), so its accuracy and special cases come from both.
 */
package unnamed;

public final class MathFunctions {
	
	private static final int[] intTable = new int[] { 10680707, 7228996, 1387004, 2578385,
            16069853, 12639074, 9804092, 4427841,
            16666979, 11263675, 12935607, 2387514,
            4345298, 14681673, 3074569, 13734428,
            16653803, 1880361, 10960616, 8533493,
            3062596, 8710556, 7349940, 6258241,
            3772886, 3769171, 3798172, 8675211,
            12450088, 3874808, 9961438, 366607,
            15675153, 9132554, 7151469, 3571407,
            2607881, 12013382, 4155038, 6285869,
            7677882, 13102053, 15825725, 473591,
            9065106, 15363067, 6271263, 9264392,
            5636912, 4652155, 7056368, 13614112,
            10155062, 1944035, 9527646, 15080200,
            6658437, 6231200, 6832269, 16767104,
            5075751, 3212806, 1398474, 7579849,
            6349435, 12618859 };
    private static final double[] doubleTable = new double[] { 1.570796251296997D,
            7.549789415861596e-08D,
            5.390302529957765e-15D,
            3.282003415807913e-22D,
            1.270655753080676e-29D,
            1.2293330898111133e-36D,
            2.7337005381646456e-44D,
            2.1674168387780482e-51D
    };
    private static final double[] Q = new double[] { 0.16666666666666602D,
            -0.0027777777777015593D,
            6.613756321437934e-05D,
            -1.6533902205465252e-06D,
            4.1381367970572385e-08D };

	/**
	 * Multiplies m by itself e times, so cost grows linearly with e. For example, powInt(2, 3)
	 * gives 8, and e of 0 gives 1 for any m, including 0.
	 */
	public static double powInt(final double m, final int e){
		if(e == 0) return 1;
		if(e == 1) return m;
		if(e > 1){
			double p = 1;
			for(int i = 1; i <= e; i++)p *= m;
			return p;
		}
		return -1;//Not allowed
	}
	
	private static final double oneThird = 0.3333333333333333D;
	private static final double logCoeff1 = 0.6666666666666735D;
	private static final double logCoeff3 = 0.2857142874366239D;
	private static final double logCoeff5 = 0.1818357216161805D;
	private static final double logCoeff7 = 0.14798198605116586D;
	private static final double logCoeff2 = 0.3999999999940942D;
	private static final double logCoeff4 = 0.22222198432149784D;
	private static final double logCoeff6 = 0.15313837699209373D;
	private static final double ln2_factor_hi = 0.6931471803691238D;
	private static final double ln2_factor_lo = 1.9082149292705877e-10D;
	private static final double tooSmall = 9.5367431640625e-07D;
	
	/**
	 * Writes v as 2^k times a mantissa m below the square root of 2, takes f = m - 1, and
	 * evaluates ln(1+f) from s = f/(2+f) before adding k times the hi/lo pair. For example, ln(8)
	 * has biased exponent 1026, so k = 3 and the mantissa is 1. That makes f = 0, and the fast
	 * path returns 3 * ln2_factor_hi + 3 * ln2_factor_lo.
	 */
	public static double ln(double v){
		if(v == 0) return Double.NEGATIVE_INFINITY;
		if(v < 0) return Double.NaN;
		// Positive infinity and NaN both fail this comparison and are returned unchanged.
		if(!(v < Double.POSITIVE_INFINITY)) return v;
		long bits;
		int k;
		// v is positive here, so shifting right by 52 leaves just the biased exponent. A zero
		// exponent means a subnormal, which is scaled up by _2to54 with 54 taken back off k.
		if((k = (int) ((bits = Double.doubleToLongBits(v)) >> 52)) == 0){//if biased exponent is 0
			v *= _2to54;
			k = (int) ((bits = Double.doubleToLongBits(v)) >> 52) - 54;
		}
		k -= 1023; //Removing bias
		// Keeps the 52 mantissa bits and forces the biased exponent to 1023, giving a value in [1,
		// 2).
		bits = (bits & 0xfffffffffffffL) | 0x3ff0000000000000L;
        if ((v = Double.longBitsToDouble(bits)) >= 1.4142135623730951D){//if v >= squareRoot of 2
            v *= 0.5D;
            k++;
        }
        v--;
        // For very small f, r is f^2/2 - f^3/3, so the result is the short series f - f^2/2 +
        // f^3/3 instead of the full polynomial.
        if(Math.abs(v) < tooSmall){//Fast path
        	if(v == 0D) return ln2_factor_hi * k + ln2_factor_lo * k;
        	double r = v * v * (0.5D - v * oneThird);
        	if(k == 0) return v - r;
        	return ln2_factor_hi * k - ((r - ln2_factor_lo * k) - v);
        }
        double s = v / (2.0D + v);
        double z = s * s;
        double w = z * z;
        double R = w * (logCoeff2 + w * (logCoeff4 + w * logCoeff6)) +
        			z * (logCoeff1 + w * (logCoeff3 + w * (logCoeff5 + w * logCoeff7)));
		// Mantissa bit patterns inside this range use the form with the extra hfsq = f^2/2 term;
		// all others use the shorter form.
		if(bits >= 4608896875255300096L && bits < 4609073930987110400L){
			double hfsq = 0.5D * v * v;
			if(k == 0) return v - (hfsq - s * (hfsq + R));
			return ln2_factor_hi * k - ((hfsq - (s * (hfsq + R) + ln2_factor_lo * k)) - v);
        }else{
            if(k == 0) return v - s * (v - R);
            return ln2_factor_hi * k - ((s * (v - R) - ln2_factor_lo * k) - v);
        }
	}
	
	/**
	 * A negative m yields NaN from ln. m = 0 with positive e gives exp(-infinity), which falls
	 * below exp's lower bound and returns 0.
	 */
	public static double pow(final double m, final double e){
		return exp(e * ln(m));
	}
	
	private static final double ln2inverse = 1.4426950408889634D;
	private static final double i0p1_2p_ln2 = 709.782712893384D;
	private static final double i0n1_2n_ln2 = -745.1332191019411D;
	private static final double i0p5_2exp_neg28_ln2 = 3.725290298461914e-9D;
	private static final double _2to54 = 18014398509481984D;
	
	
	/**
	 * Writes v as k times ln 2 plus a remainder held as hi - lo, and evaluates the remainder with
	 * the Q polynomial. It then scales by 2^k by adding k directly to the exponent bits of the
	 * result.
	 */
	public static double exp(double v){
		// Arguments beyond these bounds return infinity or zero straight away.
		if(v > i0p1_2p_ln2) return Double.POSITIVE_INFINITY;
		if(v < i0n1_2n_ln2) return 0D;
		double hi = 0D, lo = 0D;
		int k = 0;
		double m_v = Math.abs(v);
		if(m_v > 0.34657359027997264D){
			if(m_v < 1.0397207708399179D){
				hi = m_v - ln2_factor_hi;
				lo = ln2_factor_lo;
				k = 1;
			}else{
				// Rounds |v| times ln2inverse to the nearest integer; adding 0.5 before truncation
				// works because m_v is non-negative. For example, m_v = 3 gives (int)(4.33 + 0.5)
				// = 4.
				k = (int)(ln2inverse * m_v + 0.5D);
				hi =  m_v - k * ln2_factor_hi;
				lo = k * ln2_factor_lo;
			}
			// The reduction used |v|, so the signs of hi, lo and k are restored for negative v.
			if(v < 0D){
				hi = -hi;
				lo = -lo;
				k = -k;
			}
			v = hi - lo;
		}else if(m_v < i0p5_2exp_neg28_ln2) return 1D + v;
		double t = v * v;
		double c = v - t * (Q[0] + t * (Q[1] + t * (Q[2] + t * (Q[3] + t * Q[4]))));
		// With k = 0 no exponent adjustment is needed.
		if(k == 0) return 1D - (v * c / (c - 2D) - v);
		double y = 1D - (lo - (v * c / (2D - c)) - hi);
		if(y != 0D && y != Double.NEGATIVE_INFINITY && y < Double.POSITIVE_INFINITY && k != 0){
			int exp;
			long bits;
			if((exp = ((int)((bits = Double.doubleToLongBits(y)) >> 52)) & 0x7ff) == 0){//if biased exponent is 0
				y *= _2to54;
				exp = ((int)((Double.doubleToLongBits(y)) >> 52) & 0x7ff) - 54;
			}
			// exp is now the final biased exponent. Above 2046 it cannot be stored, so infinity
			// carrying y's sign is returned.
			if((exp = exp + k) > 2046) return y * Double.POSITIVE_INFINITY;//Infinity
			if(exp > 0) return Double.longBitsToDouble((bits & 0x800fffffffffffffL) | ((long)exp << 52));
			// Exponents from -53 to 0 are built with 54 added and then scaled down by the
			// constant. Anything lower becomes a signed zero.
			if(exp > -54){
				exp += 54;
				y = Double.longBitsToDouble((bits & 0x800fffffffffffffL) | ((long)exp << 52));
				return y * 5.551115123125783e-17D;
			}	
			return y * 0D;
		}
		return y;
	}
}
