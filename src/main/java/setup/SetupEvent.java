package setup;

/**
 * Posted when the carrier setup (sign-in, registration) changed its state, so that the screens
 * that show it (settings) refresh.
 */
public final class SetupEvent {
	public final boolean done;

	public SetupEvent(boolean done) {
		this.done = done;
	}
}
