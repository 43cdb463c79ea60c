package unnamed;

/**
 * Created before each new model, like the factories; it holds nothing.
 */
final class Registry {
}
