/*
 * Runs ThreatFilterTask with count on the IO dispatcher in the given scope, then delivers its
 * result to action on the main thread.
 */
package app.scan3

import app.coroutine.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class IndexedAsyncJob(private val scope: CoroutineScope, private val count: Int, private val action: (Any?) -> Unit) {
    suspend fun run() {
        val deferred = scope.async(Dispatchers.IO) { ThreatFilterTask(count, null).invokeSuspend(Unit) }
        // The awaiting coroutine runs in AppScope, so run does not wait for the filter task.
        AppScope.scope().launch(Dispatchers.Main.immediate) { AwaitAndInvoke(action, deferred).run() }
    }
}
