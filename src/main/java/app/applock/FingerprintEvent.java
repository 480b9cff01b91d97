package app.applock;

/**
 * Event posted on the event bus when the fingerprint view of the lock screen is dismissed without
 * an unlock (authentication could not run), so the blank lock activity starts the lock again.
 */
public final class FingerprintEvent {

    public FingerprintEvent() {
    }
}
