package smsevents;

/**
 * Asks for an SMS to be scanned (again) by the fraud server: text is the SMS text, senderId its
 * sender, source where it came from, and flag whether the sender id is sent along.
 */
public final class ScanRetryEvent {
    public final String text;
    public final String senderId;
    public final String source;
    public final boolean flag;

    public ScanRetryEvent(String text, String senderId, String source, boolean flag) {
        this.text = text;
        this.senderId = senderId;
        this.source = source;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "ScanRetryEvent(senderId=" + senderId + ", source=" + source + ", flag=" + flag + ")";
    }
}
