package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

/**
 * Runs work tied to a screen's lifecycle: runOnLifecycle starts block each time the owner is
 * started and cancels it when the owner stops, until the owner is destroyed.
 */
object LifecycleHelper {
    @JvmStatic
    suspend fun runOnLifecycle(owner: LifecycleOwner, block: suspend (CoroutineScope) -> Unit) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            block(this)
        }
    }
}
