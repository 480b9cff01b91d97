package startup

import schedule.FeatureScheduler

/** The periodic checks and updates the main screen starts once it runs. */
object StartupTasks {
    @JvmStatic
    fun scheduleChecks() {
        FeatureScheduler.startPeriodicCheck()
        FeatureScheduler.startPeriodicReport()
    }

    @JvmStatic
    fun scheduleUpdates() {
        FeatureScheduler.startPeriodicSync()
    }
}
