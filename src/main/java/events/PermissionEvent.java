package events;

/**
 * Posted on EventBuses when a permission was granted or revoked.
 */
public final class PermissionEvent {
	public final long time = System.currentTimeMillis();
}
