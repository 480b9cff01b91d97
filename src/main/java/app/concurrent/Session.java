package app.concurrent;

/** A pending result with its waiting threads and listeners (what the atomic helpers update). */
public class Session {
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;
}
