package app.startup;

/**
 * A background-state listener of an app instance: FirebaseAppBackgroundListener walks an app's
 * listeners and, on a return to the foreground, records the heartbeat of the app it names.
 */
public final class PageEvent {
    public final ReferralFlags app;

    public PageEvent(ReferralFlags app) {
        this.app = app;
    }
}
