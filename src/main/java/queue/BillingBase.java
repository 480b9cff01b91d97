package queue;

/**
 * A plain single-consumer queue of non-null elements, as the array queues of the app's
 * observable streams implement it: offer at the tail, poll at the head (null when empty).
 */
public interface BillingBase {

    /** Adds the element at the tail; false when it could not be added. */
    boolean offer(Object element);

    /** Takes the element at the head, or null when the queue is empty. */
    Object poll();

    boolean isEmpty();

    /** Drops every element. */
    void clear();
}
