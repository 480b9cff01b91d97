package events;

/**
 * Posted on EventBuses when the main screen must redraw.
 */
public final class UiEvent {
	public final long time = System.currentTimeMillis();
}
