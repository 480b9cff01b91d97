package app.core

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.coroutine.AppScope
import lazy.LazyValue

class BackgroundRunner {
    @JvmField
    val requests = ConcurrentHashMap<Any, Any>()

    init {
        // Allocated but never stored.
        ConcurrentHashMap<Any, Any>()
    }

    @JvmField
    val cache = ConcurrentHashMap<Any, Any>()

    companion object {
        // Created once with the companion object, shared by every instance.
        @JvmField
        val eventHandlerLazy: LazyValue = AppScope.createLazy(ServiceProvider.EVENT_HANDLER_PROVIDER)

        @JvmStatic
        fun launchTask(runner: BackgroundRunner, key: Any?): Job =
            AppScope.scope().launch(Dispatchers.IO) {
                // Zero delay still suspends once, so the job yields before completing; runner and
                // key are not read.
                delay(0L)
            }
    }
}
