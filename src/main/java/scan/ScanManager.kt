package scan

import android.content.BroadcastReceiver
import events.AppEventHub
import patternconfig.MarsPatternConfig
import proxy.ConfigurationProxy
import scanevents.ScanRequestEvent
import scanstate.ScanProgress
import java.io.File

/**
 * The scan's shared state set up at the application's start: the configuration and pattern
 * configuration, its event hub (installs and scan requests), the installs receiver and the
 * progress of the running scan.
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

    /** The real-time scan's install receiver (the scan agent's), which the application registers. */
    @JvmField
    val packagesReceiver: BroadcastReceiver = app.scan3.ScanAgent.packagesReceiver

    @JvmStatic
    fun loadPatternConfig(config: MarsPatternConfig) {
        patternConfig = config
    }

    /** Hands a scan request to the scan agent's queue: an APK file as a stored file, else an installed package. */
    @JvmStatic
    fun enqueue(request: ScanRequestEvent) {
        val target = request.packageName ?: return
        val file = File(target)
        app.core.EventBus.postOnIo(app.scan3.ScanAgent.taskQueue, if (file.isFile) app.holder.HolderData(target, file.length()) else app.pkgid.PackageId(target))
    }
}
