/*
 * While the owner session is running, adds 100 to its elapsed counter every 100 ms and posts a
 * main-thread label refresh. It posts a completed label once running turns false.
 */
package scan.ui

import app.coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProgressTicker(private val owner: ScanTestSession) {
    suspend fun run() {
        if (owner.running) {
            delay(100)
            while (true) {
                // Elapsed time counts ticks, not clock time: five ticks give 500.
                owner.elapsedMillis.set(owner.elapsedMillis.get() + 100)
                AppScope.scope().launch(Dispatchers.Main.immediate) { ExecutingSessionLabel(owner).run() }
                // The check comes after the update, so the tick in which running turns false still
                // counts.
                if (!owner.running) break
                delay(100)
            }
        }
        // This also runs when the session was not running at the start.
        AppScope.scope().launch(Dispatchers.Main.immediate) { CompletedSessionLabel(owner).run() }
    }
}
