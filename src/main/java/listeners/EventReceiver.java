package listeners;

import events.DispatchEvent;

/**
 * Receives the events an EventDispatch hands on.
 */
public interface EventReceiver {
    void receive(DispatchEvent event);
}
