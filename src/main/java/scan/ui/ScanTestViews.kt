package scan.ui

import android.view.View

/**
 * The views of the scan test screen: the scan part (status, progress, labels, SD card toggle) and
 * the pattern update part (status, progress, result).
 */
class ScanTestViews {
    @JvmField var scanStatus: View? = null
    @JvmField var scanProgress: View? = null
    @JvmField var progressLabel: View? = null
    @JvmField var statusLabel: View? = null
    @JvmField var sdCardToggle: View? = null
    @JvmField var updateStatus: View? = null
    @JvmField var updateProgress: View? = null
    @JvmField var statusText: View? = null
    @JvmField var resultText: View? = null
}
