package auth;

/**
 * Posted when a download that the sign-in flow waits for (the account's license data) is done;
 * success tells whether it came down.
 */
public final class DownloadEvent {
	public final boolean success;

	public DownloadEvent(boolean success) {
		this.success = success;
	}
}
