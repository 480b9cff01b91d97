/*
 * Runs RecentCountTask with count on the IO dispatcher in the given scope, then hands its result
 * to action on the main thread.
 */
package app.scan3

import app.coroutine.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CountedAsyncJob(private val scope: CoroutineScope, private val count: Int, private val action: (Any?) -> Unit) {
    suspend fun run() {
        val deferred = scope.async(Dispatchers.IO) { RecentCountTask(count, null).invokeSuspend(Unit) }
        // Awaiting happens in AppScope, so run returns while the task may still be running.
        AppScope.scope().launch(Dispatchers.Main.immediate) { AwaitAndCallback(action, deferred).run() }
    }
}
