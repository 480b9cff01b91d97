package events;

/**
 * An event handed to a receiver off the posting thread (BackgroundTask case 8).
 */
public final class DispatchEvent {
    public final Object payload;

    public DispatchEvent(Object payload) {
        this.payload = payload;
    }
}
