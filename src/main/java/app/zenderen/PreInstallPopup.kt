/*
 * Shows a bottom overlay for an app's pre-installation scan and later turns it into the scan
 * result. show inflates and attaches the layout, then calls startScanningAnimation, which spins
 * the icon while a coroutine on the IO dispatcher runs the scan. showResult picks the header, icon
 * and two-line message from the threat info and the protection level, then logs the outcome.
 * popupView holds the one attached overlay. dismiss removes it and cancels any timer queued on
 * mainHandler, and runs on close, on timeout, on home or recent apps, and on screen off.
 */
package app.zenderen

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.callblock.LocaleMapper
import app.common.AppUtils
import app.core.ServiceProvider
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.file.ThreatInfo
import text.StringFormatter
import app.icon.AppUtils as IconAppUtils
import app.scan3.ScanSettings
import app.storage.db.ThreatClassifier
import text.StringUtils2
import com.pelsavio.tmmssuite.oemnttw.jp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Overlay window that shows the progress and the result of the pre-installation scan.
 */
object PreInstallPopup {

    /**
     * The overlay currently attached to the window manager, or null when none is shown. dismiss
     * does nothing while it is null, and show replaces it after removing the old one.
     */
    @JvmField
    var popupView: View? = null

    /**
     * Main-thread handler that carries the auto-close timer for a safe result; showResult and
     * dismiss both clear all its pending callbacks.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Resolved lazily through AppScope from the service provider key and cast to WindowManager at
     * each use.
     */
    val windowManager = AppScope.lazyValue<WindowManager>(ServiceProvider.WINDOW_MANAGER_PROVIDER)

    /**
     * Each message resource holds a title and a status separated by a newline. parts[0] goes to
     * the first text view and the trimmed parts[1] to the second. A message without a newline
     * makes the index throw, which ScanResultAnimationListener catches before dismissing.
     */
    fun showResult(
        threatInfo: ThreatInfo,
        appName: String,
        popupView: View,
        rlPreInstallHeader: RelativeLayout,
        rlPreInstallBody: RelativeLayout,
        llScanInterrupt: RelativeLayout,
        ivPreInstallResultIcon: ImageView,
        tvAppName: TextView,
        tvAppStatus: TextView,
    ) {
        val appContext = AppGlobals.appContext!!
        val virusName = threatInfo.virusName
        val protectionLevel = ScanSettings.getProtectionLevel()
        val marsLevel = threatInfo.marsResult.level
        val code = threatInfo.marsResult.code

        // A known virus name wins over every MARS result. An absent name is passed as an empty
        // string, so the classifier never receives null.
        if (ThreatClassifier.hasVirusName(virusName ?: "")) {
            // result backgrounds and icons are referenced by raw drawable resource id
            rlPreInstallHeader.setBackgroundResource(2131231858)
            ivPreInstallResultIcon.setImageResource(2131231429)
            run {
                val statusMsg = appContext.getString(R.string.pre_install_unsafe, appName)
                val parts = StringUtils2.splitLines(statusMsg, arrayOf("\n"))
                tvAppName.setText(parts[0])
                tvAppStatus.setText(StringUtils2.trimText(parts[1]).toString())
            }
        } else if (
            threatInfo.virusName.isNullOrEmpty() &&
            marsLevel < 3
        ) {
            // With no virus name and a MARS level below 3, the level is compared with the
            // threshold for the user's protection level. For example, with a threshold of 2, level
            // 1 counts as clean and level 2 as a privacy risk. A level of 3 or more goes to the
            // dangerous branch.
            if (marsLevel < risklevel.RiskLevelConverter.toThreshold(protectionLevel)) {
                // Code 0 swaps the result layout for the interrupt panel with a generic error.
                // Code 404 closes the popup at once, and any other code shows the safe result.
                if (code == 0) {
                    rlPreInstallHeader.setVisibility(View.GONE)
                    rlPreInstallBody.setVisibility(View.GONE)
                    llScanInterrupt.setVisibility(View.VISIBLE)
                    val tvTitle = popupView.findViewById<View>(R.id.tv_scan_interrupt_title) as TextView
                    val tvDesc = popupView.findViewById<View>(R.id.tv_scan_interrupt_desc) as TextView
                    run {
                        val statusMsg = appContext.getString(R.string.pre_install_unknown_error)
                        val parts = StringUtils2.splitLines(statusMsg, arrayOf("\n"))
                        tvTitle.setText(parts[0])
                        tvDesc.setText(StringUtils2.trimText(parts[1]).toString())
                    }
                } else if (code == 404) {
                    dismiss()
                } else {
                    rlPreInstallHeader.setBackgroundResource(2131231856)
                    ivPreInstallResultIcon.setImageResource(2131231427)
                    run {
                        val statusMsg = appContext.getString(R.string.pre_install_safe, appName)
                        val parts = StringUtils2.splitLines(statusMsg, arrayOf("\n"))
                        tvAppName.setText(parts[0])
                        tvAppStatus.setText(StringUtils2.trimText(parts[1]).toString())
                    }
                    // Clearing earlier callbacks first leaves a single pending close. After 3000
                    // ms the popup is dismissed unless the user closes it sooner, and in that case
                    // dismiss drops this callback.
                    val popupHandler = mainHandler
                    popupHandler.removeCallbacksAndMessages(null as Any?)
                    var popupDelay = 3000L
                    popupHandler.postDelayed(
                        Runnable {
                         dismiss()
                        },
                        popupDelay
                    )
                }
            } else {
                rlPreInstallHeader.setBackgroundResource(2131231858)
                ivPreInstallResultIcon.setImageResource(2131231429)
                run {
                    val statusMsg = appContext.getString(R.string.pre_install_privacy_risk, appName)
                    var parts = StringUtils2.splitLines(statusMsg, arrayOf("\n"))
                    val appCtx = AppGlobals.appContext!!
                    val deviceLocale =
                        appCtx.resources.configuration.locale.toString()
                    val currentLanguage = LocaleMapper.formatLocale(deviceLocale)
                    // Japanese uses the message without the app name
                    if (StringUtils2.startsWith(currentLanguage, "ja", false)) {
                        parts = StringUtils2.splitLines(
                            appContext.getString(R.string.pre_install_privacy_risk),
                            arrayOf("\n")
                        )
                    }
                    tvAppName.setText(parts[0])
                    tvAppStatus.setText(StringUtils2.trimText(parts[1]).toString())
                }
            }
        } else {
            rlPreInstallHeader.setBackgroundResource(2131231857)
            ivPreInstallResultIcon.setImageResource(2131231428)
            run {
                val statusMsg = appContext.getString(R.string.pre_install_dangerous, appName)
                val parts = StringUtils2.splitLines(statusMsg, arrayOf("\n"))
                tvAppName.setText(parts[0])
                tvAppStatus.setText(StringUtils2.trimText(parts[1]).toString())
            }
        }
        // Logging is queued on the IO dispatcher for every branch, including the 404 case that has
        // already dismissed the popup.
        AppScope.scope().launch(Dispatchers.IO) {
                PreinstallScanLogCoroutine(threatInfo, appName, null).invokeSuspend(Unit)
        }
    }

