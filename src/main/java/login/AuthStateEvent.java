package login;

/**
 * Posted on the event bus when the sign-in state changes; value is true when signed in.
 */
public final class AuthStateEvent {
    public final boolean value;

    public AuthStateEvent(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AuthStateEvent(value=" + value + ")";
    }
}
