package app.appmanager;

public final class ManagedApp extends AppItem2 {
	public boolean enabled;
	/** A process of the app was running when the list was scanned. */
	public boolean running;

	@Override
	public String toString() {
		// enabled is separate from the inherited isEnabled field.
		return super.toString() +  ", enabled:" + enabled;
	}
}
