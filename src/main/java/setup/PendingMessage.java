package setup;

/**
 * One message of the security setup that waits to be shown (stored as JSON in the
 * "pending_msgs" value of SssStatus).
 */
public final class PendingMessage {
    public String id;
    public String title;
    public String content;
    public long time;

    @Override
    public String toString() {
        return "PendingMessage(id=" + id + ", title=" + title + ", time=" + time + ")";
    }
}
