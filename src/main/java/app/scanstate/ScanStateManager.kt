package app.scanstate

import app.core.CoroutineJobs
import app.core.EventBus
import app.holder.ScanStatus
import app.scan3.ScanStats
import app.scan4.ScanAgent

/**
 * Publishes the manual scan's state to the screens that follow it: through the running scan's
 * agent when there is one, else straight onto the event bus (with the counts the scan left).
 */
class ScanStateManager private constructor() {

    private fun currentAgent(): ScanAgent? =
        try {
            ScanAgent.agent
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /** Posts a scan status (1 started, 2 finished, 3 stopped, ...). */
    fun updateStatus(status: Int) {
        val agent = currentAgent()
        if (agent != null) {
            agent.publishStatus(status)
        } else {
            EventBus.postOnIo(
                CoroutineJobs.eventBus,
                ScanStatus(status, 0, ScanStats.getVirusCount(), ScanStats.getTotalRiskCount(), ScanStats.getCleanerPuaCount())
            )
        }
    }

    /** Posts the running scan's progress again, so a screen that comes back shows it. */
    fun refreshProgress() {
        currentAgent()?.publishProgress()
    }

    companion object {
        private val INSTANCE = ScanStateManager()

        fun getInstance(): ScanStateManager = INSTANCE
    }
}
