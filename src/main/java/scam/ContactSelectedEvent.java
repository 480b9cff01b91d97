package scam;

/**
 * Posted on the event bus when a scam-alert contact is checked or unchecked in the list, so the
 * list screen recounts the selection.
 */
public final class ContactSelectedEvent {
    public ContactSelectedEvent() {
    }
}
