package common;

/**
 * Posted on the event bus when a billing flow ended without a result for the purchase screen
 * (for example another instance took over the purchase): the purchase screen then hides its
 * progress and leaves the "another instance" state.
 */
public final class BillingEvent {
    public BillingEvent() {
    }
}
