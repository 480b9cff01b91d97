package consumers;

/**
 * Takes one value, e.g. the result of a background call that BackgroundTask (kind 2) hands back on
 * the handler's thread (kind 1).
 */
public interface ValueConsumer {
    void accept(Object value);
}
