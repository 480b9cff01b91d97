/*
 * Shows a full-screen lock over a protected app or over one of the suite's own screens, asking for
 * a pattern, PIN or password and offering fingerprint unlock. The constructor builds a LockChecker
 * presenter around this view, inflates the layout, and fails fast if a required child is missing.
 * It then wires listener helpers that take this view, subscribes to unlock events on a job-scoped
 * collector, and registers a system-dialog receiver. The overridden callbacks (onShown,
 * onPatternFailed, onHidden, showFingerprint and others) switch layouts and messages. The PIN
 * lockdown flag and its timestamp are kept under keys in AppLockPrefs.store, not in the view.
 * onDetachedFromWindow cancels the job, the timer and the presenter's handler, and unregisters the
 * receiver.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import com.google.android.exoplayer2.ui.PositiveButtonListeners
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.consumer.parentalControls.page.FingerprintTutorialActivity
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ForgetPasswordWebViewActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ViewFinder
import com.pelsavio.tmmssuite.util.PINView
import com.pelsavio.tmmssuite.util.PatternView
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener
import com.pelsavio.uicomponent.EditTextDisableAutofill

import app.applock.lockscreen.UnlockEvent as AppLockEvent
import app.applock.lockscreen.AppLockKeyListener
import app.applock.lockscreen.AppLockResetTask
import app.applock.lockscreen.BiometricLaunchAction
import app.applock.lockscreen.HomeKeyReceiver
import app.applock.lockscreen.LockChecker
import app.applock.lockscreen.LockScreenActions
import app.applock.lockscreen.LockScreenCallback
import app.applock.lockscreen.AppLockScreenClickListener as LockScreenClickListener
import app.applock.lockscreen.PendingRegistry
import app.applock.lockscreen.ScreenActionHandler

import app.applock2.AppLockHostCallback
import app.applock2.AppLockPrefs
import app.applock2.DismissEventSuspend

import app.applock4.FingerprintView
import app.applock4.LockScreenView

import app.core.CoroutineJobs

import app.core2.AppUtils2
import app.core2.TmmsLogger2

import app.ui.bindings.PinLockBinding
import app.expandlist.ClickListenerWrapper
import compat.ReceiverCompat
import app.icon.AppUtils
import app.icon.PermissionUtils2
import dialog.AlertDialogBuilder
import app.ui.handlers.ClickHandler
import app.lock.AppLockFragment
import app.parentalcontrol.ParentalControlPrefs
import app.prefs.AppPrefs
import app.runner.TaskRunnable
import app.coroutine.AppScope
import app.integrity.DelayedAction
import app.account.ui.FieldTextWatcher

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.ceil

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor takes packageName and activityName as separate values so that the icon lookup
 * can swap the package for a known activity, and so that names starting with "_" can mark the
 * suite's own screens. showOnDetach is kept as a property; disableByForce is handed straight to
 * LockChecker.
 */
