package app.sso;

/**
 * Tells the auth screen to move on to its next page.
 */
public final class ActivityEvent {
    public ActivityEvent() {
    }
}
