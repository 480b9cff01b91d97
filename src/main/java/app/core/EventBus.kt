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

    /**
     * Collects events of [type] until [parentJob] is cancelled, on the main thread and started at
     * once: its handlers set views, which only the main thread may touch.
     */
    fun <T> launchCollectorWithDefaultDispatcher(parentJob: Job, type: Class<T>, handler: (T) -> Unit): Job =
        launchCollector(parentJob, Dispatchers.Main.immediate, type, handler)

    /** Collects events of [type] on the main dispatcher until [parentJob] is cancelled. */
    fun <T> subscribe(parentJob: Job, type: Class<T>, handler: (T) -> Unit): Job =
        launchCollector(parentJob, Dispatchers.Main, type, handler)

    companion object {
        /**
         * Built on first access through ServiceProvider id 1; all callers share this one instance.
         */
        @JvmField val lazyInstance: lazy.LazyValue<Any> = lazy.LazyValue { EventBus() } // as ServiceProvider.EVENT_BUS_PROVIDER (id 1) builds it

        /** The same lazy bus under the name some callers read. */
        @JvmField val instance: lazy.LazyValue<Any> = lazyInstance

        @JvmStatic
        fun getDefault(): EventBus = getInstance()

        /** Posts an event to the bus (on the IO dispatcher). */
        @JvmStatic
        fun post(bus: EventBus?, event: Any) {
            postOnIo(bus ?: getInstance(), event)
        }

        /**
         * Collects the events of exactly [type] with [handler] until [job] (or, without one, a new
         * job) is cancelled. [owner] is the bus to collect from when it is one, else the app's bus;
         * [dispatcher] defaults to the main one. [flags] are the call's default-argument bits.
         */
        @JvmStatic
        fun subscribe(owner: Any?, job: Job?, dispatcher: CoroutineDispatcher?, type: Class<*>,
                      handler: Function1<Any?, Any?>, flags: Int): Job {
            val bus = owner as? EventBus ?: getInstance()
            @Suppress("UNCHECKED_CAST")
            return bus.launchCollector(job ?: Job(), dispatcher ?: Dispatchers.Main, type as Class<Any?>) { handler.invoke(it) }
        }

        @JvmStatic
        fun observe(owner: Any?, job: Job?, dispatcher: CoroutineDispatcher?, type: Class<*>,
                    handler: Function1<Any?, Any?>, flags: Int): Job = subscribe(owner, job, dispatcher, type, handler, flags)

        @JvmStatic
        fun launchCollectorOn(owner: Any?, job: Job?, dispatcher: CoroutineDispatcher?, type: Class<*>,
                              handler: Function1<Any?, Any?>, flags: Int): Job = subscribe(owner, job, dispatcher, type, handler, flags)

        @JvmStatic
        fun collectEvents(owner: Any?, job: Job?, dispatcher: CoroutineDispatcher?, type: Class<*>,
                          handler: Function1<Any?, Any?>, flags: Int): Job = subscribe(owner, job, dispatcher, type, handler, flags)

        @JvmStatic
        fun launchCollector(owner: Any?, job: Job?, dispatcher: CoroutineDispatcher?, type: Class<*>,
                            handler: Function1<Any?, Any?>, flags: Int): Job = subscribe(owner, job, dispatcher, type, handler, flags)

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
