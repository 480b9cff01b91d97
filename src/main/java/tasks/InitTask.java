package tasks;

/** Posted on the event bus when the accessibility service has connected and set itself up. */
public final class InitTask {
	public final long postedAt = System.currentTimeMillis();

	@Override
	public String toString() {
		return "InitTask@" + postedAt;
	}
}
