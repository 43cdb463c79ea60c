package unnamed;

/**
 * A model for distribution classes that contains methods to be implemented by
 * all concrete implementing classes.
 *
 */
public abstract class Distribution
{
   /**
    * Set by subclasses through setName. It stays null until then.
    */
   private String name;

	/**
	 * Leaves the name null. Concrete classes call setName in their constructors.
	 */
	public Distribution ()
	{
	}
	
	/**
	 * This method must be overridden to return a double array
	 * of the parameters for the current distribution.
	 */
	public abstract double[] getParameters ();
	
	/**
	 * This method must be overridden to return a string array
	 * of the parameter names for the current distribution.
	 */
	public abstract String[] getParameterNames ();

	/**
	 * setParameters sets this distribution's parameters from the given
	 * ParamSet object and returns it.
	 */
	public abstract ParamSet setParameters (ParamSet p);

	/**
	 * This method must be overridden to estimate the parameters of
	 * the distribution (maximum likelihood estimation, etc.).
	 */
	public abstract Distribution fit (double[] values, int n);


   /**
    * This method sets the name of the current distribution.
    */
   public void setName (String name)
   {
      // Accepts any string, including null. Subclass toString methods append it as is, so null
      // would print as "null".
      this.name = name;
   }

   /**
    * This method returns the name of the current distribution.
    */
   public String getName ()
   {
      return name;
   }

	/**
	 * This method must be defined to return the probability density function
	 * (PDF) value at the abscissa value x.
	 */
	public abstract double density (double x);

	/**
	 * This method must be defined to return the cumulated PDF
	 * at the abscissa value x.
	 */
	public abstract double cumulative (double x);

	/**
	 * This method must be defined to return the survival value
	 * at the abscissa value x.
	 */
	public abstract double survival (double x);

	/**
	 * This method must be defined to return the quantile value
	 * associated with the given probability value.
	 */
	public abstract double quantile (double probValue);
}
