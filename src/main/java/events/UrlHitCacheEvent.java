package events;

/**
 * Posted on the event bus when a URL's rating is found in the local cache; WtpEventObserver sends
 * it to the tracker (url, browser package, protocol, category, score, hook type).
 */
public final class UrlHitCacheEvent {
    public final String url;
    /** Package of the browser the URL came from. */
    public final String browser;
    /** The protocol of the URL (http or https). */
    public final String rating;
    public final int category;
    /** The cached score. */
    public final int source;
    /** How the URL was read (the hook type: accessibility or VPN). */
    public final String latency;

    public UrlHitCacheEvent(String url, String browser, String rating, int category, int source, String latency) {
        this.url = url;
        this.browser = browser;
        this.rating = rating;
        this.category = category;
        this.source = source;
        this.latency = latency;
    }
}
