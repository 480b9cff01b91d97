package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen

import android.annotation.SuppressLint
import android.content.Context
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.account.ui.FieldTextWatcher
import app.applock.lockscreen.BiometricLaunchAction
import app.applock.lockscreen.HomeKeyReceiver
import app.applock.lockscreen.LockChecker
import app.applock.lockscreen.LockScreenActions
import app.applock.lockscreen.LockScreenCallback
import app.applock.lockscreen.LockScreenTask
import app.applock.lockscreen.OidcClickListener
import app.applock.lockscreen.OidcKeyListener
import app.applock.lockscreen.PendingRegistry
import app.applock.lockscreen.UnlockEvent
import app.applock2.AppLockHostCallback
import app.applock2.AppLockPrefs
import app.applock2.DismissEventSuspend
import app.applock4.FingerprintView
import app.applock4.LockScreenView
import app.core.CoroutineJobs
import app.core2.AppUtils2
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.expandlist.ClickListenerWrapper
import app.icon.MessageCallback
import app.icon.PermissionUtils2
import app.integrity.DelayedAction
import app.runner.TaskRunnable
import app.ui.bindings.ApplockScreenOidcBinding
import app.ui.handlers.ClickHandler
import com.pelsavio.tmmssuite.consumer.main.ui.DialogActionListener
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ViewFinder
import com.pelsavio.tmmssuite.util.PINView
import com.pelsavio.tmmssuite.util.PatternView
import com.pelsavio.uicomponent.EditTextDisableAutofill
import compat.ReceiverCompat
import dialog.AlertDialogBuilder
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * The app lock screen used when the app signs in with the account (OIDC): the same PIN, pattern
 * or password screen as [AppLockScreenView], but a forgotten PIN or pattern is reset by signing in
 * to the account again instead of through the password page.
 * The view checks what the user enters through its [presenter]; the five-minute PIN lockdown after
 * five wrong PINs works the same way.
 */
