/*
 * Shows the system biometric prompt for the app named by the intent extras. onCreate resolves the
 * display name and builds the title and description from the current lock type. It then checks the
 * prompt inputs, starts authentication with a BiometricAuthCallback and posts a BiometricEvent on
 * the bus. Results go to that callback. The activity finishes as soon as it is paused, and
 * onDestroy cancels any authentication still running.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import app.applock.lockscreen.BiometricAuthCallback
import applock.BiometricEvent
import app.applock.lockscreen.PendingRegistry
import androidx.biometric.BiometricPrompt as BiometricPromptHelper
import com.bumptech.glide.CommonHelpers
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.core2.AppUtils2
import app.core2.TmmsLogger2
import compat.ContextColors
import app.core.CoroutineJobs
import app.core.EventBus
import kotlin.jvm.internal.Ref.BooleanRef
import settings.AppLockSettings

class BiometricHoldingActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the prompt checks; onDestroy relies on it being set.
     */
    private lateinit var biometricPrompt: BiometricPromptHelper
    private var promptInfo: PromptInfo? = null
    private var appName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(1)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent)

        // Both extras go on to BiometricAuthCallback. A null package name skips the '_' branch
        // below.
        val packageName = intent.getStringExtra("package_name")
        val className = intent.getStringExtra("class_name")

        // Determine app display name
        if (packageName != null && packageName.startsWith("_", false)) {
            // A '_' prefix selects this app's own name. It is replaced by the parental-controls
            // title or the anti-theft title when the rest of the name is in PendingRegistry.items
            // or queue; items is checked first.
            appName = getString(com.pelsavio.trendvpn.R.string.app_name)
            val sanitizedName = packageName.substring(1)
            when {
                sanitizedName in PendingRegistry.items ->
                    appName = getString(R.string.parental_controls)
                sanitizedName in PendingRegistry.queue ->
                    appName = getString(R.string.antitheft_title)
            }
        } else {
            appName = AppUtils2.getAppNameByPkgName(packageName)
        }

        // Determine authentication descriptors
        val biometricTitle = getString(R.string.fingerprint_unlock_title, appName)
        val unlockType = AppLockSettings.getLockType()
        // Names the fallback unlock method in the description. Types outside 0 to 2 give an empty
        // name.
        val lockMethodName = when (unlockType) {
            0 -> getString(R.string.account_password)
            1 -> getString(R.string.pattern)
            2 -> getString(R.string.pincode)
            else -> ""
        }
        val biometricDescription = getString(R.string.fingerprint_unlock_detail, appName, lockMethodName)
        val cancelLabel = getString(R.string.cancel_button)

        // Initialize callback handler
        val activityRef = BooleanRef()

        // The callback gets the package, the class and a flag that starts false, and it runs on
        // the main executor.
        biometricPrompt = BiometricPromptHelper(
            this,
            ContextColors.getMainExecutor(applicationContext),
            BiometricAuthCallback(this, activityRef, packageName, className)
        )

        // Build BiometricPrompt info
        if (TextUtils.isEmpty(biometricTitle)) {
            // An empty title, an unsupported authenticator value or an empty cancel label throws
            // here, before the prompt is built, so onCreate fails.
            throw IllegalArgumentException("Title must be set and non-empty.")
        }
        if (!CommonHelpers.isAuthenticatorCombinationSupported(0)) {
            throw IllegalArgumentException(
                "Authenticator combination is unsupported on API " + Build.VERSION.SDK_INT + ": " + 0.toString()
            )
        }
        if (TextUtils.isEmpty(cancelLabel)) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        TextUtils.isEmpty(cancelLabel)
        // The cancel label becomes the negative button, and the user must confirm after a passive
        // biometric match.
        promptInfo = PromptInfo.Builder().setTitle(biometricTitle).setSubtitle(biometricDescription).setNegativeButtonText(cancelLabel).setConfirmationRequired(true).build()

        promptInfo?.let { biometricPrompt.authenticate(it) }

        TmmsLogger2.errorTagged("Biometric", "Authentication called.")

        // Notify other subscribers
        EventBus.postOnIo(CoroutineJobs.getEventBus(), BiometricEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        biometricPrompt.cancelAuthentication()
    }

    /**
     * Any pause, such as leaving the screen, finishes the activity. That in turn cancels
     * authentication through onDestroy.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }

}
