package events

import eventbus.EventBuses
import scanevents.ScanRequestEvent

/** Default callbacks the features install at start. */
object DefaultCallbacks {
    /** The safe-install check's callback: the package handed to it is asked to be scanned. */
    @JvmField
    val calmeRix: (Any?) -> Unit = { packageName ->
        EventBuses.getDefault().post(ScanRequestEvent(packageName as? String, 1))
    }
}
