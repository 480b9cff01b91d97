package app.sso;

/**
 * Posted when a sign-in through the sign-in provider ends; isSuccess tells whether the user is
 * now signed in.
 */
public final class SsoEvent {
	public final boolean isSuccess;

	public SsoEvent(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
