package events;

/**
 * Posted when the main screen comes to the front, so that its cards and badges refresh.
 */
public final class MainEvent {
	public final long time = System.currentTimeMillis();
}
