package app.common;

/**
 * Told when the user closes a first-time tip (close, "not now" or after sign-in).
 */
public interface TipCallback {
	void dismissTip();
}
