package app.scan2;

/**
 * Event posted on the scan task queue when a pattern update's status has been cleared (the
 * update ended or was refused): the UpdatePatternService that ran it stops itself.
 */
public final class UpdateRequestEvent {
	public final long postedAt = System.currentTimeMillis();

	@Override
	public String toString() {
		return "UpdateRequestEvent@" + postedAt;
	}
}
