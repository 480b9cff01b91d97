package eventbus

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The program's bus of plain handlers: a handler is subscribed for one event class and is called,
 * on the posting thread, with every posted event of that class or of a subclass. The application
 * subscribes its handlers once at start (TmmsBaseApplication.registerEventHandlers); the network
 * requests post their results (licence events, the end of a sync).
 */
class EventBuses {

	private val handlers = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<(Any) -> Unit>>()

	/** Adds one subscription; subscribing the same handler twice calls it twice. */
	fun <T : Any> subscribe(eventClass: Class<T>, handler: (T) -> Unit) {
		@Suppress("UNCHECKED_CAST")
		handlers.getOrPut(eventClass) { CopyOnWriteArrayList() }.add(handler as (Any) -> Unit)
	}

	/**
	 * Adds a subscription bound to [job]: each event is handed to [handler] in a coroutine on
	 * [dispatcher], and the subscription ends when the job completes or is cancelled.
	 */
	fun <T : Any> subscribe(job: Job, dispatcher: CoroutineDispatcher, eventClass: Class<T>, handler: (T) -> Unit) {
		val scope = CoroutineScope(job + dispatcher)
		val relay: (T) -> Unit = { event ->
			if (scope.isActive) {
				scope.launch { handler(event) }
			}
		}
		subscribe(eventClass, relay)
		job.invokeOnCompletion { unsubscribe(eventClass, relay) }
	}

	/** Removes a subscription made with [subscribe]; returns whether one was removed. */
	fun <T : Any> unsubscribe(eventClass: Class<T>, handler: (T) -> Unit): Boolean =
		handlers[eventClass]?.remove(handler as Any) ?: false

	/** Calls the handlers of the event's class and of its superclasses and interfaces. */
	fun post(event: Any) {
		for ((eventClass, list) in handlers) {
			if (eventClass.isInstance(event)) {
				for (handler in list) {
					handler(event)
				}
			}
		}
	}

	/** Whether any handler would receive an event of this class. */
	fun hasSubscriberForEvent(eventClass: Class<*>): Boolean =
		handlers.any { (subscribed, list) -> subscribed.isAssignableFrom(eventClass) && list.isNotEmpty() }

	companion object {
		private val DEFAULT = EventBuses()

		@JvmStatic
		fun getDefault(): EventBuses = DEFAULT
	}
}
