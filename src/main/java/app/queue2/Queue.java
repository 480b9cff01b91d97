/*
 * Minimal queue contract: test for emptiness, add with offer, remove with poll, and clear all
 * entries.
 */
package app.queue2;

public interface Queue {
    boolean isEmpty();

    boolean offer(Object obj);

    Object poll();

    void clear();
}
