package events;

/**
 * Posted on the coroutine event bus when the licence may have changed (a licence fetched, the
 * date or time changed), so that what depends on the licence reads it again.
 */
public final class LicenseChangedTask {
	public final long time = System.currentTimeMillis();
}
