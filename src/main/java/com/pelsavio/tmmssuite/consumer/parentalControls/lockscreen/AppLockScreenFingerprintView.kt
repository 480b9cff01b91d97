/*
 * Shows a window-manager overlay while FingerprintHelper runs fingerprint detection for one
 * package and class. The constructor inflates the layout, checks that its three required views
 * exist, starts an event collector tied to a coroutine job, and works out the app label. show()
 * takes one of three paths: it adds the overlay and starts detection, or it launches
 * AppLockBlankActivity when shouldShowPrompt() agrees, or it polls on a timer while the keyguard
 * is locked. setErrorState() switches the texts between normal and failed. dismiss() ends the job,
 * listener, timer, detection and window, in that order.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.applock.lockscreen.FingerprintHelper
import app.applock.lockscreen.LockScreenCallback
import app.applock.lockscreen.Marker
import app.applock.lockscreen.PendingRegistry
import app.applock.lockscreen.ScreenActionHandler
import com.google.firebase.messaging.FourValueHolder
import com.google.gson.internal.bind.RuntimeHelpers
import com.pelsavio.tmmssuite.consumer.MainService
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ViewFinder
import app.core2.AppUtils2
import app.core2.DeviceInfo
import app.core2.DeviceUtils
import app.core.CoroutineJobs
import app.core.EventBus
import app.core.ServiceProvider
import app.icon.AppUtils
import app.applock.EnabledFlag
import app.applock.FingerprintEvent
import app.applock4.FingerprintView
import app.applock3.ScreenEventHandler
import lazy.LazyValue
import app.apkmanager.DispatchClickListener
import app.runner.TaskRunnable
import app.coroutine.AppScope
import app.applock2.AppLockCallbacks
import app.applock2.AppLockHostCallback
import settings.AppLockSettings
import app.main.SupportUtils
import app.lockscreen.LockScreenTimerTask
import app.expandlist.ClickListenerWrapper
import java.util.Timer

/**
 * Each instance serves one package. lockEnabled and the package's '_' prefix feed
 * shouldShowPrompt(). When monitor is null, the foreground-service check is skipped.
 */
