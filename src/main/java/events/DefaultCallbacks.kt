package events

import scan.ScanManager
import scanevents.ScanRequestEvent

/** Default callbacks the features install at start. */
object DefaultCallbacks {
    /** The safe-install check's callback: the APK handed to it is asked to be scanned, on the scan's hub. */
    @JvmField
    val calmeRix: (Any?) -> Unit = { packageName ->
        ScanManager.eventHub.post(ScanRequestEvent(packageName as? String, 1))
    }
}
