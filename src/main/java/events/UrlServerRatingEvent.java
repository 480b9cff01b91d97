package events;

/**
 * Posted on the event bus when the rating server has rated a URL; WtpEventObserver sends it to the
 * tracker (url, browser package, protocol, category, score, hook type, padlock state).
 */
public final class UrlServerRatingEvent {
    public final String url;
    /** Package of the browser the URL came from. */
    public final String browser;
    /** The protocol of the URL (http or https). */
    public final String rating;
    public final int category;
    /** The score from the server. */
    public final int source;
    /** How the URL was read (the hook type: accessibility or VPN). */
    public final String latency;
    /** The browser's padlock state for the page. */
    public final int responseCode;

    public UrlServerRatingEvent(String url, String browser, String rating, int category, int source, String latency, int responseCode) {
        this.url = url;
        this.browser = browser;
        this.rating = rating;
        this.category = category;
        this.source = source;
        this.latency = latency;
        this.responseCode = responseCode;
    }
}
