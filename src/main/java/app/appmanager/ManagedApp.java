package app.appmanager;

public final class ManagedApp extends AppItem2 {
	public boolean enabled;

	@Override
	public String toString() {
		// enabled is separate from the inherited isEnabled field.
		return super.toString() +  ", enabled:" + enabled;
	}
}
