package events;

import java.util.concurrent.Executor;

import app.pagerindicator.BackgroundTask;
import listeners.EventReceiver;

/**
 * Hands events to one receiver on an executor: dispatch queues a BackgroundTask (case 8) that
 * calls the receiver with the event.
 */
public final class EventDispatch {
    public final EventReceiver receiver;

    public EventDispatch(EventReceiver receiver) {
        this.receiver = receiver;
    }

    public void dispatch(Executor executor, DispatchEvent event) {
        executor.execute(new BackgroundTask(8, this, event));
    }
}
