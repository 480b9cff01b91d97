package events;

/**
 * Posted on EventBuses when a feature is switched on or off.
 */
public final class FeatureEvent {
	public final long time = System.currentTimeMillis();
}
