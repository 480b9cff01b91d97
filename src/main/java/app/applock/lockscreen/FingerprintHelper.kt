/*
 * Drives keyguard polling for fingerprint unlock. startDetection installs a
 * FingerprintResultHandler as listener on the shared FingerprintHelperHolder helper and schedules
 * FingerprintDetectTask every 300 ms on a fresh timer, with the first run at once. stopDetection
 * cancels that timer, clears the listener and cancels the shared helper's state, logging rather
 * than throwing if that fails.
 */
package app.applock.lockscreen

import android.content.Context
import app.applock.FingerprintHelperHolder
import app.core2.TmmsLogger2
import android.app.KeyguardManager
import java.util.Timer

class FingerprintHelper(
    val packageName: String,
    val className: String,
    val viewCallback: Marker
) {

    /**
     * Read by FingerprintDetectTask so it can stop polling itself once the keyguard unlocks.
     */
    var timer: Timer? = null

    fun startDetection(ctx: Context, dismissOnUnlock: Boolean) {
        val fpHelper = FingerprintHelperHolder.helper
        fpHelper.listener = FingerprintResultHandler(this)
        val kgManager = ctx.getSystemService("keyguard") as KeyguardManager

        // A cancelled java.util.Timer cannot be rescheduled, so any earlier timer is stopped and a
        // new one is made; this keeps two tasks from polling at once.
        timer?.cancel()
        val newTimer = com.google.gson.internal.bind.RuntimeHelpers.newTimer("app_lock_km_detect_1")
        val detectTask = FingerprintDetectTask(kgManager, this, fpHelper, dismissOnUnlock)
        newTimer.scheduleAtFixedRate(detectTask, 0L, 300L)
        timer = newTimer
    }

    fun stopDetection() {
        timer?.cancel()
        val fpHelper = FingerprintHelperHolder.helper
        fpHelper.listener = null
        try {
            val cancellation = fpHelper.state
            cancellation?.cancel()
        } catch (e: Exception) {
            TmmsLogger2.debugTagged("FingerprintHelper", "cancel fingerprint operate failed")
            e.printStackTrace()
        }
    }
}