@SuppressLint("ViewConstructor")
class ApplockScreenViewOIDC(
    context: Context,
    @JvmField val packageName: String,
    @JvmField val activityName: String,
    @JvmField val showOnDetach: Boolean,
    disableByForce: Boolean,
    @JvmField val fingerprintConfig: AppLockHostCallback?
) : FrameLayout(context), LockScreenActions, LockScreenCallback, LockScreenView {

    companion object {
        /** State of a view that has started nothing yet. */
        const val STATE_NONE = 0

        /** Wrong PINs that start the five-minute lockdown. */
        const val MAX_RETRY_COUNT = 5

        /** How long the PIN lockdown lasts, in ms. */
        private const val LOCKDOWN_MS = 300000L
    }

    @JvmField val presenter: LockChecker = LockChecker(this, context, packageName, activityName, disableByForce)
    @JvmField val binding: ApplockScreenOidcBinding

    /** Whether the fingerprint may be offered on this screen (set by the host, read by ClickHandler 10). */
    @JvmField var fingerprintEnabled: Boolean = !disableByForce

    /** Once-only guard of the delayed biometric start (TaskRunnable 17), set also by an unlock event. */
    @JvmField var unusedFlag: Boolean = false

    @JvmField var lockTimer: DelayedAction? = null
    @JvmField var skipNextDetach = false
    @JvmField val scopeJob: CompletableJob = CoroutineJobs.createJob()
    @JvmField val closeDialogReceiver: HomeKeyReceiver = HomeKeyReceiver(packageName)
    private var fingerprintView: AppLockScreenFingerprintView? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.app_manager_lock_authentication_layout, this, false)
        addView(root)
        fun <T : View> find(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return (ViewFinder.findViewInChildren(id, root) as T?)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        }
        binding = ApplockScreenOidcBinding(
            root,
            find<TextView>(R.id.app_lock_title_hint),
            find<TextView>(R.id.tv_password_error),
            find<PatternView>(R.id.view_pattern),
            find<EditTextDisableAutofill>(R.id.et_userPassword),
            find<PINView>(R.id.et_password),
            find<RelativeLayout>(R.id.layout_root),
            find<RelativeLayout>(R.id.layout_pattern),
            find<RelativeLayout>(R.id.layout_pin),
            find<RelativeLayout>(R.id.layout_userPassword),
            find<Button>(R.id.bt_password_unlock),
            find<TextView>(R.id.tv_froget),
            find<TextView>(R.id.tv_app_lock_password_hint),
            find<TextView>(R.id.tv_use_fingerprint),
            find<TextView>(R.id.textView),
            find<ImageView>(R.id.imageView2),
            find<ImageView>(R.id.img_locked_app_ico),
            find<RelativeLayout>(R.id.app_lock_action_bar_title)
        )
        root.isFocusableInTouchMode = true
        find<LinearLayout>(R.id.app_lock_action_bar)

        // An unlock made elsewhere stops the delayed biometric start of this screen.
        CoroutineJobs.getEventBus().launchCollector(scopeJob, type = UnlockEvent::class.java) { unusedFlag = true }

        // Side margins: 15% of the width, or 45% in landscape unless the device is portrait-only.
        val widthPixels = context.resources.displayMetrics.widthPixels
        val landscape = context.resources.configuration.orientation == 2 && !context.resources.getBoolean(R.bool.portrait_only)
        val halfMargin = ((if (landscape) widthPixels * 0.453 else widthPixels * 0.15) / 2).toInt()
        val params = binding.layoutRoot.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(halfMargin, 0, halfMargin, 0)
        binding.layoutRoot.layoutParams = params

        // Names starting with "_" are this app's own features (parental controls, anti-theft).
        if (packageName.startsWith("_") || packageName == "com.pelsavio.tmmssuite.oemnttw.jp") {
            binding.productIcon.setImageResource(R.drawable.ico_action_bar_product_icon)
            binding.appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
            val feature = packageName.removePrefix("_")
            when {
                PendingRegistry.parentalControlTargets.contains(feature) -> binding.appName.setText(R.string.parental_controls)
                PendingRegistry.antiTheftTargets.contains(feature) -> binding.appName.setText(R.string.antitheft_title)
                else -> binding.appName.text = context.getString(com.pelsavio.trendvpn.R.string.app_name)
            }
            binding.appIcon.setImageResource(R.drawable.ic_launch)
        } else {
            binding.appName.setText(R.string.pc_lock_screen_title)
            binding.appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            val iconPackage = if (activityName == "com.google.android.gms.pay.main.PayActivity") "com.google.android.apps.walletnfcrel" else packageName
            AppUtils2.getPackageInfo(iconPackage)?.let {
                binding.appIcon.setImageDrawable(it.applicationInfo.loadIcon(AppUtils2.getPackageManager()))
            }
        }

        binding.forgotText.visibility = View.GONE
        binding.forgotText.paint.flags = 9 // underlined, anti-aliased
        binding.forgotText.setOnClickListener(ClickListenerWrapper(OidcClickListener(this, 0)))
        binding.unlockButton.setOnClickListener(ClickListenerWrapper(OidcClickListener(this, 2)))
        binding.useFingerprint.setOnClickListener(ClickListenerWrapper(ClickHandler(10, context, this)))
        binding.actionButton.setOnCompleteListener(MessageCallback { pattern -> presenter.checkPattern(pattern) })
        binding.contentFrame.addTextChangedListener(FieldTextWatcher(this, 3))
        binding.contentFrame.setOnKeyListener(OidcKeyListener(this, 0))
        binding.bottomBar.setOnKeyListener(OidcKeyListener(this, 1))

        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverCompat.registerReceiver(context, closeDialogReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        } else {
            context.registerReceiver(closeDialogReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        }
    }

    /** Shows the PIN, pattern or password form of the chosen lock type. */
    override fun showFingerprint() {
        val lockType = AppLockPrefs.getLockType()
        binding.layoutPassword.visibility = if (lockType == 1 || lockType == 2) View.GONE else View.VISIBLE
        binding.layoutPattern.visibility = if (lockType == 1) View.VISIBLE else View.GONE
        binding.layoutPin.visibility = if (lockType == 2) View.VISIBLE else View.GONE
        binding.unlockButton.visibility = if (lockType == 1 || lockType == 2) View.GONE else View.VISIBLE
        when (lockType) {
            1 -> {
                binding.titleHint.setText(R.string.app_lock_screen_hint_pattern)
                binding.forgotText.setText(R.string.app_lock_forget_pattern)
            }
            2 -> {
                binding.titleHint.setText(R.string.app_lock_screen_hint_pin)
                binding.forgotText.setText(R.string.app_lock_forget_pin)
            }
            else -> {
                binding.titleHint.setText(R.string.app_lock_screen_hint_password)
                binding.forgotText.setText(R.string.app_lock_forget_password)
            }
        }
        binding.forgotText.visibility = View.VISIBLE
        updatePinLockDown(true, false)
    }

    /**
     * Offers the fingerprint when it can be used: the system biometric prompt from Android 9,
     * the in-view fingerprint overlay before.
     */
    override fun setFingerprintVisible(visible: Boolean) {
        if (!fingerprintEnabled || !presenter.isFingerprintUsable()) {
            binding.useFingerprint.visibility = View.GONE
            return
        }
        binding.useFingerprint.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= 28 && Build.MODEL != "SH-RM11") {
            val launch = BiometricLaunchAction(this, 1)
            // Started once now and once more after a second in case the first was too early;
            // TaskRunnable 17 lets only one of them through.
            Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(17, this, launch), 1000L)
            if (!unusedFlag) {
                unusedFlag = true
                launch.invoke()
            }
        } else {
            if (fingerprintView == null) {
                fingerprintView = AppLockScreenFingerprintView(packageName, activityName, visible, context, this, fingerprintConfig)
            }
            fingerprintView?.show(visible)
        }
    }

    /** The forgotten PIN / pattern dialog: continuing signs in to the account again. */
    fun showForgotDialog() {
        val builder = AlertDialogBuilder(context, 0)
        val pattern = AppLockPrefs.getLockType() == 1
        builder.setTitle(if (pattern) R.string.app_lock_forget_password_dialog_title_pattern else R.string.app_lock_forget_password_dialog_title_pin)
        builder.setMessage(R.string.app_lock_forget_oidc_dialog_body)
        builder.setNegativeButton(R.string.cancel, DismissDialogClickListener(29))
        builder.setPositiveButton(R.string.ok, DialogActionListener(this, 4))
        val dialog = builder.create()
        if (PermissionUtils2.canDrawOverlays(context) && Build.VERSION.SDK_INT >= 26) {
            dialog.window?.setType(2038)
        } else if (Build.VERSION.SDK_INT < 26) {
            dialog.window?.setType(2003)
        }
        dialog.show()
    }

    /**
     * Keeps the PIN lockdown: after five wrong PINs the PIN field stays disabled for five minutes,
     * and the hint counts the minutes left; when the time is up everything is cleared.
     */
    fun updatePinLockDown(startTimer: Boolean, forceLockDown: Boolean) {
        val prefs = AppLockPrefs.store
        if (AppLockPrefs.getLockType() != 2 || !(forceLockDown || prefs.d("app_lock_pin_lock_down", false))) {
            return
        }
        val elapsed = System.currentTimeMillis() - prefs.g(0L, "app_lock_pin_lock_down_timestamp")
        if (elapsed < LOCKDOWN_MS) {
            val minutes = ceil((LOCKDOWN_MS - elapsed).toDouble() / 60000.0).toInt()
            binding.titleHint.text = context.getString(R.string.app_lock_screen_hint_pin_error).format(minutes)
            binding.contentFrame.isEnabled = false
            if (lockTimer == null && startTimer) {
                lockTimer = DelayedAction(this, 9).also { it.start() }
            }
        } else {
            lockTimer?.cancel()
            lockTimer = null
            prefs.r("app_lock_pin_lock_down", false)
            prefs.p(0L, "app_lock_pin_lock_down_timestamp")
            presenter.failCount = 0
            binding.contentFrame.isEnabled = true
            binding.titleHint.setText(R.string.app_lock_screen_hint_pin)
            binding.forgotText.setText(R.string.app_lock_forget_pin)
        }
    }

    /** A wrong PIN: red error line; the fifth starts the lockdown. */
    override fun onShown() {
        var lockDown = false
        if (presenter.failCount >= MAX_RETRY_COUNT) {
            AppLockPrefs.store.r("app_lock_pin_lock_down", true)
            AppLockPrefs.store.p(System.currentTimeMillis(), "app_lock_pin_lock_down_timestamp")
            lockDown = true
        }
        binding.contentFrame.setTextColor(context.resources.getColor(com.pelsavio.landedor_sdk.R.color.red))
        val count = presenter.failCount
        if (count > 1) {
            binding.messageText.text = context.getString(R.string.app_lock_pin_err_plural).format(count)
        } else if (count > 0) {
            binding.messageText.text = context.getString(R.string.app_lock_pin_err_singular).format(count)
        }
        updatePinLockDown(true, lockDown)
        binding.contentFrame.setText("")
        postDelayed(LockScreenTask(this, 0), 800L)
    }

    /** A wrong pattern: marked red for a moment, then the pad is cleared. */
    override fun onPatternFailed() {
        binding.actionButton.isEnabled = false
        binding.actionButton.markSelectedAsError()
        postDelayed(LockScreenTask(this, 1), 800L)
    }

    /** A wrong password. */
    override fun onHidden() {
        binding.messageText.setText(R.string.app_lock_user_password_err)
        binding.bottomBar.setText("")
        binding.bottomBar.isFocusable = true
    }

    override fun onCancel() {
        TmmsLogger2.debugTagged("AppLockScreenOIDC", "cancelled")
    }

    override fun onUnlocked() {
        TmmsLogger2.debugTagged("AppLockScreenOIDC", "unlocked $packageName")
    }

    override fun reset() {
        binding.messageText.text = ""
        binding.contentFrame.setText("")
        binding.bottomBar.setText("")
        binding.actionButton.resetPattern()
    }

    override fun setFingerprintEnabled(enabled: Boolean) {
        binding.useFingerprint.isEnabled = enabled
        binding.useFingerprint.setTextColor(context.resources.getColor(if (enabled) R.color.text_link else R.color.gray))
    }

    override fun onCompleted() {
        fingerprintView = null
    }

    override fun getFingerprintView(): FingerprintView? = fingerprintView

    override fun getView(): View = this

    override fun hideFingerprint() {
        skipNextDetach = true
    }

    /** Back never closes the lock; on this app's own features it goes back to them. */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (packageName.startsWith("_")) {
                presenter.launchIfListed()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun clear() {
        CoroutineJobs.cancelJob(scopeJob)
        lockTimer?.cancel()
        lockTimer = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
        if (!skipNextDetach) {
            AppScope.getScope().launch(Dispatchers.Main.immediate) { DismissEventSuspend(null).invokeSuspend(runtime.UnitValue) }
        }
        skipNextDetach = false
        fingerprintView?.dismiss()
        CoroutineJobs.cancelJob(presenter.job)
        presenter.handler.removeCallbacksAndMessages(null)
        try {
            context.unregisterReceiver(closeDialogReceiver)
        } catch (e: IllegalArgumentException) {
            TmmsLogger2.debugTagged("AppLockScreenOIDC", "receiver already unregistered")
        }
    }
}
