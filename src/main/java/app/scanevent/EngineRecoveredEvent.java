package app.scanevent;

/**
 * Posted when the scan engine is working again after a failure, so that its users refresh their
 * state (the pattern update flag among them).
 */
public final class EngineRecoveredEvent {
	public final long time = System.currentTimeMillis();
}
