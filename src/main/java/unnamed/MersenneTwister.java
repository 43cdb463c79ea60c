package unnamed;

import java.util.Random;

public final strictfp class MersenneTwister extends Random
{
	private int[] mt;
	private int mti;
	private int[] mag01;

	public MersenneTwister() {
		this(System.currentTimeMillis());
	}
  
	public MersenneTwister(long seed) {
		super(seed);
		// The explicit call fills the 624-word state.
		setSeed(seed);
	}

	/**
	 * Reseeding rebuilds the state, so the same seed restarts the same sequence. Only the low 32
	 * bits seed mt[0].
	 */
	public final synchronized void setSeed(long seed) {
		/* We initialize both the Random instance's seed and the MersenneTwister
		 * instance's seed.
		 */
		super.setSeed(seed);
		mt = new int[624];

		mag01 = new int[2];
		mag01[0] = 0x0;
		mag01[1] = 0x9908b0df;

		mt[0] = (int) seed;
		mti = 1;
		// The loop leaves mti at 624, so the first next() regenerates the whole block.
		while(mti < 624) {
			int s = mt[mti - 1] ^ mt[mti - 1] >>> 30;
			// Int multiplication wraps, so this is the recurrence modulo 2^32.
			mt[mti] = (1812433253 * s + mti);
			mt[mti] = (mt[mti]);
			mti++;
		}
	}

	/**
	 * A fully strict implementation of next(), also used internally by Random as
	 * a primitive form of nextInt(), nextFloat(), etc.
	 */
	protected final synchronized int next(int bits) {
		int y;

		if(mti >= 624) { // generate 624 words at one time
			int kk;
			int[] mt = this.mt;
			int[] mag01 = this.mag01;

			// 227 = 624 - 397. These words read 397 ahead; the next loop reads 227 back to wrap
			// around.
			for (kk = 0; kk < 227; kk++) {
				y = (mt[kk] & 0x80000000) | (mt[kk + 1] & 0x7fffffff);
				mt[kk] = mt[kk + 397] ^ (y >>> 1) ^ mag01[y & 0x1];
			}

			for(; kk < 623; kk++) {
				y = (mt[kk] & 0x80000000) | (mt[kk + 1] & 0x7fffffff);
				mt[kk] = mt[kk - 227] ^ (y >>> 1) ^ mag01[y & 0x1];
			}

			y = (mt[623] & 0x80000000) | (mt[0] & 0x7fffffff);
			mt[623] = mt[396] ^ (y >>> 1) ^ mag01[y & 0x1];
			mti = 0;
		}
  
		y = this.mt[mti++];
		y ^= (y >>> 11);
		y ^= ((y << 7) & 0x9d2c5680);
		y ^= ((y << 15) & 0xefc60000);
		y ^= (y >>> 18);
  
		// Keeps the high `bits` bits of the tempered word.
		return y >>> (32 - bits);
	}

	public final int nextInt(int n) {
		if (n <= 0)
			throw new IllegalArgumentException("n must be >= 0");
		
		// For a power of two, scaling the 31 random bits keeps their high bits, so n=8 yields the
		// top 3.
		if ((n & -n) == n) { // i.e., n is a power of 2
			return (int) ((n * (long) next(31)) >> 31);
		}

		int bits, val;
		do {
			bits = next(31);
			val = bits % n;
		} while(bits - val + (n - 1) < 0);
		return val;
	}

	public final double nextDouble() {
		// 26 + 27 = 53 bits, a double's full mantissa, scaled into [0,1).
		return (((long) next(26) << 27) + next(27)) / (double) (1L << 53);
	}

	public final float nextFloat() {
		// 24 bits divided by 2^24 give a float in [0,1).
		return next(24) / ((float)(1 << 24));
	}
	
}
