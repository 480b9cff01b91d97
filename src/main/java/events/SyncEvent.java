package events;

/**
 * Posted on EventBuses when a licence sync with the server has finished (GetLicenseRequest), so
 * that what shows or depends on the licence reads it again.
 */
public final class SyncEvent {
	public final long time = System.currentTimeMillis();
}
