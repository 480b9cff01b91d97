package bus;

import app.core.CoroutineJobs;
import app.core.EventBus;

/** Gives the process-wide event bus. */
public final class EventBusProvider {
    private EventBusProvider() {
    }

    public static EventBus getDefault() {
        return CoroutineJobs.getEventBus();
    }
}
