package posting;

/**
 * One event waiting to be delivered to one subscriber; queued posts chain through next.
 */
public final class QueuedPost {
    public Object event;
    public Object subscription;
    public QueuedPost next;

    public QueuedPost(Object event, Object subscription) {
        this.event = event;
        this.subscription = subscription;
    }
}
