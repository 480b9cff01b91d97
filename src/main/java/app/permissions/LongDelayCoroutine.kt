/*
 * Suspends for 888 ms, then calls completeAndFinish on the view model.
 */
package app.permissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Completes the permission flow after 888 ms.
 */
class LongDelayCoroutine(private val holder: ComboPermissionViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(888L)
        this.holder.completeAndFinish()
    }
}
