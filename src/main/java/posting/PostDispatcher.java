package posting;

/**
 * Delivers a queued post to its subscriber (called on the background thread by BackgroundTask
 * case 11).
 */
public interface PostDispatcher {
    void deliver(QueuedPost post);
}
