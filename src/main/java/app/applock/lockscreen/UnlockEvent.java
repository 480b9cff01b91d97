package app.applock.lockscreen;

/**
 * Event posted on the event bus when a package was unlocked elsewhere, so an open lock screen view
 * knows it has to refresh.
 */
public final class UnlockEvent {

    public UnlockEvent() {
    }
}
