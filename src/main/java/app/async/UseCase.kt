/*
 * Runs a subclass's suspend work on the IO dispatcher of the shared application scope, then passes
 * its result or its thrown error to one of two callbacks on the main thread.
 */
package app.async

import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class UseCase() {
    companion object {
        @JvmStatic
        fun logRequest(name: String, request: Any?) {
        }
    }

    abstract suspend fun buildUseCaseObservable(request: Any? = null): Any

    @JvmOverloads
    fun execute(success: (Any) -> Unit, fail: (Throwable) -> Unit, request: Any? = null) {
        AppScope.appScope().launch(Dispatchers.IO) {
            try {
                val res = buildUseCaseObservable(request)
                // Each callback is posted as its own main-thread launch, so neither callback runs
                // on the IO thread.
                AppScope.appScope().launch(Dispatchers.Main.immediate) {
                    success(res)
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                AppScope.appScope().launch(Dispatchers.Main.immediate) {
                    fail(ex)
                }
            }
        }
    }
}
