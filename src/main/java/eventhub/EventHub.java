package eventhub;

import org.greenrobot.eventbus.EventBusException;

import app.core2.TmmsLogger2;
import eventbus.EventBus;

/**
 * Where the services hand their subscribers to the program's event bus: post(subscriber)
 * registers the object's subscriber methods (an object without any is logged and left out).
 */
public final class EventHub {
    private static final EventHub INSTANCE = new EventHub();

    private EventHub() {
    }

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void post(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            TmmsLogger2.errorTagged("EventHub", "cannot register " + subscriber.getClass().getName() + ": " + e.getMessage());
        }
    }
}
