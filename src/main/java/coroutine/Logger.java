package coroutine;

/**
 * The state of the account setup flow, shared by its screens: whether setup is in progress
 * (enabled) and whether the setup dialog is in front (dialogVisible).
 */
public final class Logger {

	/** Set while an account setup runs (between its start and its end screen). */
	public static volatile boolean enabled;
	/** Set while the setup dialog is resumed, cleared when it pauses or goes. */
	public static volatile boolean dialogVisible;

	private Logger() {
	}
}