@SuppressLint("ViewConstructor")
class AppLockScreenView(
    context: Context,
    val packageName: String,
    val activityName: String,
    val showOnDetach: Boolean,
    disableByForce: Boolean,
    val fingerprintConfig: AppLockHostCallback?
) : FrameLayout(context), LockScreenActions, LockScreenCallback, LockScreenView {
    /**
     * Acts only when the lock type is 2 (PIN) and either forceLockDown is set or the stored
     * lockdown flag is on; otherwise nothing changes. Within five minutes of the stored timestamp
     * it disables PIN entry and shows the remaining minutes. Past that window it cancels the
     * timer, clears the flag and timestamp, resets presenter.failCount to 0, re-enables entry and
     * restores the PIN layout.
     */
    fun updatePinLockDown(startTimer: Boolean, forceLockDown: Boolean) {
        val prefs: MMKV = AppLockPrefs.store
        TmmsLogger2.debugMessage("AppLockKV.isPinLockDown ${prefs.d("app_lock_pin_lock_down", false)}")
        if (AppLockPrefs.getLockType() == 2 && (forceLockDown || prefs.d("app_lock_pin_lock_down", false))) {
            val currentTime: Long = System.currentTimeMillis()
            val lockDownTime: Long = prefs.g(0L, "app_lock_pin_lock_down_timestamp")
            // Despite its name, timeLeft is the time elapsed since lockDownTime, and the lockdown
            // window is compared against it.
            val timeLeft = currentTime - lockDownTime
            val binding = this.viewHolder
            if (timeLeft < 300000L) {
                // Remaining minutes are rounded up, so the hint never shows 0 while locked. For
                // example, 130000 ms elapsed leaves 170000 ms; 170000 / 60000 = 2.83, which rounds
                // up to 3. Exactly 120000 ms elapsed also gives 3.
                val minutes = ceil((300000L - timeLeft).toDouble() / 60000.0).toInt()
                val str: String = context.resources.getString(R.string.app_lock_screen_hint_pin_error).format(minutes)
                binding.appLockTitleHint.setText(str)
                (binding.etPassword as PINView).setEnabled(false)
                val timer: DelayedAction? = this.lockTimer
                // Only one timer is started per lockdown, and only when the caller asks. Repeated
                // shows while one is pending reuse it rather than stacking timers.
                if (timer == null && startTimer) {
                    this.lockTimer = DelayedAction(this, 8).also { it.start() }
                }
            } else {
                val timer2: DelayedAction? = this.lockTimer
                timer2?.cancel()
                lockTimer = null
                prefs.r("app_lock_pin_lock_down", false)
                prefs.p(0L, "app_lock_pin_lock_down_timestamp")
                presenter.failCount = 0
                (binding.etPassword as PINView).setEnabled(true)
                // This repeats the lock-type check of the outer condition, so within this branch
                // it always holds. It puts back the PIN layout that a lockdown left with disabled
                // input.
                if (AppLockPrefs.getLockType() == 2) {
                    (binding.layoutUserPassword as RelativeLayout).setVisibility(View.GONE)
                    binding.layoutPattern.setVisibility(View.GONE)
                    (binding.layoutPin as RelativeLayout).setVisibility(View.VISIBLE)
                    binding.btPasswordUnlock.setVisibility(View.GONE)
                    binding.appLockTitleHint.setText(context.getString(R.string.app_lock_screen_hint_pin))
                    binding.tvFroget.setText(context.getString(R.string.app_lock_forget_pin))
                }
            }
        }
    }

    /**
     * Opens the fingerprint tutorial at most once per install, and only when all of the following
     * hold: AppLockFragment.sWarned is false, fingerprint unlock is off, the device supports
     * fingerprints, has one enrolled, and the app may draw overlays. The
     * "first_open_parent_control" preference defaults to true. It is cleared before the activity
     * starts, so a failing start still counts as shown.
     */
    fun showFingerprintTutorial() {
        if (!AppLockFragment.sWarned && !AppPrefs.isFingerprintUnlockEnabled() && AppUtils.isFingerprintSupported() && AppUtils.hasEnrolledFingerprints() && PermissionUtils2.canDrawOverlays(this.getContext())) {
            val prefs: MMKV = AppPrefs.prefs
            val isFirstOpenParentControl = prefs.getBoolean("first_open_parent_control", true)
            if (isFirstOpenParentControl) {
                prefs.putBoolean("first_open_parent_control", false)
                val intent = Intent()
                // The flag is set because the start happens from a view's context rather than an
                // activity. The source extra tells the tutorial which locked package triggered it.
                intent.setFlags(268435456)
                intent.putExtra("source", this.packageName)
                intent.setClass(this.getContext(), FingerprintTutorialActivity::class.java)
                getContext().startActivity(intent)
            }
        }
    }

    /**
     * Owns failCount, a coroutine job and a handler; this view cancels all three on detach.
     */
    val presenter: LockChecker
    val viewHolder: PinLockBinding
    private var fingerprintView: AppLockScreenFingerprintView? = null
    /**
     * Pending lockdown timer, or null. Only updatePinLockDown creates one. onDetachedFromWindow
     * and clear cancel it and null it out.
     */
    var lockTimer: DelayedAction? = null
    var actionStarted = false
    /**
     * Set by hideFingerprint so that the next detach skips posting the dismiss event.
     * onDetachedFromWindow resets it to false.
     */
    var skipNextDetach = false
    /**
     * Scope for the unlock-event collector started in init. It is cancelled both in clear and on
     * detach.
     */
    val scopeJob: CompletableJob
    /**
     * Registered in init for CLOSE_SYSTEM_DIALOGS broadcasts and unregistered in
     * onDetachedFromWindow. Registration and unregistration pair per view instance.
     */
    val closeDialogReceiver: HomeKeyReceiver

    companion object {
        /** Wrong PINs that start the five-minute lockdown. */
        const val MAX_RETRY_COUNT = 5

        /** State of a view that has started nothing yet. */
        const val STATE_NONE = 0

        /**
         * Starts the forgot-password web page as a new task, because the caller holds a view
         * rather than an activity. It then sets need_sync_passwd so that a later sync knows the
         * password may have changed.
         */
        @JvmStatic
        fun openForgetPasswordPage(view: AppLockScreenView) {
            view.getContext().startActivity(Intent().apply {
                setClass(view.getContext(), ForgetPasswordWebViewActivity::class.java)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            AppPrefs.prefs.putBoolean("need_sync_passwd", true)
        }
    }

    /**
     * AppLockPrefs.canFingerprintShow is a shared gate. It is switched to false before showing, so
     * any further call skips until some other code sets it back. When the presenter reports
     * fingerprint unusable, only the link is hidden and the gate stays open. z is passed through
     * to the fingerprint view on older paths.
     */
    override fun setFingerprintVisible(z: Boolean) {
        val canFingerprintShow: AtomicBoolean = AppLockPrefs.canFingerprintShow
        if (!canFingerprintShow.get()) {
            TmmsLogger2.errorMessage("TMMS Fingerprint, app lock, skip canFingerprintShow=false.")
            return
        }
        val isFingerprintUsable = this.presenter.isFingerprintUsable()

        val viewHolder = this.viewHolder
        if (!isFingerprintUsable) {
            TmmsLogger2.errorMessage("TMMS Fingerprint, app lock, fingerprint not available.")
            viewHolder.tvUseFingerprint.setVisibility(View.GONE)
        } else {
            TmmsLogger2.errorMessage("TMMS Fingerprint, app lock, start show fingerprint.")
            canFingerprintShow.set(false)
            viewHolder.tvUseFingerprint.setVisibility(View.VISIBLE)
            // On API 28+ (except the SH-RM11 model), the biometric action is invoked at once. A
            // TaskRunnable holding the same action is also posted to the main looper after 1000
            // ms. Other devices use the in-view AppLockScreenFingerprintView instead.
            if (android.os.Build.VERSION.SDK_INT >= 28 && android.os.Build.MODEL != "SH-RM11") {
                val biometricLaunchAction: BiometricLaunchAction = BiometricLaunchAction(this, 0)
                biometricLaunchAction.invoke()
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(TaskRunnable(16, this, biometricLaunchAction), 1000L)
            } else {
                // The fingerprint view is created lazily and reused across calls. onCompleted
                // nulls it, so the next call builds a fresh one.
                if (this.fingerprintView == null) {
                    val currentPackageName = this.packageName
                    val currentActivityName = this.activityName
                    val fingerprintConfig = this.fingerprintConfig
                    this.fingerprintView = AppLockScreenFingerprintView(currentPackageName, currentActivityName, z, this.getContext(), this, fingerprintConfig)
                }
                val fingerprintView = this.fingerprintView
                fingerprintView?.show(z)
            }
        }
    }

    /**
     * Order matters here. The presenter and scopeJob must exist before listeners and the event
     * collector that reference them are attached. The view is inflated with attachToRoot false and
     * then added explicitly, so inflatedView is the layout's own root, which is later cast to
     * RelativeLayout.
     */
    init {
        this.presenter = LockChecker(this, context, this.packageName, this.activityName, disableByForce)
        this.scopeJob = CoroutineJobs.createJob()
        val inflatedView = LayoutInflater.from(context).inflate(R.layout.app_manager_lock_authentication_layout, this, false)
        addView(inflatedView)
        // Each required child is looked up under the inflated root. A missing one throws at once,
        // naming the resource, rather than failing later on a null view.
        val actionBar = ViewFinder.findViewInChildren(R.id.app_lock_action_bar, inflatedView) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.app_lock_action_bar)}"
        )

        val actionBarTitle = ViewFinder.findViewInChildren(R.id.app_lock_action_bar_title, inflatedView) as RelativeLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.app_lock_action_bar_title)}"
        )

        val titleHint = ViewFinder.findViewInChildren(R.id.app_lock_title_hint, inflatedView) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.app_lock_title_hint)}"
        )

        val top = ViewFinder.findViewInChildren(R.id.app_lock_top, inflatedView) as RelativeLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.app_lock_top)}"
        )

        val btPasswordUnlock = ViewFinder.findViewInChildren(R.id.bt_password_unlock, inflatedView) as Button? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.bt_password_unlock)}"
        )

        val etPassword = ViewFinder.findViewInChildren(R.id.et_password, inflatedView) as PINView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.et_password)}"
        )

        val etUserPassword = ViewFinder.findViewInChildren(R.id.et_userPassword, inflatedView) as EditTextDisableAutofill? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.et_userPassword)}"
        )

        val imageView2 = ViewFinder.findViewInChildren(R.id.imageView2, inflatedView) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.imageView2)}"
        )

        val imageView3 = ViewFinder.findViewInChildren(R.id.imageView3, inflatedView) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.imageView3)}"
        )

        val imgLockedAppIco = ViewFinder.findViewInChildren(R.id.img_locked_app_ico, inflatedView) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.img_locked_app_ico)}"
        )

        val layoutContent = ViewFinder.findViewInChildren(R.id.layout_content, inflatedView) as ScrollView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.layout_content)}"
        )

        val layoutPassword = ViewFinder.findViewInChildren(R.id.layout_Password, inflatedView) as FrameLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.layout_Password)}"
        )

        val layoutPattern = ViewFinder.findViewInChildren(R.id.layout_pattern, inflatedView) as RelativeLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.layout_pattern)}"
        )

        val layoutPin = ViewFinder.findViewInChildren(R.id.layout_pin, inflatedView) as RelativeLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.layout_pin)}"
        )

        val layoutRoot = ViewFinder.findViewInChildren(R.id.layout_root, inflatedView) as RelativeLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.layout_root)}"
        )

        val layoutUserPassword = ViewFinder.findViewInChildren(R.id.layout_userPassword, inflatedView) as RelativeLayout? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.layout_userPassword)}"
        )

        val spaceFirst = ViewFinder.findViewInChildren(R.id.space_first, inflatedView) as Space? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.space_first)}"
        )

        val textView = ViewFinder.findViewInChildren(R.id.textView, inflatedView) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.textView)}"
        )

        val tvAppLockPasswordHint = ViewFinder.findViewInChildren(R.id.tv_app_lock_password_hint, inflatedView) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.tv_app_lock_password_hint)}"
        )

        val tvFroget = ViewFinder.findViewInChildren(R.id.tv_froget, inflatedView) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.tv_froget)}"
        )

        val tvPasswordError = ViewFinder.findViewInChildren(R.id.tv_password_error, inflatedView) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.tv_password_error)}"
        )

        val tvUseFingerprint = ViewFinder.findViewInChildren(R.id.tv_use_fingerprint, inflatedView) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.tv_use_fingerprint)}"
        )

        val viewPattern = ViewFinder.findViewInChildren(R.id.view_pattern, inflatedView) as PatternView? ?: throw NullPointerException(
            "Missing required view with ID: ${inflatedView.resources.getResourceName(R.id.view_pattern)}"
        )

        this.viewHolder = PinLockBinding(
            inflatedView as RelativeLayout,
            actionBar,
            actionBarTitle,
            titleHint,
            top,
            btPasswordUnlock,
            etPassword,
            etUserPassword,
            imageView2,
            imageView3,
            imgLockedAppIco,
            layoutContent,
            layoutPassword,
            layoutPattern,
            layoutPin,
            layoutRoot,
            layoutUserPassword,
            spaceFirst,
            textView,
            tvAppLockPasswordHint,
            tvFroget,
            tvPasswordError,
            tvUseFingerprint,
            viewPattern
        )
        // Makes the root focusable in touch mode so that key events, including Back handled in
        // dispatchKeyEvent, reach this view.
        inflatedView.setFocusableInTouchMode(true)
        val eventBus = CoroutineJobs.getEventBus()
        // The collector runs under scopeJob, so cancelling that job in clear or on detach stops
        // unlock events from reaching a dead view.
        eventBus.launchCollector(this.scopeJob, type = AppLockEvent::class.java) { ScreenActionHandler(this, 1).invoke(it) }

        val displayMetrics = context.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val portraitOnly = context.resources.getBoolean(R.bool.portrait_only)
        val orientation = context.resources.configuration.orientation
        // Wider side margins in landscape unless the device is portrait-only
        val margin: Double
        // Total side margin is a fraction of screen width, split evenly. For example, a 1080 px
        // portrait width gives 162 px, or 81 px on each side. A 2400 px landscape width gives
        // about 1087 px, or 543 px on each side.
        margin = if (portraitOnly || orientation != 2) {
            widthPixels.toDouble() * 0.15000000000000002
        } else {
            widthPixels.toDouble() * 0.45299999999999996
        }
        val halfWidth = (margin / 2).toInt()

        val params = layoutRoot.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(halfWidth, 0, halfWidth, 0)
        layoutRoot.setLayoutParams(params)
        // Names starting with "_", or the suite's own package, mark internal screens. They get the
        // product icon and an 18 sp title. The first character is stripped, and the rest is
        // matched against the parental-control targets, then the anti-theft targets, to pick the
        // icon and title. Any other name falls back to the launcher icon and app name.
        if (packageName.startsWith("_", false) || packageName == "com.pelsavio.tmmssuite.oemnttw.jp") {
            imageView2.setImageResource(R.drawable.ico_action_bar_product_icon)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            val removePrefixByUnderscore = packageName.substring(1)

            var iconRes: Int
            if (PendingRegistry.parentalControlTargets.contains(removePrefixByUnderscore)) {
                iconRes = 2131231374
                textView.setText(context.getString(R.string.parental_controls))
            } else if (PendingRegistry.antiTheftTargets.contains(removePrefixByUnderscore)) {
                iconRes = 2131231380
                textView.setText(context.getString(R.string.antitheft_title))
            } else {
                iconRes = R.drawable.ic_launch
                textView.setText(context.getString(com.pelsavio.trendvpn.R.string.app_name))
            }
            imgLockedAppIco.setImageResource(iconRes)
            val lockScreenClickListener = LockScreenClickListener(this, 1)
            actionBarTitle.setOnClickListener(ClickListenerWrapper(lockScreenClickListener))
        } else {
            imageView3.setImageResource(R.drawable.ico_action_bar_product_icon)
            textView.setText(context.getString(R.string.pc_lock_screen_title))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            // This activity belongs to a different package than its icon's owner, so the icon is
            // loaded from the wallet package instead of packageName.
            val packageToUse = if (this.activityName == "com.google.android.gms.pay.main.PayActivity")
                "com.google.android.apps.walletnfcrel"
            else
                this.packageName
            val packageInfo = AppUtils2.getPackageInfo(packageToUse)
            if (packageInfo != null) {
                val loadIcon = packageInfo.applicationInfo.loadIcon(AppUtils2.getPackageManager())
                imgLockedAppIco.setImageDrawable(loadIcon)
            }
        }
        val forgetLine = tvFroget
        // The forgot link starts hidden. Later code sets its text per lock type; nothing in this
        // view makes it visible again.
        forgetLine.setVisibility(View.GONE)
        val forgetText = tvFroget
        forgetText.paint.setFlags(9)
        val forgetTextView = tvFroget
        val forgetClickListener = LockScreenClickListener(this, 0)
        forgetTextView.setOnClickListener(ClickListenerWrapper(forgetClickListener))
        val fingerprintTextView = tvUseFingerprint
        val fingerprintClickListener = ClickHandler(8, context, this)
        fingerprintTextView.setOnClickListener(ClickListenerWrapper(fingerprintClickListener))

        viewPattern.setOnCompleteListener(androidx.core.app.OwnerCallbacks(this, 25))

        // PIN input has both a text watcher and a key listener, while the password field gets only
        // a key listener. The unlock button serves the password path that showFingerprint reveals.
        etPassword.addTextChangedListener(FieldTextWatcher(this, 2))
        etPassword.setOnKeyListener(AppLockKeyListener(this, 1))
        etUserPassword.setOnKeyListener(AppLockKeyListener(this, 0))
        btPasswordUnlock.setOnClickListener(ClickListenerWrapper(LockScreenClickListener(this, 2)))
        this.closeDialogReceiver = HomeKeyReceiver(packageName)
        // From API 33 registration goes through ReceiverCompat; older versions use the plain
        // Context call.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context, closeDialogReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        } else {
            context.registerReceiver(closeDialogReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        }
    }

    /**
     * Builds a non-cancelable dialog whose body and title follow the lock type: 1 for pattern, 2
     * for PIN. For any other type the title resource is 0 and the body keeps its inflated text. OK
     * hands the typed input to PositiveButtonListeners. The in-dialog forgot link gets
     * ClickHandler with the dialog, so it can act on that dialog.
     */
    fun showForgetPasswordDialog() {
        val builder = AlertDialogBuilder(this.getContext(), 0)
        val inflateView = LayoutInflater.from(this.getContext()).inflate(R.layout.app_lock_forget_password_dialog, null)
        val body = inflateView.findViewById<TextView>(R.id.tv_body)
        val titleRes: Int
        when (AppLockPrefs.getLockType()) {
            1 -> {
                body.setText(this.getContext().getString(R.string.app_lock_forget_password_dialog_body_pattern))
                titleRes = R.string.app_lock_forget_password_dialog_title_pattern
            }
            2 -> {
                body.setText(this.getContext().getString(R.string.app_lock_forget_password_dialog_body_PIN))
                titleRes = R.string.app_lock_forget_password_dialog_title_pin
            }
            else -> {
                titleRes = 0
            }
        }
        val passwordInput = inflateView.findViewById<EditText>(R.id.et_password_input)
        builder.setTitle(titleRes)
        builder.customView = inflateView
        builder.setNegativeButton(R.string.cancel, DismissDialogClickListener(29))
        builder.setPositiveButton(R.string.ok, PositiveButtonListeners(2, this, passwordInput))
        builder.cancelable = false
        val dialog = builder.create()
        val forgetPasswordButton = inflateView.findViewById<View>(R.id.tv_forgot_password)
        forgetPasswordButton.setOnClickListener(ClickHandler(9, this, dialog))
        // The window type is chosen so that the dialog can appear over other apps. With overlay
        // permission on API 26+ one type is used, and below 26 another. On API 26+ without
        // permission the default type is kept.
        if (PermissionUtils2.canDrawOverlays(this.getContext()) && Build.VERSION.SDK_INT >= 26) {
            val window = dialog.window
            window?.setType(2038)
        }
        if (Build.VERSION.SDK_INT < 26) {
            val window = dialog.window
            window?.setType(2003)
        }
        dialog.show()
    }

    /**
     * onCancel, reset and onUnlocked all end in the same one-time tutorial check.
     */
    override fun onCancel() {
        showFingerprintTutorial()
    }

    override fun reset() {
        showFingerprintTutorial()
    }

    /**
     * Shows the password error, clears the typed password and keeps the field focusable for a new
     * try.
     */
    override fun onHidden() {
        val binding = this.viewHolder
        binding.tvPasswordError.setText(this.getContext().getString(R.string.app_lock_user_password_err))
        (binding.etUserPassword as EditTextDisableAutofill).setText("")
        (binding.etUserPassword as EditTextDisableAutofill).setFocusable(true)
    }

    /**
     * The pattern is frozen and marked red. After 800 ms AppLockResetTask with mode 0 runs, which
     * gives the user time to see the error before any reset.
     */
    override fun onPatternFailed() {
        val binding = this.viewHolder
        (binding.viewPattern as PatternView).setEnabled(false)
        (binding.viewPattern as PatternView).markSelectedAsError()
        this.postDelayed(AppLockResetTask(this, 0), 800L)
    }

    /**
     * Only a Back press-down is consumed. It always returns true, so the locked app behind never
     * sees it. For internal "_" screens it also asks the presenter to launch. Every other event,
     * including Back's key-up, goes to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (this.packageName.startsWith("_", false)) {
                this.presenter.launchIfListed()
            }
        } else {
            return super.dispatchKeyEvent(event)
        }
        return true
    }
    override fun getFingerprintView(): FingerprintView? {
        return this.fingerprintView
    }

    override fun onUnlocked() {
        showFingerprintTutorial()
    }

    /**
     * Switches to one of three layouts by lock type: 1 for pattern, 2 for PIN, and any other value
     * for the password field plus unlock button. Each sets the matching hint and forgot-link text.
     * It ends by re-checking the PIN lockdown, so a lockdown stored earlier is applied as soon as
     * the screen appears.
     */
    override fun showFingerprint() {
        val lockType = AppLockPrefs.getLockType()
        val binding = this.viewHolder
        if (lockType == 1) {
            (binding.layoutUserPassword as RelativeLayout).setVisibility(View.GONE)
            binding.layoutPattern.setVisibility(View.VISIBLE)
            (binding.layoutPin as RelativeLayout).setVisibility(View.GONE)
            binding.btPasswordUnlock.setVisibility(View.GONE)
            binding.appLockTitleHint.setText(this.getContext().getString(R.string.app_lock_screen_hint_pattern))
            binding.tvFroget.setText(this.getContext().getString(R.string.app_lock_forget_pattern))
        } else if (lockType == 2) {
            (binding.layoutUserPassword as RelativeLayout).setVisibility(View.GONE)
            binding.layoutPattern.setVisibility(View.GONE)
            (binding.layoutPin as RelativeLayout).setVisibility(View.VISIBLE)
            binding.btPasswordUnlock.setVisibility(View.GONE)
            binding.appLockTitleHint.setText(this.getContext().getString(R.string.app_lock_screen_hint_pin))
            binding.tvFroget.setText(this.getContext().getString(R.string.app_lock_forget_pin))
        } else {
            (binding.layoutUserPassword as RelativeLayout).setVisibility(View.VISIBLE)
            binding.layoutPattern.setVisibility(View.GONE)
            (binding.layoutPin as RelativeLayout).setVisibility(View.GONE)
            binding.btPasswordUnlock.setVisibility(View.VISIBLE)
            binding.appLockTitleHint.setText(this.getContext().getString(R.string.app_lock_screen_hint_password))
            binding.tvFroget.setText(this.getContext().getString(R.string.app_lock_forget_password))
            val passwordHintLine = binding.tvAppLockPasswordHint
            passwordHintLine.setVisibility(View.VISIBLE)
            // The hint string is looked up by name at run time, and the hint is skipped if the
            // resource is absent, so builds without it still work. A missing stored hint becomes
            // an empty string in the format.
            val hintResId = getResources().getIdentifier("password_hint_lock_screen", "string", this.getContext().getPackageName())
            if (hintResId != 0) {
                val hint: String? = ParentalControlPrefs.prefs.getString("hint", "")
                passwordHintLine.setText(this.getContext().getString(hintResId, hint))
            }
        }
        this.updatePinLockDown(true, false)
    }

    /**
     * Called after a failed PIN. At 5 or more failures the lockdown flag and the current time are
     * stored, and the lockdown is then forced in updatePinLockDown. The error text is plural above
     * 1 failure, singular at exactly 1, and absent at 0. For example, failCount 3 formats the
     * plural text with 3.
     */
    override fun onShown() {
        val presenter = this.presenter
        val isLockedDown: Boolean
        if (presenter.failCount >= 5) {
            val prefs: MMKV = AppLockPrefs.store
            prefs.r("app_lock_pin_lock_down", true)
            prefs.p(System.currentTimeMillis(), "app_lock_pin_lock_down_timestamp")
            isLockedDown = true
        } else {
            isLockedDown = false
        }
        val binding = this.viewHolder
        (binding.etPassword as PINView).setTextColor(this.getContext().resources.getColor(com.pelsavio.landedor_sdk.R.color.red))
        val count = presenter.failCount
        if (count > 1) {
            binding.tvPasswordError.setText(this.getContext().resources.getString(R.string.app_lock_pin_err_plural).format(presenter.failCount))
        } else if (count > 0) {
            binding.tvPasswordError.setText(this.getContext().resources.getString(R.string.app_lock_pin_err_singular).format(presenter.failCount))
        }
        this.updatePinLockDown(true, isLockedDown)
        // After 800 ms AppLockResetTask with mode 1 runs, so the red PIN and error stay visible
        // that long.
        this.postDelayed(AppLockResetTask(this, 1), 800L)
    }

    /**
     * Greys the fingerprint link when it is disabled and restores the link colour when it is
     * enabled.
     */
    override fun setFingerprintEnabled(z: Boolean) {
        val binding = this.viewHolder
        binding.tvUseFingerprint.setEnabled(z)
        binding.tvUseFingerprint.setTextColor(this.getContext().resources.getColor(if (z) R.color.text_link else R.color.gray))
    }

    /**
     * Drops the fingerprint view so that setFingerprintVisible builds a new one next time.
     */
    override fun onCompleted() {
        this.fingerprintView = null
    }

    /**
     * Tears down everything the view started. It cancels the event collector and the lockdown
     * timer, and dismisses any fingerprint view. It cancels the presenter's job and clears its
     * handler queue, then unregisters the receiver from init. The dismiss event is skipped once if
     * hideFingerprint ran before this detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoroutineJobs.cancelJob(this.scopeJob)
        val timer = this.lockTimer
        if (timer != null) {
            timer.cancel()
        }
        this.lockTimer = null
        if (!this.skipNextDetach) {
            val scope = AppScope.getScope()
            val dispatcher = Dispatchers.Main
            // The dismiss event is launched on the app-wide scope with Main.immediate. It
            // therefore does not depend on scopeJob, which was cancelled just above.
            scope.launch(dispatcher.immediate) { DismissEventSuspend(null).invokeSuspend(runtime.UnitValue) }
        }
        this.skipNextDetach = false
        val fingerprintView = this.fingerprintView
        fingerprintView?.dismiss()
        val locker = this.presenter
        CoroutineJobs.cancelJob(locker.job)
        locker.handler.removeCallbacksAndMessages(null)
        this.getContext().unregisterReceiver(this.closeDialogReceiver)
    }

    override fun getView(): View {
        return this
    }

    /**
     * Marks the coming detach as a fingerprint hand-off, so onDetachedFromWindow skips the dismiss
     * event once.
     */
    override fun hideFingerprint() {
        this.skipNextDetach = true
    }

    /**
     * Stops the collector and timer only. The receiver, presenter job and fingerprint view stay
     * until onDetachedFromWindow.
     */
    override fun clear() {
        TmmsLogger2.debugTagged("AppLockScreen", "clear called.")
        CoroutineJobs.cancelJob(this.scopeJob)
        val timer = this.lockTimer
        timer?.cancel()
        this.lockTimer = null
    }
}

// The binding keeps the lock screen's views under its own field names; these give them the names
// of the layout's ids.
private val PinLockBinding.appLockTitleHint: TextView get() = hintText
private val PinLockBinding.etPassword: TextView get() = pinInput
private val PinLockBinding.etUserPassword: TextView get() = passwordInput
private val PinLockBinding.layoutUserPassword: ViewGroup get() = rightDock
private val PinLockBinding.layoutPattern: RelativeLayout get() = bannerLayout
private val PinLockBinding.layoutPin: View get() = actionLayout
private val PinLockBinding.btPasswordUnlock: Button get() = submitButton
private val PinLockBinding.tvFroget: TextView get() = line2Text
private val PinLockBinding.tvPasswordError: TextView get() = line3Text
private val PinLockBinding.tvAppLockPasswordHint: TextView get() = line1Text
/**
 * Callers rely on the footer being a TextView; this cast throws if it is not.
 */
private val PinLockBinding.tvUseFingerprint: TextView get() = footerView as TextView
/**
 * Typed as View, so callers cast to PatternView before calling pattern methods.
 */
private val PinLockBinding.viewPattern: View get() = patternCanvas
