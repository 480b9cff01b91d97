package scan.ui

import android.widget.TextView

/** Shows the running time of a test scan. */
class ExecutingSessionLabel(private val owner: ScanTestSession) {
    fun run() {
        (owner.binding.statusLabel as? TextView)?.text = "Executing... ${owner.elapsedMillis.get() / 1000.0}s"
    }
}

/** Shows the total time of a finished test scan. */
class CompletedSessionLabel(private val owner: ScanTestSession) {
    fun run() {
        (owner.binding.statusLabel as? TextView)?.text = "Completed in ${owner.elapsedMillis.get() / 1000.0}s"
    }
}

/** Shows the running time of a test update. */
class ExecutingTimerLabel(private val owner: ScanTestTimer) {
    fun run() {
        (owner.binding.updateStatus as? TextView)?.text = "Executing... ${owner.elapsedMillis.get() / 1000.0}s"
    }
}

/** Shows the total time of a finished test update. */
class CompletedTimerLabel(private val owner: ScanTestTimer) {
    fun run() {
        (owner.binding.updateStatus as? TextView)?.text = "Completed in ${owner.elapsedMillis.get() / 1000.0}s"
    }
}
