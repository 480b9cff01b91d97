package events

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A hub of events of one feature: handlers subscribe for an event class with a dispatcher;
 * post() runs each matching handler in a coroutine on its dispatcher.
 */
class AppEventHub {
    private class Subscription(val dispatcher: CoroutineDispatcher, val handler: (Any) -> Any?, val scope: CoroutineScope)

    private val subscriptions = ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<Subscription>>()

    fun post(event: Any) {
        for ((eventClass, list) in subscriptions) {
            if (eventClass.isInstance(event)) {
                for (s in list) s.scope.launch(s.dispatcher) { s.handler(event) }
            }
        }
    }

    fun <T : Any> add(job: Job?, dispatcher: CoroutineDispatcher, eventClass: Class<T>, handler: Any) {
        @Suppress("UNCHECKED_CAST")
        val function = handler as (Any) -> Any?
        val scope = CoroutineScope(job ?: SupervisorJob())
        val subscription = Subscription(dispatcher, function, scope)
        val list = subscriptions.getOrPut(eventClass) { CopyOnWriteArrayList() }
        list.add(subscription)
        job?.invokeOnCompletion { list.remove(subscription) }
    }

    companion object {
        /** Subscribes [handler] (a function of the event) on [hub]; [flags] is kept for the callers' form. */
        @JvmStatic
        fun <T : Any> subscribe(hub: AppEventHub, job: Job?, dispatcher: CoroutineDispatcher, eventClass: Class<T>, handler: Any, flags: Int) {
            hub.add(job, dispatcher, eventClass, handler)
        }
    }
}
