package handlers

import appevents.AppInstallEvent
import scan.ScanManager
import scanevents.ScanRequestEvent

/** The scan's handlers on its event hub. */
object EventHandlers {
    /** A newly installed or updated app is asked to be scanned (real-time scan on install). */
    @JvmField
    val onAppInstall: (AppInstallEvent) -> Unit = { event ->
        ScanManager.eventHub.post(ScanRequestEvent(event.packageName, 1))
    }

    /** A scan request is queued for the scan engine. */
    @JvmField
    val onScanRequest: (ScanRequestEvent) -> Unit = { event ->
        ScanManager.enqueue(event)
    }
}
