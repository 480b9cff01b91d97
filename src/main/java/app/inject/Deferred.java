package app.inject;

/**
 * A dependency that may become available later: the callback runs once its provider is there
 * (at once when it already is).
 */
public interface Deferred {
	void addCallback(Callback handler);
}
