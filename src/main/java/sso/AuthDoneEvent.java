package sso;

/**
 * Posted when a sign-in through the sign-in provider is complete and the account is signed in,
 * so that a screen that sent the user to sign in can go on.
 */
public final class AuthDoneEvent {
	public final String account;

	public AuthDoneEvent(String account) {
		this.account = account;
	}
}
