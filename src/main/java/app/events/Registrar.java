package app.events;

import java.util.concurrent.Executor;

/**
 * Takes listener registrations: the listener is called on the given executor.
 */
public interface Registrar {
	void startAsync(Executor executor, Listener listener);
}
