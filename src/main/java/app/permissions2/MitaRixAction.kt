/*
 * Turns a numbered action into the step that resolves it: opening a system settings screen,
 * requesting runtime permissions, showing an in-app fragment, starting a feature screen or running
 * a network lookup. Each instance holds only its ordinal, and the companion gives one named
 * instance for each value from 0 to 29. Callers use an instance as a two-argument function. invoke
 * sends ordinals 0 to 14 to openSettingsOrRequestPermission, handles 15 itself with an account
 * string, and sends every other ordinal to launchThingToFix. Arguments are cast to whatever type
 * the chosen branch needs, so the caller must pass matching types.
 */
package app.permissions2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LifecycleObserver
import app.applock2.AppLockPrefs
import app.common.AppUtils
import app.core2.AppGlobals
import app.symenix.SymeNixLauncher
import app.symenix.ui.SymeNixFragment
import app.helpers.AppHelper
import app.icon.PermissionUtils2
import app.permissions.PermissionLifecycleObserver
import app.scan.task.ScanEventHandler
import app.sso.AppAuth
import mitarix.MitaRixCache
import billing.LicenseUtils
import com.pelsavio.billingsecurity.ui.EvriVoActivity
import com.pelsavio.optimizer.ui.OptimizerMainEntry
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.DorleNorDemoActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import kotlin.jvm.internal.Ref

// This class represents the action of the item to fix.

class MitaRixAction(val ordinal: Int) : (Any?, Any?) -> Unit {
    /**
     * Only the ordinal decides behaviour, so the constant names are labels. An ordinal with no
     * branch of its own falls to the else branch of whichever method invoke routes it to.
     */
    companion object {
        val accessibilitySettings: MitaRixAction = MitaRixAction(0)
        val accessibilitySettingsAlt: MitaRixAction = MitaRixAction(1)
        val overlayPermission: MitaRixAction = MitaRixAction(2)
        val callLogPermission: MitaRixAction = MitaRixAction(3)
        val contactsPermission: MitaRixAction = MitaRixAction(4)
        val appSettingsPage: MitaRixAction = MitaRixAction(5)
        val combinedPermissions: MitaRixAction = MitaRixAction(6)
        val phonePermissions: MitaRixAction = MitaRixAction(7)
        val phonePermissionsAlt: MitaRixAction = MitaRixAction(8)
        val notificationListener: MitaRixAction = MitaRixAction(9)
        val phoneCallPermissions: MitaRixAction = MitaRixAction(10)
        val batteryOptimizationActivity: MitaRixAction = MitaRixAction(11)
        val smsPermissions: MitaRixAction = MitaRixAction(12)
        val combinedPermissionsAlt: MitaRixAction = MitaRixAction(13)
        val usageAccessSettings: MitaRixAction = MitaRixAction(14)
        val darkWebMonitor: MitaRixAction = MitaRixAction(15)
        val scanResultPage: MitaRixAction = MitaRixAction(16)
        val usbDebugging: MitaRixAction = MitaRixAction(17)
        val parentalControls: MitaRixAction = MitaRixAction(18)
        val lostDeviceProtection: MitaRixAction = MitaRixAction(19)
        val notificationPermission: MitaRixAction = MitaRixAction(20)
        val scanNotification: MitaRixAction = MitaRixAction(21)
        val drawOverPermission: MitaRixAction = MitaRixAction(22)
        val systemTuner: MitaRixAction = MitaRixAction(23)
        val batteryOptimizationPage: MitaRixAction = MitaRixAction(24)
        val evriVo: MitaRixAction = MitaRixAction(25)
        val realTimeScan: MitaRixAction = MitaRixAction(26)
        val dorleNor: MitaRixAction = MitaRixAction(27)
        val dorleNorDemo: MitaRixAction = MitaRixAction(28)
        val symeNix: MitaRixAction = MitaRixAction(29)
    }

