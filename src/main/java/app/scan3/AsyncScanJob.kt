/*
 * Runs ScanHistoryQuery on the IO dispatcher within the given scope, then delivers its result to
 * action on the main thread.
 */
package app.scan3

import app.coroutine.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AsyncScanJob(private val scope: CoroutineScope, private val action: (Any?) -> Unit) {
    suspend fun run() {
        val deferred = scope.async(Dispatchers.IO) { ScanHistoryQuery(null).invokeSuspend(Unit) }
        // The awaiting coroutine is launched in AppScope, so run returns before the query
        // finishes.
        AppScope.scope().launch(Dispatchers.Main.immediate) { AwaitAndNotify(action, deferred).run() }
    }
}
