package events;

/** Posted by the lock-phone poll loop on every pass while a lock is pending. */
public final class LockPendingEvent {
}
