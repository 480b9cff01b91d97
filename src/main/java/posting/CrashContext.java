package posting;

/**
 * A first-in first-out queue of posts waiting for a background delivery (BackgroundTask case 11
 * takes one post per task). maxWaitMillis is how long poll(long) waits for a post.
 */
public final class CrashContext {
    public final int maxWaitMillis;
    private QueuedPost head;
    private QueuedPost tail;

    public CrashContext(int maxWaitMillis) {
        this.maxWaitMillis = maxWaitMillis;
    }

    public synchronized void enqueue(QueuedPost post) {
        if (post == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = post;
            tail = post;
        } else {
            head = tail = post;
        }
        notifyAll();
    }

    /** The oldest post, or null when none is queued. */
    public synchronized QueuedPost poll() {
        QueuedPost post = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
            post.next = null;
        }
        return post;
    }

    /** The oldest post, waiting up to the given time for one; null when none came. */
    public synchronized QueuedPost poll(long waitMillis) throws InterruptedException {
        if (head == null) {
            wait(waitMillis);
        }
        return poll();
    }
}
