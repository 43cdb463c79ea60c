package unnamed;

import persist.FQueue;

/**
 * <i>NamedStatistic</i> is an abstract class to derive from to get a first
 * implementation of a statistic. A <i>NamedStatistic</i> has an identity, i.e.
 * a <b>name</b>, the name of the statistic.
 */
public abstract class NamedStatistic
{
	/** the name of this statistic. */
	private String name;

	/**
	 * Sets the name of this statistic, which is used as its identity.
	 * @param <var>name</var> the name of this statistic.
	 */
	protected final void setName(String name) {
		// The name acts as this statistic's identity, and only subclasses can set it.
		this.name = name;
	}

	/**
	 * Returns the name of this statistic.
	 * @return the name of this statistic.
	 */
	public final String getName() {
		return this.name;
	}
	
	public abstract FQueue applyForward(FQueue input);
    public abstract FQueue applyBackward(FQueue output);
    public abstract String[] getParamNames();
    
    /**
     * Calculates the ratio for the given <i>values</i>.
     * 
     * @param <var>value</var> the specified value.
     * @param <var>value2</var> the specified value.
     * @param <var>len</var> the specified value; values <= 0 count as 1.
     * @return the ratio for the given <i>values</i>.
     */
    public final static double ratio(double value, double value2, int len)
    {
		// len <= 0 counts as 1, so ratio(6, 3, 0) = 2 and ratio(6, 3, 2) = 1. A zero value2
		// follows IEEE division and gives infinity or NaN.
		if (len <= 0)
			len = 1;

		return value / (len * value2);
    }
    
}
