package app.inject;

/**
 * Told when a deferred provider becomes available (DeferredProvider.addCallback).
 */
public interface Callback {
	void onResolved(Provider provider);
}
