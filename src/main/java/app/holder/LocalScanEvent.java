package app.holder;

/** Posted on the event bus when an app could only be scanned locally (the cloud had no sample). */
public final class LocalScanEvent {
	public final long postedAt = System.currentTimeMillis();

	@Override
	public String toString() {
		return "LocalScanEvent@" + postedAt;
	}
}
