package bus;

/** The app's event bus under the name the accessibility handlers post to (see EventDispatcher). */
public final class EventBus {

    private EventBus() {
    }

    public static EventDispatcher getInstance() {
        return EventDispatcher.getDefault();
    }
}
