package app.inappupdate;

/**
 * Posted when the screen comes on, so that the work waiting for the user (the in-app update's
 * reminder among it) can run.
 */
public final class ScreenOnEvent {
	public final long time = System.currentTimeMillis();
}
