package app.inappupdate;

/**
 * Posted on the event bus when a remote config fetch asked from the debug menu has answered;
 * success tells whether new values were fetched.
 */
public final class ConfigFetchResultEvent {
    public final boolean success;

    public ConfigFetchResultEvent(boolean success) {
        this.success = success;
    }
}
