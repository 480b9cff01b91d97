package app.setup

import app.core.CoroutineJobs
import app.core.EventBus

object ReportSetupStatusAction : (DwmCrossMonitorHolder) -> Unit {
    override fun invoke(event: DwmCrossMonitorHolder) {
        val data = event.response
        // 2 once the monitor has been modified after it was created, otherwise 1
        val state = if ((data.create_time > 0L) && (data.create_time != data.modify_time)) {
            2
        } else {
            1
        }
        // A create_time of 0 also yields 1, so an unset record reads the same as one never
        // modified.
        SssStatus.store.putInt("ids_setup_status", state)
        EventBus.postOnIo(CoroutineJobs.getEventBus(), SetupStatusChangedEvent())
    }
}
