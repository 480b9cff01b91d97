/*
 * Adds 100 to a timer's elapsed counter every 100 ms while the owner's done flag stays true. Each
 * tick posts a main-thread label update, and a completed label is posted at the end.
 */
package scan.ui

import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StatusTicker(private val owner: ScanTestTimer) {
    suspend fun run() {
        // If done is false on entry, the completed label is posted at once and no tick is counted.
        if (!owner.done.get()) {
            AppScope.scope().launch(Dispatchers.Main.immediate) { CompletedTimerLabel(owner).run() }
        } else {
            delay(100)
            while (true) {
                owner.elapsedMillis.set(owner.elapsedMillis.get() + 100)
                AppScope.scope().launch(Dispatchers.Main.immediate) { ExecutingTimerLabel(owner).run() }
                // The check follows the update, so at least one tick is counted once the loop
                // starts.
                if (!owner.done.get()) break
                delay(100)
            }
            // The completed label comes after the final tick's update has been posted.
            AppScope.scope().launch(Dispatchers.Main.immediate) { CompletedTimerLabel(owner).run() }
        }
    }
}
