package unnamed;

/**
 * An object the persistence manager can store.
 */
public interface Element {
}
