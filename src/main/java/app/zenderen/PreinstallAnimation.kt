package app.zenderen

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.core2.AppGlobals
import app.file.ThreatInfo
import com.pelsavio.tmmssuite.oemnttw.jp.R

/**
 * Ends the safe-install pop-up's scanning and shows the result: the scanning part fades out and
 * ScanResultAnimationListener puts the result in its place. Without a result (the lookup failed)
 * the pop-up closes.
 */
class PreinstallAnimation(
    private val scanResult: ThreatInfo?,
    private val popupView: View?,
    private val scanningView: View?,
    private val scanningAnimation: Animation?,
    private val appName: String,
    private val packageName: String
) {
    operator fun invoke() {
        val result = scanResult
        val root = popupView
        val target = scanningView
        if (result == null || root == null || target == null) {
            scanningAnimation?.cancel()
            PreInstallPopup.dismiss()
            return
        }
        val context = AppGlobals.appContext ?: root.context
        val fade = AnimationUtils.loadAnimation(context, R.anim.scan_blocker_dismiss)
        val spin = scanningAnimation ?: fade
        fade.setAnimationListener(ScanResultAnimationListener(target, root, spin, result, appName, packageName))
        target.startAnimation(fade)
    }
}
