package app.events;

/**
 * Receives the events of the class it is registered for, on the executor given at registration
 * (ListenerRegistry).
 */
public interface Listener {
	void onEvent(Object event);
}
