package scan

import android.content.BroadcastReceiver
import events.AppEventHub
import patternconfig.MarsPatternConfig
import proxy.ConfigurationProxy
import scanevents.ScanRequestEvent
import scanstate.ScanProgress
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The scan's shared state set up at the application's start: the configuration and pattern
 * configuration, its event hub (installs and scan requests), the installs receiver, the scan
 * requests waiting for the engine, and the progress of the running scan.
 */
object ScanManager {
    @JvmField
    @Volatile
    var configProxy: ConfigurationProxy? = null

    @JvmField
    @Volatile
    var patternConfig: MarsPatternConfig? = null

    @JvmField
    val eventHub = AppEventHub()

    @JvmField
    @Volatile
    var progress: ScanProgress? = null

    @JvmField
    val pendingRequests = ConcurrentLinkedQueue<ScanRequestEvent>()

    /** The real-time scan's install receiver (the scan agent's), which the application registers. */
    @JvmField
    val packagesReceiver: BroadcastReceiver = app.scan3.ScanAgent.packagesReceiver

    @JvmStatic
    fun loadPatternConfig(config: MarsPatternConfig) {
        patternConfig = config
    }

    @JvmStatic
    fun enqueue(request: ScanRequestEvent) {
        pendingRequests.add(request)
    }
}
