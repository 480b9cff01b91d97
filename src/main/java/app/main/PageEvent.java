package app.main;

/**
 * Posted on the event bus when a permission page (the permission wizard or tutorial) closes, so
 * the main service checks again which protections the granted permissions now allow.
 */
public final class PageEvent {
    public PageEvent() {
    }

    @Override
    public String toString() {
        return "PageEvent";
    }
}
