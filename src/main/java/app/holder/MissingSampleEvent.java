package app.holder;

/**
 * Posted on the event bus when the cloud scan answered that it lacks the app's sample, so the
 * sample upload can be offered.
 */
public final class MissingSampleEvent {
	public final long postedAt = System.currentTimeMillis();

	@Override
	public String toString() {
		return "MissingSampleEvent@" + postedAt;
	}
}
