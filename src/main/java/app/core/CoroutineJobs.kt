package app.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

object CoroutineJobs {
    @JvmStatic
    fun getEventBus(): EventBus {
        // Reading the lazy value builds the shared bus on first use, and every later call gets the
        // same one.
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
        // Children are cancelled first, then the job itself; any failure is printed and never
        // thrown to the caller.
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
}
