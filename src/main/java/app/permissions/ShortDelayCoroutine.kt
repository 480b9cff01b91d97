/*
 * Suspends for 150 ms, then calls completeAndFinish on the view model.
 */
package app.permissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Completes the permission flow after 150 ms.
 */
class ShortDelayCoroutine(private val holder: ComboPermissionViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(150L)
        this.holder.completeAndFinish()
    }
}
