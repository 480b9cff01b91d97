package smsevents;

/** Posted when an SMS scan failed: content is the SMS text; isNetworkError tells a network failure from an unknown result. */
public final class ScanErrorEvent {
    public final String content;
    public final boolean isNetworkError;

    public ScanErrorEvent(String content, boolean isNetworkError) {
        this.content = content;
        this.isNetworkError = isNetworkError;
    }

    @Override
    public String toString() {
        return "ScanErrorEvent(isNetworkError=" + isNetworkError + ")";
    }
}
