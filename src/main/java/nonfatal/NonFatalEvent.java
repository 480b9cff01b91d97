package nonfatal;

/**
 * Posted on the GlobalEventBus for an error the app survived: a message, and the exception when
 * there is one.
 */
public final class NonFatalEvent {
    public final String message;
    public final Throwable throwable;

    public NonFatalEvent(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }
}
