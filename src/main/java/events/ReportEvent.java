package events;

/**
 * Posted on EventBuses when the security report data changes.
 */
public final class ReportEvent {
	public final long time = System.currentTimeMillis();
}
