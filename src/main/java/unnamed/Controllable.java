package unnamed;

/**
 * Implemented by objects that can be reset, stopped, and switched between internal states.
 */
public interface Controllable {

    /**
     * Reset the object to the initial state.
     */
    public void reset();
    
    /**
     * Stop processing.
     */
    public void stop();

    /**
     * Selects the distribution at the given row of the distribution list.
     *
     * @param index the row chosen in the list
     */
    public void selectDistribution(int index);

}
