/*
 * Java-callable static helpers that hand out the single lazily built EventBus under many names,
 * make and cancel plain jobs, and pass IO posts to BackgroundRunner.launchIo. Every bus accessor
 * goes through getEventBus, so all of them return the same instance.
 */
package app.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

object CoroutineJobs {
    @JvmStatic
    fun getEventBus(): EventBus {
        val instance: EventBus = EventBus.lazyInstance.value as EventBus
        return instance
    }

    @JvmStatic
    fun createJob(): CompletableJob {
        val result = Job()
        return result
    }

    @JvmStatic
    fun cancelJob(jobToCancel: Job?) {
        // A null job is ignored. Children are cancelled before the job itself, and any Throwable
        // is printed instead of reaching the caller.
        try {
            if (jobToCancel != null) {
                jobToCancel.cancelChildren()
            }
            if (jobToCancel != null) {
                jobToCancel.cancel()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** Posts [event] to the session bus on the IO dispatcher. */
    @JvmStatic
    fun postOnIo(runner: BackgroundRunner?, event: Any): Job = BackgroundRunner.launchIo(runner, event)

    @JvmStatic
    fun dispatch(runner: BackgroundRunner?, event: Any): Job = BackgroundRunner.launchIo(runner, event)

    /** The app's bus under the other names callers use. */
    @JvmStatic
    fun getInstance(): EventBus = getEventBus()

    /**
     * The JVM name is changed because the default getter name would clash with getEventBus()
     * above; instance and getInstance() have the same clash.
     */
    @get:JvmName("eventBusValue")
    @JvmStatic
    val eventBus: EventBus
        get() = getEventBus()

    @JvmStatic
    fun eventBus(): EventBus = getEventBus()

    @get:JvmName("instanceValue")
    @JvmStatic
    val instance: EventBus
        get() = getEventBus()

    /**
     * scope, ioScope and defaultContext return the bus itself, not a CoroutineScope.
     */
    @JvmStatic
    fun scope(): EventBus = getEventBus()

    @JvmStatic
    fun ioScope(): EventBus = getEventBus()

    @JvmStatic
    fun defaultContext(): EventBus = getEventBus()

    @JvmStatic
    fun getFlowBus(): EventBus = getEventBus()

    @JvmStatic
    fun getEventFlowBus(): EventBus = getEventBus()

    /** The lazily made bus. */
    @JvmField
    val lazyValue: lazy.LazyValue<Any> = EventBus.lazyInstance

    @JvmStatic
    fun newJob(): CompletableJob = createJob()

    @JvmStatic
    fun cancel(job: Job?) = cancelJob(job)
}
