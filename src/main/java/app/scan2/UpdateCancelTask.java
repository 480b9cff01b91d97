package app.scan2;

/**
 * Event posted on the scan task queue when the user cancels a pattern update: the running
 * UpdatePatternService stops its update task and then itself.
 */
public final class UpdateCancelTask {
	public final long requestedAt = System.currentTimeMillis();

	@Override
	public String toString() {
		return "UpdateCancelTask@" + requestedAt;
	}
}
