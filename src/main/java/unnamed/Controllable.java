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
     * Sets the currently selected internal state of the object.
     *
     * @param stateIndex the currently selected internal state
     */
    public void setLapIndex(int stateIndex);

}
