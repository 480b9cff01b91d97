package bus;

import tk.SharedEventBus;

/**
 * The app's event bus as its callers hold it: posts reach the subscribers registered here and
 * those of the library bus (see tk.SharedEventBus).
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
        SharedEventBus.getDefault().post(event);
    }

    /** The same as post. */
    public void dispatch(Object event) {
        post(event);
    }

    public void register(Object subscriber) {
        SharedEventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        SharedEventBus.getDefault().unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return SharedEventBus.getDefault().bus.isRegistered(subscriber);
    }
}
