/*
 * Suspends for 250 ms, then calls completeAndFinish on the view model.
 */
package app.permissions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Completes the permission flow after 250 ms.
 */
class MediumDelayCoroutine(private val holder: ComboPermissionViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(250L)
        this.holder.completeAndFinish()
    }
}
