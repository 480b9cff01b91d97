package events;

/** Posted by the lock-phone poll loop every tenth pass once its done flag is set. */
public final class TickEvent {
}
