package session;

/**
 * Posted when the user leaves the license transfer screen, so that the license state is read
 * again by the screens that show it.
 */
public final class RefreshLicenseEvent {
	public final long time = System.currentTimeMillis();
}
