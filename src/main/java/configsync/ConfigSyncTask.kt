package configsync

import app.scan3.ScanStats
import kotlin.coroutines.Continuation

/**
 * Hands the scan's current list of unhandled threats to the callback (run as a coroutine body on
 * the IO dispatcher). The continuation argument is unused; the body does not suspend.
 */
class ConfigSyncTask(continuation: Continuation<*>?, private val callback: (Any?) -> Any?) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        callback(ScanStats.getUnhandledVirusList())
        return Unit
    }
}
