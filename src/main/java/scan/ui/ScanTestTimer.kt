package scan.ui

import app.scan3.ScanSettings
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * One timed pattern update run of the scan test screen: done is true while it runs, elapsedMillis
 * counts its time.
 */
class ScanTestTimer(@JvmField val binding: ScanTestViews) {
    @JvmField val done = AtomicBoolean(false)
    @JvmField val elapsedMillis = AtomicLong(0L)

    /** The scheduled update service, switched off while a test update runs. */
    class UpdateSwitch {
        fun setEnabled(enabled: Boolean) {
            ScanSettings.settingsKv.r("is_auto_update_enabled", enabled)
        }
    }

    class Host {
        @JvmField val service = UpdateSwitch()
    }

    @JvmField val lazyLifecycle: Lazy<Host> = lazy { Host() }
}