    /**
     * Permission requests go through ActivityCompat, so each grant result comes back to the
     * activity's onRequestPermissionsResult under the given requestCode. Settings branches start
     * system intents, and most of them wrap the launch in try/catch, which prints any error and
     * lets the method return normally.
     */
    fun openSettingsOrRequestPermission(activity: Activity, requestCode: Int) {
        when (ordinal) {
            // Ordinals 0 and 1 share this branch and open the general accessibility list rather
            // than a page for this app.
            0, 1 -> {
                try {
                    val intent = Intent("android.settings.ACCESSIBILITY_SETTINGS")
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            2 -> {
                try {
                    val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                    // The package URI scopes the overlay screen to this app, for example
                    // package:<this app's package name>, so the user lands on its own toggle.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // The system dialog's answer is delivered to the activity, not to this method,
                // which returns right after asking.
                ActivityCompat.requestPermissions(
                    activity, arrayOf("android.permission.READ_CALL_LOG"),
                    requestCode
                )
            }
            4 -> {
                ActivityCompat.requestPermissions(
                    activity, arrayOf("android.permission.READ_CONTACTS"),
                    requestCode
                )
            }
            5 -> {
                // This is the only branch in this method that hands its work to a helper without
                // an intent or a permission array of its own.
                PermissionUtils2.openAppSettings(activity)
            }
            // This branch acts only when the host is ComboPermissionsActivity; from any other
            // activity, ordinal 6 does nothing.
            6 -> {
                if (activity is ComboPermissionsActivity) {
                    val comboActivity = activity as ComboPermissionsActivity
                    try {
                        val fragment = SymeNixFragment()
                        // The fragment is stored on the activity so that code there can reach the
                        // same instance that is committed below.
                        comboActivity.symeNixFragment = fragment
                        (comboActivity.binding.fragmentContainer as FrameLayout).visibility = View.VISIBLE
                        // The observer keeps a reference to itself so it can unregister later
                        val observerRef = Ref.ObjectRef<Any>()
                        // The first argument is 1 here and 0 in the ordinal 13 branch, which is
                        // otherwise the same.
                        observerRef.element = PermissionLifecycleObserver(1, fragment, observerRef)
                        // The observer is added before the commit, so it is already registered
                        // when the fragment starts moving through its lifecycle.
                        fragment.lifecycle.addObserver(observerRef.element as LifecycleObserver)
                        // replace removes whatever fragment the container holds, so running this
                        // action again swaps in a new fragment instead of stacking a second one.
                        comboActivity.supportFragmentManager.beginTransaction()
                            .replace(R.id.fraud_buster_frag_container, fragment)
                            .commit()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // Both phone-permission ordinals hand the activity and the same requestCode to
            // ScanEventHandler.
            7, 8 -> {
                ScanEventHandler.requestPermission(activity, requestCode)
            }
            9 -> {
                try {
                    val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            10 -> {
                // All three permissions are requested together, and the grant results come back in
                // the same order as this array.
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        "android.permission.CALL_PHONE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.ANSWER_PHONE_CALLS"
                    ), requestCode
                )
            }
            // This launch has no try/catch, so an exception from startActivity reaches the caller.
            // launchThingToFix ordinal 24 builds the same intent from a Context.
            11 -> {
                val intent = Intent()
                intent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                intent.data = Uri.parse("package:" + activity.packageName)
                activity.startActivity(intent)
            }
            12 -> {
                // Both SMS permissions go in one request, so one requestCode covers the answers
                // for both.
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf("android.permission.READ_SMS", "android.permission.RECEIVE_SMS"),
                    requestCode
                )
            }
            // This branch follows the same flow as ordinal 6, except that the observer is created
            // with 0.
            13 -> {
                if (activity is ComboPermissionsActivity) {
                    val comboActivity = activity as ComboPermissionsActivity
                    try {
                        val fragment = SymeNixFragment()
                        comboActivity.symeNixFragment = fragment
                        (comboActivity.binding.fragmentContainer as FrameLayout).visibility = View.VISIBLE
                        // The observer keeps a reference to itself so it can unregister later
                        val observerRef = Ref.ObjectRef<Any>()
                        observerRef.element = PermissionLifecycleObserver(0, fragment, observerRef)
                        fragment.lifecycle.addObserver(observerRef.element as LifecycleObserver)
                        comboActivity.supportFragmentManager.beginTransaction()
                            .replace(R.id.fraud_buster_frag_container, fragment)
                            .commit()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // invoke only reaches this branch with ordinal 14. A direct call with any ordinal
                // above 13 also lands here.
                try {
                    val intent = Intent("android.settings.USAGE_ACCESS_SETTINGS")
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Most branches start a screen and then log a click with a fixed label. Because tracking comes
     * after the launch, a launch that throws is never logged. Ordinals 18, 19 and 27, and the else
     * branch, first check LicenseUtils.isFeatureBlocked and do nothing at all, tracking included,
     * when it returns true.
     */
    fun launchThingToFix(context: Context) {
        when (ordinal) {
            16 -> {
                // This logs the tracking label "scan_result".
                context.startActivity(Intent(context, ScanningResultActivity::class.java))
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("scan_result")
            }
            17 -> {
                AppUtils.openSettings(context, "android.settings.APPLICATION_DEVELOPMENT_SETTINGS")
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("usb_debug")
            }
            18 -> {
                if (!LicenseUtils.isFeatureBlocked(AppGlobals.appContext)) {
                    // Only ordinals 18 and 19 clear this flag, and only when the feature is not
                    // blocked. Other launches leave it unchanged.
                    AppLockPrefs.setLockRequired(false)
                    context.startActivity(Intent(context, ParentalControlsActivity::class.java))
                    FireBaseTracker.getInstance(AppGlobals.appContext)
                        .trackMitaRixActionClick("parental_control")
                }
            }
            19 -> {
                if (!LicenseUtils.isFeatureBlocked(AppGlobals.appContext)) {
                    AppLockPrefs.setLockRequired(false)
                    context.startActivity(Intent(context, LostDeviceProtectionActivity::class.java))
                    FireBaseTracker.getInstance(AppGlobals.appContext)
                        .trackMitaRixActionClick("ldp")
                }
            }
            20 -> {
                // 303, 302 and 301 go unchanged to AppHelper.startPermissionJump, one value for
                // each of the ordinals 20, 21 and 22.
                AppHelper.startPermissionJump(303, context)
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("notification_permission")
            }
            21 -> {
                AppHelper.startPermissionJump(302, context)
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("scan_notification")
                // Only ordinals 21 and 24 report to TelemetryCollectionManager, and they do so
                // after the tracking call.
                TelemetryCollectionManager.permissionSet()
            }
            22 -> {
                AppHelper.startPermissionJump(301, context)
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("draw_over_permission")
            }
            23 -> {
                // The value 2 is passed unchanged to OptimizerMainEntry.launch.
                OptimizerMainEntry.launch(2, context)
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("system_tuner")
            }
            24 -> {
                val intent = Intent()
                intent.action = "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                // This uses context.packageName, the same URI form that ordinal 11 builds from an
                // activity.
                intent.data = Uri.parse("package:" + context.packageName)
                context.startActivity(intent)
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("ignore_battery_optimizations")
                TelemetryCollectionManager.permissionSet()
            }
            25 -> {
                // The tracking label here is "pay_guard".
                context.startActivity(Intent(context, EvriVoActivity::class.java))
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("pay_guard")
            }
            26 -> {
                // This logs the tracking label "real_time_scan".
                context.startActivity(Intent(context, ThreatScannerMain::class.java))
                FireBaseTracker.getInstance(AppGlobals.appContext)
                    .trackMitaRixActionClick("real_time_scan")
            }
            27 -> {
                if (!LicenseUtils.isFeatureBlocked(AppGlobals.appContext)) {
                    // Unlike ordinals 18 and 19, this branch does not touch AppLockPrefs before
                    // launching.
                    context.startActivity(Intent(context, ContentShieldActivity::class.java))
                    FireBaseTracker.getInstance(AppGlobals.appContext)
                        .trackMitaRixActionClick("web_guard")
                }
            }
            28 -> {
                // Ordinal 28 starts its screen without any tracking call and without a license
                // check.
                DorleNorDemoActivity.start(context)
            }
            else -> {
                // invoke routes ordinal 29 and any ordinal above it here.
                if (!LicenseUtils.isFeatureBlocked(AppGlobals.appContext)) {
                    // The labeled run block lets the signed-in path return early without skipping
                    // the tracking call that follows it.
                    run launch@{
                        // Trace: a cached result whose symeNix is 22 starts SymeNixLauncher with
                        // 0, whether or not the user is signed in. A value of 23 starts it with 1.
                        // Any other value, or a null result, starts nothing.
                        if (AppAuth.isSignedIn()) {
                            val signedInResult = MitaRixCache.getLatestResult()
                            if (signedInResult != null && signedInResult.symeNix == 22) {
                                SymeNixLauncher.start(context, 0)
                                return@launch
                            }
                        }
                        val result = MitaRixCache.getLatestResult()
                        if (result != null && result.symeNix == 22) {
                            SymeNixLauncher.start(context, 0)
                        } else {
                            val nextResult = MitaRixCache.getLatestResult()
                            if (nextResult != null && nextResult.symeNix == 23) {
                                SymeNixLauncher.start(context, 1)
                            }
                        }
                    }
                    // The click is logged whenever the feature is not blocked, even when no screen
                    // was started.
                    FireBaseTracker.getInstance(AppGlobals.appContext)
                        .trackMitaRixActionClick("fraud_buster")
                }
            }
        }
    }

    /**
     * The expected argument types depend on the ordinal. Ordinals 0 to 14 need an Activity and a
     * Number request code, 15 needs a nullable String, and the rest need a Context. second is
     * ignored outside 0 to 14. A wrong type, or a null where a non-null Activity or Context is
     * cast, throws.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (ordinal) {
            in 0..14 -> openSettingsOrRequestPermission(first as Activity, (second as Number).toInt())
            15 -> {
                // A null or empty string skips the lookup, so ordinal 15 then does nothing.
                val account = first as String?
                if (!account.isNullOrEmpty()) {
                    // The request goes through the shared NetworkJobManager instance built on the
                    // application context, not on the caller's context.
                    NetworkJobManager.getInstance(AppGlobals.appContext).getDarkWebMonitorCrossResource(account)
                }
            }
            else -> launchThingToFix(first as Context)
        }
    }
}
