package events;

import app.core.CoroutineJobs;
import app.core.EventBus;

/** Holds the process-wide event bus (the one CoroutineJobs builds). */
public final class EventBusHolder {
    private EventBusHolder() {
    }

    public static EventBus getInstance() {
        return CoroutineJobs.getEventBus();
    }

    /** The same bus, under the name the Kotlin callers use. */
    public static EventBus getEventBus() {
        return CoroutineJobs.getEventBus();
    }
}
