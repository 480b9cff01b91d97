package watch;

/**
 * Asks the foreground-app monitor to update its state (listeners added or removed, a feature
 * turned on or off).
 */
public final class MonitorEvent {
	public final long time = System.currentTimeMillis();
}
