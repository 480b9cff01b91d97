package app.wtp;

/**
 * The int constructor fixes eventName to EV_TAB_CHANGED. The String constructor leaves tabId at 0.
 */
public final class TabEvent {
    public int tabId;
    public final String eventName;
    /** How much of the screen's header is still shown (px), for the header-offset events. */
    public int headerOffset;

    public TabEvent(int tabId) {
        this.eventName = "EV_TAB_CHANGED";
        this.tabId = tabId;
    }

    public TabEvent(String eventName) {
        this.eventName = eventName;
    }
}
