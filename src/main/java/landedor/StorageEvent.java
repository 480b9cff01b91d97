package landedor;

/** Posted on the event bus when the app's stored settings change, so screens reload them. */
public final class StorageEvent {
	public final long time;

	public StorageEvent() {
		this.time = System.currentTimeMillis();
	}
}