    /**
     * Pending handler callbacks are cleared before the view is removed, so a queued timeout cannot
     * act on a removed overlay. Removal errors are printed and swallowed, and popupView is reset
     * only after a successful removal.
     */
    @JvmStatic
    fun dismiss() {
        if (popupView != null) {
            try {
                mainHandler.removeCallbacksAndMessages(null as Any?)
                (windowManager.value as WindowManager).removeViewImmediate(popupView)
                popupView = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null intent or any other action leaves the popup as it is.
     */
    fun onCloseSystemDialog(intent: Intent?) {
        val action = intent?.action
        // home key or recent apps closed the system dialogs
        val onHome =
            if (action == "android.intent.action.CLOSE_SYSTEM_DIALOGS") {
                val reason = intent?.getStringExtra("reason")
                if (reason != null) {
                    // The hash comparisons only route the check; the string equality below
                    // decides, so only the exact reasons "homekey" and "recentapps" count.
                    if (reason.hashCode() != 350448461) {
                        if (reason.hashCode() == 1092716832) {
                            if (reason == "homekey") {
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    } else {
                        if (reason == "recentapps") {
                            true
                        } else {
                            false
                        }
                    }
                } else {
                    false
                }
            } else {
                false
            }
        // Screen off closes the popup even without a reason extra.
        val onScreenOff = onHome ||
            intent?.action == "android.intent.action.SCREEN_OFF"
        if (onScreenOff) {
            dismiss()
        }
    }

    fun show(appName: String, packageName: String) {
        // Returns before anything is inflated when the package name fails this check.
        if (!IconAppUtils.isPlainText(packageName)) return

        val layoutParams = WindowManager.LayoutParams()
        val popup: View =
            LayoutInflater.from(AppGlobals.appContext).inflate(R.layout.googleplay_popupwindow, null)

        // The window type depends on SDK level: one value for O and later, another for API 25, and
        // a third for API 24 and below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = 2038
        } else if (Build.VERSION.SDK_INT > 24) {
            layoutParams.type = 2002
        } else {
            layoutParams.type = 2005
        }

        layoutParams.flags = 40
        layoutParams.format = -3
        layoutParams.width = -1
        layoutParams.height = -2
        layoutParams.gravity = 80

        // dismiss must run before popupView is reassigned because it reads the field. In the
        // reverse order it would try to remove the new, unattached view and leave the old overlay
        // on screen.
        dismiss()
        popupView = popup

        // If attaching fails, the exception is printed and no scan is started.
        try {
            (windowManager.value as WindowManager).addView(popup, layoutParams)
            startScanningAnimation(popup, appName, packageName)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Reveals the scanning body and launches PreinstallScanCoroutine on the IO dispatcher with the
     * views, the animation and the start time. Only after the launch does the spinner start, on
     * the caller's thread.
     */
    fun startScanningAnimation(scanningView: View, appName: String, packageName: String) {
        val scanningContent: View = scanningView.findViewById(R.id.img_scanning_icon)
        val scanningBody: View = scanningView.findViewById(R.id.ll_scanning_body)
        scanningBody.setVisibility(View.VISIBLE)

        val scanningAnimation =
            AnimationUtils.loadAnimation(AppGlobals.appContext, R.anim.scan_blocker_spinner)
        scanningAnimation.setRepeatMode(-1)
        scanningAnimation.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        val animationStartTime = System.currentTimeMillis()
        TmmsLogger2.debugTagged(
            "Pre-Installation Scan",
            "do play scan: $appName, $packageName"
        )

        AppScope.scope().launch(Dispatchers.IO) {
            PreinstallScanCoroutine(
                appName,
                packageName,
                animationStartTime,
                scanningView,
                scanningBody,
                scanningAnimation
            ).run()
        }
        scanningContent.startAnimation(scanningAnimation)
    }
}
