package app.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Event bus backed by a shared flow; collectors only receive events whose class is exactly the requested one.
 */
class EventBus {
    /**
     * SupervisorJob keeps one failing emit or collector from cancelling the rest of the bus.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * With no replay or buffer, emit suspends until all collectors take the event, and events
     * posted before a collector starts are lost.
     */
    @JvmField val events = MutableSharedFlow<Any>()
    @JvmField val eventFlow: SharedFlow<Any> = events.asSharedFlow()

    fun post(event: Any) {
        postOnIo(this, event)
    }

    fun dispatchEvent(dispatcher: CoroutineDispatcher, event: Any) {
        // Each post runs in its own coroutine, so the order in which two posts arrive is not
        // guaranteed.
        scope.launch(dispatcher) { events.emit(event) }
    }

    fun <T> launchCollector(parentJob: Job = Job(), dispatcher: CoroutineDispatcher = Dispatchers.Main, type: Class<T>, handler: (T) -> Unit): Job {
        // Cancelling parentJob stops this collector. The default parentJob is a new Job, so only
        // the returned Job can stop it then.
        return scope.launch(parentJob + dispatcher) {
            // collectLatest cancels a handler still running when the next matching event arrives.
            flow<Any> { eventFlow.collect(TypeFilteringCollector(this, type)) }.cancellable().collectLatest {
                @Suppress("UNCHECKED_CAST")
                handler(it as T)
            }
        }
    }

    /** Collects events of [type] on the main dispatcher. */
    fun <T> launchCollectorOnMain(parentJob: Job, type: Class<T>, handler: (T) -> Unit) {
        launchCollector(parentJob, type = type, handler = handler)
    }

    companion object {
        /**
         * Built on first access through ServiceProvider id 1; all callers share this one instance.
         */
        @JvmField val lazyInstance: Lazy<Any> = lazy { EventBus() } // as ServiceProvider.EVENT_BUS_PROVIDER (id 1) builds it

        /** Singleton accessor */
        @JvmStatic
        fun getInstance(): EventBus = CoroutineJobs.getEventBus()

        /** Creates a new CompletableJob */
        @JvmStatic
        fun createJob(): CompletableJob = CoroutineJobs.createJob()

        /** Posts an event on IO dispatcher */
        @JvmStatic
        fun postOnIo(bus: EventBus, event: Any) {
            bus.dispatchEvent(Dispatchers.IO, event)
        }
    }
}
