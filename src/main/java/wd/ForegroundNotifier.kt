package wd

import app.core.CoroutineJobs
import app.core.EventBus
import app.scan3.ScanSettings
import app.scan4.ScanCallback
import java.util.concurrent.CopyOnWriteArraySet

/**
 * What the scan's package receiver and manual scans reach: the scan settings, the app's event bus
 * and the callbacks registered for manual scans.
 */
object ForegroundNotifier {
    /** The scan settings the receiver asks. */
    class Config {
        fun isRealtimeScanEnabled(): Boolean = ScanSettings.isRealtimeScanEnabled()
    }

    private val config = Config()
    private val callbacks = CopyOnWriteArraySet<ScanCallback>()

    @JvmStatic
    fun getConfig(): Config = config

    @JvmStatic
    fun getEventBus(): EventBus = CoroutineJobs.getEventBus()

    @JvmStatic
    fun registerCallback(callback: ScanCallback?) {
        if (callback != null) {
            callbacks.add(callback)
        }
    }

    @JvmStatic
    fun unregisterCallback(callback: ScanCallback?) {
        if (callback != null) {
            callbacks.remove(callback)
        }
    }
}
