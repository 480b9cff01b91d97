package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.coroutine.AppScope
import lazy.LazyValue
import kotlin.coroutines.CoroutineContext

/**
 * The app's second event bus (the session bus): subscribers register a handler per event class in
 * [cache]; sticky events are kept per class in [requests] and handed to a subscriber when it
 * registers. Events are delivered on a worker thread by [delayedEventDispatch].
 */
class BackgroundRunner {
    /** Sticky events, by their exact class. */
    @JvmField
    val requests = ConcurrentHashMap<Class<*>, MutableList<Any>>()

    init {
        // Allocated but never stored.
        ConcurrentHashMap<Any, Any>()
    }

    /** Handlers of each subscriber, by the event class they take. */
    @JvmField
    val cache = ConcurrentHashMap<Any, MutableMap<Class<*>, Any?>>()

    /** Registers [handler] for events of [eventClass]; a sticky event of that class is delivered at once. */
    fun <T> register(subscriber: Any, eventClass: Class<T>, handler: (T) -> Unit) {
        cache.getOrPut(subscriber) { ConcurrentHashMap() }[eventClass] = handler
        requests[eventClass]?.toList()?.forEach {
            @Suppress("UNCHECKED_CAST")
            handler(it as T)
        }
    }

    fun unregister(subscriber: Any) {
        cache.remove(subscriber)
    }

    /** Drops the sticky events of [eventClass]. */
    fun removeSticky(eventClass: Class<*>) {
        requests.remove(eventClass)
    }

    companion object {
        // Created once with the companion object, shared by every instance.
        @JvmField
        val eventHandlerLazy: LazyValue<Any> = AppScope.createLazy(ServiceProvider.EVENT_HANDLER_PROVIDER)

        /** The one session bus. */
        @JvmField
        val lazyInstance: LazyValue<Any> = eventHandlerLazy

        @JvmStatic
        fun getInstance(): BackgroundRunner = lazyInstance.value as BackgroundRunner

        /** The app's main event bus. */
        @JvmStatic
        fun getEventBus(): EventBus = CoroutineJobs.getEventBus()

        @JvmStatic
        val scope: EventBus
            get() = CoroutineJobs.getEventBus()

        @JvmStatic
        fun newJob(): CompletableJob = CoroutineJobs.createJob()

        @JvmStatic
        fun cancelJob(job: Job?) = CoroutineJobs.cancelJob(job)

        /** Delivers [event] to the subscribers of [runner] on the IO dispatcher. */
        @JvmStatic
        fun launchIo(runner: BackgroundRunner?, event: Any): Job =
            AppScope.scope().launch(Dispatchers.IO) {
                delayedEventDispatch(0L, runner ?: getInstance(), event, false)
            }

        /** Delivers [event] to the subscribers of [runner] and keeps it for later subscribers. */
        @JvmStatic
        fun launch(runner: BackgroundRunner?, event: Any): Job =
            AppScope.scope().launch(Dispatchers.IO) {
                delayedEventDispatch(0L, runner ?: getInstance(), event, true)
            }

        /** Delivers [event] to the session bus's subscribers in [context]. */
        @JvmStatic
        fun launch(context: CoroutineContext, event: Any): Job =
            AppScope.scope().launch(context) {
                delayedEventDispatch(0L, getInstance(), event, false)
            }

        @JvmStatic
        fun launchTask(runner: BackgroundRunner, key: Any?): Job =
            AppScope.scope().launch(Dispatchers.IO) {
                // Zero delay still suspends once, so the job yields before completing; runner and
                // key are not read.
                delay(0L)
            }
    }
}
