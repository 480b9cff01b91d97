package common;

/**
 * Event posted when a licence request (activation code, purchase registration) succeeded; the
 * purchase screens close their progress and go back to the main screen.
 */
public final class SuccessEvent {
    public SuccessEvent() {
    }
}
