package app.providers2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.events.Listener;
import app.events.Registrar;
import app.events.ServiceKey;
import app.startup.NotificationHelper;

public final class ListenerRegistry implements Registrar, ServiceKey {
    // Maps an event class to a concurrent map of listener to executor.
    public final HashMap<Class<?>, ConcurrentHashMap<Listener, Executor>>
            listeners = new HashMap<Class<?>, ConcurrentHashMap<Listener, Executor>>();

    public final Executor executor;
    public ArrayDeque pendingEvents = new ArrayDeque();


    /**
     * Registers a new listener for {@link NotificationHelper} events.
     *
     * @param e the executor the listener is called on
     * @param listener the new listener
     */
    public final synchronized void startAsync(Executor e, Listener listener) {
        // Throws NullPointerException on a null executor before any map is touched, so a failed
        // call leaves the registry unchanged.
        e.getClass();
        // The per-class map is created on first registration; the synchronized method guards the
        // plain HashMap.
        if (!listeners.containsKey(NotificationHelper.class)) {
            listeners.put(
                    NotificationHelper.class, new ConcurrentHashMap<Listener, Executor>());
        }
        // Registering the same listener again replaces its executor.
        listeners.get(NotificationHelper.class).put(listener, e);
    }

    public ListenerRegistry(Executor executor) {
        this.executor = executor;
    }
}
