package app.trust;

/**
 * One app the user trusts in the pay guard (its overlay is not reported): first is the app's name,
 * second its package name, timeMillis when it was trusted.
 */
public final class TrustRecord {
    public final String first;
    public final String second;
    public final long timeMillis;

    public TrustRecord(String first, String second, long timeMillis) {
        this.first = first;
        this.second = second;
        this.timeMillis = timeMillis;
    }
}
