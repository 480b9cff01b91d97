package browsing;

/** Posted on EventBuses when a browser or messenger opens a URL that web protection checks. */
public final class BrowsingEvent {
    public final String url;
    public final String packageName;

    public BrowsingEvent(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }
}
