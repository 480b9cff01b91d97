/*
 * Starts UnhandledVirusQuery as a deferred on IO in the caller's scope. In the app scope on
 * Main.immediate, that deferred is handed to AwaitAndReturn with the callback; run itself returns
 * without waiting.
 */
package app.scan3

import app.coroutine.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PreinstallCheckJob(private val callback: (Any?) -> Unit) {

    suspend fun run(scope: CoroutineScope) {
        val asyncResult = scope.async(Dispatchers.IO) {
            UnhandledVirusQuery(null).invokeSuspend(Unit)
        }

        AppScope.scope().launch(Dispatchers.Main.immediate) {
            AwaitAndReturn(callback, asyncResult).run()
        }
    }
}
