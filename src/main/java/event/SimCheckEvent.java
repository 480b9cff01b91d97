package event;

/**
 * Asks lost-device protection to check the SIM card (SIM watch) now.
 */
public final class SimCheckEvent {
	public final long time = System.currentTimeMillis();
}
