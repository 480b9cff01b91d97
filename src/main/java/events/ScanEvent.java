package events;

/**
 * Posted when a scan starts, progresses or ends; ScanGuardService collects it.
 */
public final class ScanEvent {
	public final long time = System.currentTimeMillis();
}
