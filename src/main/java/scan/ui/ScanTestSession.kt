package scan.ui

import android.widget.TextView
import app.logging.LayoutViews
import app.registration.DeviceToken
import app.scan.entry.VirusEntry
import app.scan3.ScanSettings
import com.pelsavio.tmmssuite.debug.scantest.ScanTestActivity
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * One manual scan run of the scan test screen: its views, whether it runs and how long it took.
 * Made with a target package instead, it is the callback that looks that package up in a result
 * list and shows its detection.
 */
class ScanTestSession() : (Any?) -> Unit {
    @JvmField var activity: ScanTestActivity? = null
    @JvmField var binding: ScanTestViews = ScanTestViews()
    @JvmField val config = Config()
    @Volatile @JvmField var running = false
    @JvmField val elapsedMillis = AtomicLong(0L)

    private var target: DeviceToken? = null
    private var virusIdRef: Ref.ObjectRef<String?>? = null
    private var appNameRef: Ref.ObjectRef<Any?>? = null
    private var resultViews: LayoutViews? = null

    constructor(activity: ScanTestActivity, binding: ScanTestViews) : this() {
        this.activity = activity
        this.binding = binding
    }

    constructor(
        target: DeviceToken,
        virusIdRef: Ref.ObjectRef<String?>,
        appNameRef: Ref.ObjectRef<Any?>,
        views: LayoutViews,
    ) : this() {
        this.target = target
        this.virusIdRef = virusIdRef
        this.appNameRef = appNameRef
        this.resultViews = views
    }

    /** The scan settings the screen's toggles change. */
    class Config {
        fun setSdCardScanEnabled(enabled: Boolean) {
            ScanSettings.setSdCardScan(enabled)
        }
    }

    /** Looks the target package up in a list of detections and shows the first match. */
    override fun invoke(value: Any?) {
        val pkg = target?.value ?: return
        val list = value as? List<*> ?: return
        for (item in list) {
            val entry = item as? VirusEntry ?: continue
            if (entry.pkgName != pkg) continue
            virusIdRef?.element = entry.virusInfo
            appNameRef?.element = entry.pkgName
            break
        }
        val virusId = virusIdRef?.element
        if (!virusId.isNullOrEmpty()) {
            (resultViews?.statusText as? TextView)?.text = "$virusId: ${appNameRef?.element}"
        }
    }
}
