package state;

/**
 * Posted on EventBuses when the app's state changes (started, to the foreground, to the
 * background), with the new state.
 */
public final class AppStateEvent {
	public static final int STARTED = 0;
	public static final int FOREGROUND = 1;
	public static final int BACKGROUND = 2;

	public final int state;
	public final long time = System.currentTimeMillis();

	public AppStateEvent(int state) {
		this.state = state;
	}
}
