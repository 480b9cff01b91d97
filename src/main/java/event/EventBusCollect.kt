package event

import app.core.EventBus
import kotlinx.coroutines.Job

/**
 * Starts collecting the events of exactly the class target on the main thread, as a child of
 * scope: cancelling scope stops the collection.
 */
fun <T> EventBus.launchCollector(scope: Job, target: Class<T>, handler: (T) -> Unit): Job =
    launchCollector(parentJob = scope, type = target, handler = handler)

/** Posts the event from an I/O thread. */
fun EventBus.postOnIo(event: Any) {
    EventBus.postOnIo(this, event)
}