@SuppressLint("ViewConstructor")
class AppLockScreenFingerprintView(
    private val pkgName: String,
    className: String,
    val lockEnabled: Boolean,
    context: Context,
    private val callback: LockScreenCallback,
    private val monitor: AppLockHostCallback?
) : RelativeLayout(context), Marker, FingerprintView {

    /**
     * Holds the inflated root and the three views looked up in init; setErrorState() rewrites
     * their text through it.
     */
    private val binding: FourValueHolder
    /**
     * Five translationX keyframes for the shake, filled in once in init and replayed on every
     * error.
     */
    private val shakeOffsets = FloatArray(5)
    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * show() starts detection through this helper and dismiss() stops it.
     */
    val launcher = FingerprintHelper(pkgName, className, this)
    /**
     * Set only when show() finds the keyguard locked. Each show() and dismiss() cancels it first,
     * so a repeated show() leaves no older timer running.
     */
    var detectTimer: Timer? = null
    /**
     * Set once in init and inserted into the title and detail strings.
     */
    private var appLabel: String = ""
    val keyguardManager: KeyguardManager
    /**
     * Scopes the event collector started in init; cancelling it in dismiss() ends that collection.
     */
    private val job = CoroutineJobs.createJob()

    /**
     * Built on first use by getWindowParams() and reused for every later addView.
     */
    private val windowParams: LazyValue<WindowManager.LayoutParams> = AppScope.createLazy(ServiceProvider.OVERLAY_PARAMS_PROVIDER_2)

    /**
     * The handler that dismiss() removes from AppLockCallbacks.resultListeners.
     */
    private val listener: ScreenEventHandler = ScreenEventHandler(this, 5)

    companion object {
        const val zero = 0

        /** State of a view that has started nothing yet. */
        const val STATE_NONE = 0
    }

    init {
        // Inflate layout
        val root = LayoutInflater.from(getContext()).inflate(R.layout.fingerprint_unlock_layout, this, false)
        addView(root)

        // Each lookup runs only if the one before it found its view. The first missing view
        // therefore leaves the rest null and decides which ID is reported below.
        val cancelButton = (ViewFinder.findViewInChildren(R.id.btn_cancel_fingerprint, root) as Button?)
        val detailView = cancelButton?.let { (ViewFinder.findViewInChildren(R.id.tv_fingerprint_unlock_hint, root) as TextView?) }
        val titleView = detailView?.let { (ViewFinder.findViewInChildren(R.id.tv_fingerprint_unlock_title, root) as AppCompatTextView?) }

        if (cancelButton == null || detailView == null || titleView == null) {
            val missingId = when {
                cancelButton == null -> R.id.btn_cancel_fingerprint
                detailView == null -> R.id.tv_fingerprint_unlock_hint
                else -> R.id.tv_fingerprint_unlock_title
            }
            // Names the first missing ID, so construction fails before binding is half set.
            val resName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resName")
        }

        binding = FourValueHolder(root as RelativeLayout, cancelButton, detailView, titleView)

        root.isFocusableInTouchMode = true
        keyguardManager = getContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        // Receive lock events until the job is cancelled on dismiss
        CoroutineJobs.getEventBus().launchCollector(job, type = EnabledFlag::class.java) { ScreenActionHandler(this, 0).invoke(it) }

        // Shake animation offsets, alternating sign and shrinking each step
        var offset = AppUtils.dpToPx(null, 10f).toFloat()
        // Example: if dpToPx gives 30, the offsets become -30, then (-30+3)*-1 = 27, then
        // (27-5.4)*-1 = -21.6, then (-21.6+6.48)*-1 = 15.12.
        for (index in 0 until 4) {
            offset = (offset - offset / 10 * index) * -1
            shakeOffsets[index] = offset
        }
        // The last keyframe is 0, so the shake ends with the title back in place.
        shakeOffsets[shakeOffsets.size - 1] = 0f

        // Determine app label
        if (pkgName.startsWith("_", false)) {
            // A '_' prefix selects this app's own name. It is replaced by the parental-controls
            // title if the rest of the name is in PendingRegistry.items, or else by the anti-theft
            // title if it is in queue.
            appLabel = getContext().getString(com.pelsavio.trendvpn.R.string.app_name)
            val sanitizedPackage = pkgName.substring(1)
            when {
                sanitizedPackage in PendingRegistry.items ->
                    appLabel = getContext().getString(R.string.parental_controls)
                sanitizedPackage in PendingRegistry.queue ->
                    appLabel = getContext().getString(R.string.antitheft_title)
            }
        } else {
            // Any other package shows its installed app name.
            appLabel = AppUtils2.getAppNameByPkgName(pkgName)
        }

        (binding.b as Button).setOnClickListener(ClickListenerWrapper(DispatchClickListener(this, 22)))
        // Starts with the normal texts and the cancel label.
        setErrorState(false)
    }

    override fun dismiss() {
        CoroutineJobs.cancelJob(job)

        // Drops this view's handler from the shared result listeners.
        listener?.let { AppLockCallbacks.resultListeners.remove(it) }
            ?: AppLockCallbacks.selfLockListeners

        EventBus.postOnIo(CoroutineJobs.getEventBus(), FingerprintEvent())

        // The detect timer stops first: removeView throws when show() never added the view (the
        // keyguard was locked), and the steps after a failing one are skipped.
        detectTimer?.cancel()
        try {
            callback.onCompleted()
            launcher.stopDetection()
            windowManager.removeView(this)
        } catch (e: Exception) {}
    }

    /**
     * Returns false when monitor is set, MainService runs in the foreground, the maker is neither
     * OPPO nor Xiaomi, and neither isDeviceMatch pair matches. Otherwise it is true only for a
     * package without the '_' prefix whose lock is enabled.
     */
    override fun shouldShowPrompt(): Boolean {
        var isRunning = false

        monitor?.let {
            // Scans every running service for MainService marked foreground.
            val services = (getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .getRunningServices(Int.MAX_VALUE)
            isRunning = services.any { service ->
                MainService::class.java.name == service.service.className && service.foreground
            }
        }

        if (isRunning) {
            // Example: maker "samsung" makes both flags true, so the early false follows unless an
            // isDeviceMatch check hits. "Xiaomi", or an empty maker, sets a flag false and skips
            // it.
            val manufacturer = Build.MANUFACTURER
            val notOppo = if (!TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty("OPPO")) {
                !manufacturer.equals("OPPO", ignoreCase = true)
            } else {
                false
            }
            val notXiaomi = if (!TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty("Xiaomi")) {
                !manufacturer.equals("Xiaomi", ignoreCase = true)
            } else {
                false
            }
            if (notOppo && notXiaomi && !DeviceUtils.isDeviceMatch("ZTE", "HMA") && !DeviceUtils.isDeviceMatch("Google", "")) {
                return false
            }
        }

        return !pkgName.startsWith("_", false) && lockEnabled
    }

    /**
     * Cancels any earlier timer first. It then shows the overlay now, or waits through a timer
     * while the keyguard stays locked.
     */
    override fun show(isIntercept: Boolean) {
        detectTimer?.cancel()

        if (!keyguardManager.isKeyguardLocked) {
            try {
                windowManager.addView(this, getWindowParams())
                val sdkInt = Build.VERSION.SDK_INT

                // On Android P and later, or on a device in SupportUtils.knownDevices, a true
                // shouldShowPrompt() posts five launches of AppLockBlankActivity at 0, 100, 200,
                // 300 and 400 ms. The return then leaves show() before startDetection runs, with
                // the overlay already added.
                launcher.startDetection(
                    if (sdkInt >= Build.VERSION_CODES.P ||
                        DeviceInfo(Build.MANUFACTURER, Build.MODEL) in SupportUtils.knownDevices) {
                        if (shouldShowPrompt()) {
                            val blankActivityIntent = Intent(getContext().applicationContext, AppLockBlankActivity::class.java).apply {
                                addFlags(268435456)
                            }
                            for (index in 0 until 5) {
                                Handler(Looper.getMainLooper()).postDelayed(
                                    TaskRunnable(15, this, blankActivityIntent),
                                    (index * 100).toLong()
                                )
                            }
                            return
                        }
                        getContext()
                    } else {
                        getContext()
                    },
                    isIntercept
                )
            } catch (e: Exception) {}
        } else {
            detectTimer?.cancel()
            // Runs LockScreenTimerTask at once and then every 300 ms until dismiss() or the next
            // show() cancels it.
            detectTimer = RuntimeHelpers.newTimer("app_lock_km_detect_2").also {
                it.scheduleAtFixedRate(LockScreenTimerTask(this, isIntercept), 0L, 300L)
            }
        }
    }

    private fun getWindowParams(): WindowManager.LayoutParams = windowParams.value

    /**
     * Switches the button, title and detail between the normal and failed texts, and shakes the
     * title on error.
     */
    override fun setErrorState(isError: Boolean) {
        (binding.b as Button).text = getContext().getString(
            if (isError) R.string.close else R.string.cancel_button
        )

        (binding.d as AppCompatTextView).text = when {
            isError -> getContext().getString(R.string.fingerprint_not_recognized)
            else -> String.format(getContext().getString(R.string.fingerprint_unlock_title), appLabel)
        }

        // Lock types 0, 1 and 2 name the account password, pattern or PIN. Any other type leaves
        // the detail text unchanged.
        val detailText = when (AppLockSettings.getLockType()) {
            0 -> if (isError) {
                String.format(context.getString(R.string.fingerprint_try_again), context.getString(R.string.account_password))
            } else {
                String.format(context.getString(R.string.fingerprint_unlock_detail), appLabel, context.getString(R.string.account_password))
            }
            1 -> if (isError) {
                String.format(context.getString(R.string.fingerprint_try_again), context.getString(R.string.pattern))
            } else {
                String.format(context.getString(R.string.fingerprint_unlock_detail), appLabel, context.getString(R.string.pattern))
            }
            2 -> if (isError) {
                String.format(context.getString(R.string.fingerprint_try_again), context.getString(R.string.pincode))
            } else {
                String.format(context.getString(R.string.fingerprint_unlock_detail), appLabel, context.getString(R.string.pincode))
            }
            else -> null
        }
        if (detailText != null) {
            (binding.c as TextView).text = detailText
        }

        if (isError) {
            // Plays the five offsets as keyframes on the title's translationX.
            ObjectAnimator.ofFloat(binding.d, "translationX", *shakeOffsets).start()
        }
    }
}
