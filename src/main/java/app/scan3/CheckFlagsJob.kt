/*
 * Asks the app lock gateway whether it has an entry for the package name and a state for the app
 * name. Both booleans are then handed, with the callback, to AutoUpdateCallbackTask on the main
 * dispatcher.
 */
package app.scan3

import app.lock.gateway.AppLockGateway
import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckFlagsJob(
    private val repository: AppLockGateway,
    private val packageName: String,
    private val appName: String,
    private val callback: (Any?) -> Unit
) {
    suspend fun run() {
        val hasLockEntry = repository.hasEntry(packageName)
        val hasManagedState = repository.hasState(appName)

        AppScope.scope().launch(Dispatchers.Main) {
            AutoUpdateCallbackTask(callback, hasLockEntry, hasManagedState, null).invokeSuspend(Unit)
        }
    }
}
