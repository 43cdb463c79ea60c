package unnamed;

/** Power probability distribution. */
public final class PowerDistribution extends AbstractDistribution {

	// Data members ---------------------------------------------------------
	
	/** The minimum value, <code>a</code> the "a" parameter. */
	private double min;
	
	/** The maximum value, <code>b</code> the "b" parameter. */
	private double max;
	
	/** The shape parameter, <code>c</code> the "c" parameter. */
	private double shape;
	
	/**
	 * Constructs an instance of the PowerDistribution class.
	 */
	public PowerDistribution() {
		// Parameters stay 0 until setParameters is called, and c = 0 makes every evaluation method
		// throw.
		super.setName("Power");
	}
	
	/**
	 * Constructs an instance of the PowerDistribution class.	
	 *
	 * @param min the minimum value
	 * @param max the maximum value
	 * @param shape the shape parameter
	 */
	private PowerDistribution(final double min,
							  final double max,
							  final double shape) {
		super.setName("Power");
		setParams(min, max, shape);
	}
	
	// Implementation of Distribution -------------------------------------
	
	/**
	 * Returns the probability density function of the distribution.
	 *
	 * @param x the point at which the density function is evaluated
	 *
	 * @return the value of the probability density function at point "x"
	 *
	 * @exception IllegalArgumentException if "c" is less or equalled to zero
	 */
	public final double density( double x ) {
		double a = min, b = max, c = shape;
		if ( c <= 0 ) {
			throw new IllegalArgumentException( "c <= 0" );
		}
		// The support is open at both ends, so a or b themselves give density 0.
		if ( ( x <= a ) || ( x >= b ) ) {
			return 0.0;
		}
		// Computed as ((x-a)/(b-a))^(c-1) * c / (b-a). pow goes through exp and ln, so the base
		// must stay positive, which the bounds check above ensures.
		return c * MathFunctions.pow((x - a) / (b - a), c - 1) / (b - a);
	}

	/**
	 * Returns the cumulative density function of the distribution.
	 *
	 * @param x the point at which the density function is evaluated
	 *
	 * @return the value of the cumulative density function at point "x"
	 *
	 * @exception IllegalArgumentException if "c" is less or equalled to zero
	 */
	public final double cumulative( double x ) {
		double a = min, b = max, c = shape;
		if ( c <= 0 ) {
			throw new IllegalArgumentException( "c <= 0" );
		}
		if ( x <= a ) {
			return 0.0;
		}
		if ( x >= b ) {
			return 1.0;
		}
		// For example a=0, b=2, c=2, x=1 gives 0.5^2 = 0.25.
		return MathFunctions.pow((x - a) / (b - a), c);
	}

	/**
	 * Returns the survival function of the distribution.
	 *
	 * @param x the point at which the survival function is evaluated
	 *
	 * @return the value of the survival function at point "x"
	 *
	 * @exception IllegalArgumentException if "c" is less or equalled to zero
	 */
	public final double survival( double x ) {
		double a = min, b = max, c = shape;
		if ( c <= 0 ) {
			throw new IllegalArgumentException( "c <= 0" );
		}
		if ( x <= a ) {
			return 1.0;
		}
		if ( x >= b ) {
			return 0.0;
		}
		return 1 - MathFunctions.pow((x - a) / (b - a), c);
	}

	/**
	 * Returns the quantile function of the distribution.
	 *
	 * @param u the point at which the quantile function is evaluated
	 *
	 * @return the value of the quantile function at point "u"
	 *
	 * @exception IllegalArgumentException if "c" is less or equalled to zero
	 * @exception IllegalArgumentException if "u" is not in interval [0, 1]
	 */
	public final double quantile( double u ) {
		double a = min, b = max, c = shape;
		if ( c <= 0 ) {
			throw new IllegalArgumentException( "c <= 0" );
		}
		if ( ( u < 0 ) || ( u > 1 ) ) {
			throw new IllegalArgumentException( "u not in [0, 1]" );
		}
		// End points are returned directly so that pow never gets a base of 0.
		if ( u == 0 ) {
			return a;
		} else if ( u == 1 ) {
			return b;
		} else {
			// For example a=0, b=2, c=2, u=0.25 gives 2 * sqrt(0.25) = 1.
			return a + (b - a) * MathFunctions.pow( u, 1 / c );
		}
	}

	/**
	 * Estimates and returns the parameters of the distribution from sample
	 * data.
	 *
	 * @param x the vector of observations
	 * @param n the number of observations
	 *
	 * @return the estimated distribution
	 *
	 * @exception IllegalArgumentException if "n" less or equals to zero
	 * @exception NullPointerException if "x" is null
	 */
	public final Distribution fit( double [] x, int n ) {
		if ( n <= 0 ) {
			throw new IllegalArgumentException( "n <= 0" );
		}
		double a, b, c, sum;
		int i;
		// a and b are taken from the first and n-th elements, so x must be sorted ascending.
		a = x[0];
		b = x[n - 1];
		sum = 0.;

		for ( i = 0; i < n; i++ ) {
			// Values at a would add ln(0), which would make c = 0, so they are left out.
			if ( x[i] > a )
				sum = sum + MathFunctions.ln((x[i] - a) / (b - a));
		}
		final double [] p=new double[3];

		p[0] = a;
		p[1] = b;
		// c is the negative reciprocal of the mean of ln((x-a)/(b-a)); a mean of -0.5 gives c = 2.
		p[2] = -1.0 / (sum / n);

		return new PowerDistribution(p[0], p[1], p[2]);
	}

	/**
	 * Sets the values of the distribution parameters.
	 *
	 * @param min the minimum value, "a" parameter
	 * @param max the maximum value, "b" parameter
	 * @param shape the shape parameter, "c" parameter
	 */
	private void setParams( double min, double max, double shape ) {
		this.min = min;
		this.max = max;
		this.shape = shape;
	}

	/**
	 * Returns the values of the distribution parameters, as an array: <em>&#91;
	 * a, b, c &#93;</em>.
	 *
	 * @return the values of the parameters
	 */
	public final double [] getParameters() {
		return new double [] { min, max, shape };
	}

	/**
	 * Returns the names of the distribution parameters, as an array: <em>&#91;
	 * "a (min.):", "b (max.):", "c (shape):"&#93;</em>.
	 *
	 * @return the names of the parameters
	 */
	public final String[] getParameterNames() {
		return new String []{ "a (min.):", "b (max.):", "c (shape):" };
	}

	/**
	 * Sets parameters from a <code>ParamSet</code> instance.
	 *
	 * @param param the <code>ParamSet</code> to be assigned
	 * @return the given <code>ParamSet</code>
	 */
	public final ParamSet setParameters( ParamSet param ) {
	  // The same instance that was passed in is returned.
	  setParams( param.getFirstValue(), param.getSecondValue(), param.getThirdValue() );
	  return param;
	}
	
	/* Generates string representation of the distribution.
	 *
	 * @return a string describing the distribution
	 */
	public final String toString() {
	    String [] paramName = getParameterNames();
	    StringBuffer buff = new StringBuffer();
	    // Layout is the name, then each parameter name and value on its own line.
	    buff.append( super.getName() ).
	        append("\n").append( paramName[0] ).
	        append("\n").append( min ).
	        append("\n").append( paramName[1] ).
	        append("\n").append( max ).
	        append("\n").append( paramName[2] ).
	        append("\n").append( shape );
	    return buff.toString();
	}
}
