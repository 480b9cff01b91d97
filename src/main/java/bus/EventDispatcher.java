package bus;

import tk.e_2;

/**
 * The app's event bus as its callers hold it: posts reach the subscribers registered here and
 * those of the library bus (see tk.e_2).
 */
public final class EventDispatcher {
    private static final EventDispatcher DEFAULT = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getDefault() {
        return DEFAULT;
    }

    public static EventDispatcher getInstance() {
        return DEFAULT;
    }

    public void post(Object event) {
        e_2.b().g(event);
    }

    /** The same as post. */
    public void dispatch(Object event) {
        post(event);
    }

    public void register(Object subscriber) {
        e_2.b().k(subscriber);
    }

    public void unregister(Object subscriber) {
        e_2.b().m(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return e_2.b().bus.isRegistered(subscriber);
    }
}
