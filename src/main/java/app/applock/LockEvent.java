package app.applock;

/**
 * Event posted on the event bus when fingerprint input is locked out after too many failures;
 * receivers turn fingerprint checking off for a while.
 */
public final class LockEvent {

    public LockEvent() {
    }
}
