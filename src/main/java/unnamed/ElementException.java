package unnamed;

/**
 * A failure of the persistence manager. It is unchecked, so the manager's methods declare nothing.
 */
public class ElementException extends RuntimeException {

    public ElementException(String message) {
        super(message);
    }
}
