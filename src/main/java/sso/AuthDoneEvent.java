package sso;

/** Posted on the event bus when an account sign-in that a purchase page started has finished. */
public final class AuthDoneEvent {
    public AuthDoneEvent() {
    }

    @Override
    public String toString() {
        return "AuthDoneEvent";
    }
}
