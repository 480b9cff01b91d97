package browsing;

/** Posted on EventBuses with the result of checking a URL: whether it was blocked, and why. */
public final class BrowsingResultEvent {
    public final String url;
    public final boolean blocked;
    public final int reason;

    public BrowsingResultEvent(String url, boolean blocked, int reason) {
        this.url = url;
        this.blocked = blocked;
        this.reason = reason;
    }
}
