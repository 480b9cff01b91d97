package app.concurrent;

/** A thread waiting for a pending result; next links the list of waiters. */
public final class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;

    public Waiter() {
        this.thread = Thread.currentThread();
    }

    public Waiter(boolean unused) {
    }
}
