/*
 * Turns the scanning panel into the result panel when the spinner animation ends. It hides the
 * scanning view, shows the header and body, and wires the close icon and key handling to
 * PreInstallPopup. It then hands the result views to PreInstallPopup.showResult and reports the
 * threat fields with the app's name and package to the Firebase tracker.
 */
package app.zenderen

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core2.AppGlobals
import app.file.ThreatInfo
import app.storage.db.ThreatClassifier
import app.ui.ClickListenerAdapter
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker

/**
 * Replaces the scanning view with the pre-installation scan result once the animation ends,
 * then reports the result to the tracker.
 */
class ScanResultAnimationListener(
    val view: View,
    val rootView: View,
    val animation: Animation,
    val appInfo: ThreatInfo,
    val appName: String,
    val packageName: String,
) : Animation.AnimationListener {

    /**
     * A NullPointerException or IndexOutOfBoundsException from showResult, such as a missing
     * application context or a message without a newline, closes the popup instead of crashing.
     * Other exceptions propagate.
     */
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
        val rlHeader = rootView.findViewById<View>(R.id.rl_pre_install_header) as RelativeLayout
        val rlBody = rootView.findViewById<View>(R.id.rl_pre_install_body) as RelativeLayout
        val rlScanInterrupt = rootView.findViewById<View>(R.id.rl_scan_interrupt) as RelativeLayout
        val ivClose = rootView.findViewById<View>(R.id.iv_close) as ImageView
        val ivIcon = rootView.findViewById<View>(R.id.iv_pre_install_result_icon) as ImageView
        val tvAppName = rootView.findViewById<View>(R.id.tv_app_name) as TextView
        val tvAppStatus = rootView.findViewById<View>(R.id.tv_app_status) as TextView
        rlHeader.visibility = View.VISIBLE
        rlBody.visibility = View.VISIBLE
        // The interrupt panel starts hidden, and showResult shows it again only for a result code
        // of 0.
        rlScanInterrupt.visibility = View.GONE
        ivClose.setOnClickListener(ClickListenerAdapter { PreInstallPopup.dismiss() })
        rootView.setOnKeyListener(BackKeyListener())
        try {
            PreInstallPopup.showResult(appInfo, appName, rootView, rlHeader, rlBody, rlScanInterrupt, ivIcon, tvAppName, tvAppStatus)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            PreInstallPopup.dismiss()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
            PreInstallPopup.dismiss()
        }
        // Reporting runs after the try block, so the result is tracked even when showResult failed
        // and the popup was dismissed.
        val tracker = FireBaseTracker.getInstance(AppGlobals.appContext)
        val threat = appInfo
        tracker.trackPreInstallScanResultInfo(
            "preinstall_scan",
            ThreatClassifier.classify(threat),
            threat.pkgName,
            threat.version,
            threat.scanned,
            threat.virusName,
            appName,
            packageName
        )
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    /**
     * Cancels the animation given to the constructor, not the one passed as the parameter.
     */
    override fun onAnimationStart(animation: Animation) {
        this.animation.cancel()
    }
}
