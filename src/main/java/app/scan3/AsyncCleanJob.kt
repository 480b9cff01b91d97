/*
 * Runs PrivacyApprovedQuery on the IO dispatcher within the given scope, then passes its result to
 * action on the main thread.
 */
package app.scan3

import app.coroutine.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AsyncCleanJob(private val scope: CoroutineScope, private val action: (Any?) -> Unit) {
    suspend fun run() {
        val deferred = scope.async(Dispatchers.IO) { PrivacyApprovedQuery(null).invokeSuspend(Unit) }
        // The awaiting coroutine lives in AppScope rather than scope, so run returns without
        // waiting for the query.
        AppScope.scope().launch(Dispatchers.Main.immediate) { AwaitAndReport(action, deferred).run() }
    }
}
