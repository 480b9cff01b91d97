package scam;

/**
 * Posted on the event bus when the order of the scam-alert contacts changed (a row was dragged to
 * another place), so the list screen saves the new order.
 */
public final class ContactsChangedEvent {
    public ContactsChangedEvent() {
    }
}
