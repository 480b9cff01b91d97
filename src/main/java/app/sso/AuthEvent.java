package app.sso;

/** Posted on the event bus when a sign-in flow has ended; the welcome screen then moves on. */
public final class AuthEvent {
    public AuthEvent() {
    }
}
