/*
 * Routes Firebase cloud messages to screens of the app. When the app is in the foreground,
 * handleRemoteMessage turns a message into a system notification. Tapping that notification
 * reopens FCMHandlingActivity with the action id and URL as extras. For background launches, a
 * caller stores the incoming extras in availableBundle, whose setter also records actionId.
 * handleBackgroundMsg then copies and clears the bundle and passes it to dispatchActions, which
 * maps the id to an activity, a browser, a sign-in flow or a config fetch.
 * shouldNotCheckLicenseInMainEntry reads and clears actionId against the list that initialize
 * fills, so initialize must run before it can return true.
 */
package com.pelsavio.tmmssuite.service.fcm

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationBuilder
import app.applock2.AppLockPrefs
import app.core2.AppGlobals
import app.core2.TmmsLogger
import app.icon.AppUtils
import app.notification.NotificationManagerHub
import app.notify.openSymeNixTab
import app.permissions2.EventHandlerLambda
import app.web.RemoteConfigManager2
import billing.LicenseUtils
import com.bumptech.glide.CommonHelpers
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.internal.bind.RuntimeHelpers
import com.pelsavio.appreport.activity.ReportMainActivity
import com.pelsavio.billingsecurity.ui.EvriVoActivity
import com.pelsavio.optimizer.ui.OptimizerMainEntry
import com.pelsavio.socialprivacyscanner.view.PrivacyScannerMainEntry
import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesActivity
import com.pelsavio.tmmssuite.consumer.main.ui.RateDialogActivity
import com.pelsavio.tmmssuite.consumer.main.ui.SettingsActivity
import com.pelsavio.tmmssuite.consumer.main.ui.StartTrialLoginHelper
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry
import com.pelsavio.tmmssuite.consumer.main.ui.DorleNorHowActivity
import com.pelsavio.tmmssuite.consumer.main.ui.WifiCheckerHowActivity
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeatureDemoMainActivity
import com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity
import com.pelsavio.tmmssuite.consumer.scanner.threat.ThreatScannerMain
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.ContentShieldActivity
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import notification.model.CardType
import notification.NotificationHelper

object CloudMessageManager {
    /**
     * Used only as the tag of the foreground debug log in handleRemoteMessage.
     */
    private const val TAG = "CloudMessageManager"

    // Action ID
    private const val KEY_URL = "url"
    /**
     * Holds the id of the last non-null bundle assigned to availableBundle. Assigning null leaves
     * it unchanged. Only shouldNotCheckLicenseInMainEntry reads it, and that read clears it.
     */
    @JvmStatic
    private var actionId = ""

    // Action bundle
    @JvmStatic
    var availableBundle: Bundle? = null
        set(bundle) {
            // The bundle itself is stored even when it is null. Only a non-null bundle updates
            // actionId, and a missing id becomes "" through the default. Example: a bundle with id
            // "app_report" sets actionId to "app_report".
            field = bundle
            bundle?.let {
                actionId = it.getString(KEY_ACTION_ID, "")
            }
        }
    const val KEY_ACTION_ID = "id"
    /**
     * Empty until initialize runs, so until then shouldNotCheckLicenseInMainEntry returns false
     * for every id.
     */
    @JvmStatic
    private val jumpGetLicenseIDList = ArrayList<String>()
    /**
     * Serves as both the notification id and the PendingIntent request code. A new foreground
     * message therefore replaces the previous notification instead of stacking.
     */
    const val NOTIFICATION_ID = 10233

    /**
     * Handle action when app is running on background
     */

    @JvmStatic
    fun handleBackgroundMsg(activity: Activity) {
        // isHandlingAvailable returns true, so only a null availableBundle skips the dispatch.
        if (isHandlingAvailable()) {
            availableBundle?.run {
                // The extras are copied before availableBundle is cleared, so the dispatch still
                // sees them. Clearing first means a later call with no new bundle does nothing
                // instead of replaying the same action.
                val tempBundle = Bundle()
                tempBundle.putAll(availableBundle)

                availableBundle = null
                dispatchActions(activity, tempBundle)
            }
        }
    }

    /**
     * Handle action when app is running on foreground
     */

    @JvmStatic
    fun handleRemoteMessage(remoteMessage: RemoteMessage?) : Boolean {
        // Data-only messages, messages without a notification payload, and messages with no id key
        // all fall through to return false. The caller keeps those.
        if(isHandlingAvailable() && remoteMessage != null && remoteMessage.notification != null && remoteMessage.data.containsKey(KEY_ACTION_ID)) {
            TmmsLogger.debugTagged(TAG, "valid message received - FOREGROUND")

            // the message contains notification data
            showNotification(remoteMessage.notification?.title, remoteMessage.notification?.body, remoteMessage.data.get(KEY_ACTION_ID), remoteMessage.data.get(KEY_URL))
            // true tells the caller this message has been shown as a notification.
            return true
        }

        return false
    }

    /**
     * Acts as the single gate for both the foreground and background paths.
     */
    private fun isHandlingAvailable(): Boolean {
        return true
    }

    @JvmStatic
    fun dispatchActions(activity: Activity, bundle: Bundle) {
        // logging the command
        TmmsLogger.debugMessage("GCM Handling: 0, " + bundle.getString(KEY_ACTION_ID))

        // May be null. Kotlin's nullable String.equals returns false for a null receiver, so a
        // null id with a license goes to the main entry.
        val id = bundle.getString(KEY_ACTION_ID)
        // Routing by id happens only when there is no license, or when the id is app_purchase or
        // app_snsprivacy. A licensed user with any other id, or with a null id, goes to the main
        // entry. The purchase and privacy ids are routed whatever the licence, so their branches
        // below are reached.
        if (!LicenseUtils.isLicensed(activity) || id.equals("app_purchase", false) || id.equals("app_snsprivacy", false)) {
            // Reads the same key as id. Empty or missing ids are not tracked, and they reach the
            // else branch, which opens nothing.
            val actionId = bundle.getString(KEY_ACTION_ID)
            if (!actionId.isNullOrEmpty()) {
                FireBaseTracker.getInstance(activity).trackFCMNotiClick(actionId)
            }
            // Each branch either yields an Intent that is started once at the end, or starts its
            // own screen or flow and returns. Any id not listed returns without opening anything.
            val i = when (actionId) {
                "app_features" -> Intent(activity, FeatureDemoMainActivity::class.java)
                "app_report" -> Intent(activity, ReportMainActivity::class.java)
                "app_login" -> {
                    // A logged-in user gets nothing opened. Otherwise the sign-in flow starts with
                    // "fcm" as its source.
                    if (NetworkJobManager.getInstance(AppGlobals.appContext).isLogin()) {
                        return
                    } else {
                        StartTrialLoginHelper(activity).tryStartSignIn(activity, null, "fcm")
                        return
                    }
                }
                "app_settings" -> Intent(activity, SettingsActivity::class.java)
                "app_evrivo" -> {
                    val pageName = "app_evrivo"
                    // When this check with argument 10 passes, the EvriVoActivity intent is
                    // started at the end. Otherwise one of the two CommonHelpers.v paths starts
                    // its own intent and returns.
                    if (RuntimeHelpers.B(AppGlobals.appContext, 10)) {
                        activity.run {
                            Intent(activity, EvriVoActivity::class.java)
                        }
                    } else
                    if(ABTest.isOptTrialMode(AppGlobals.appContext)) {
                        val intentTrial = CommonHelpers.v(
                            activity,
                            "fcm_pay_guard"
                        )
                        addInfoIntoIntent(intentTrial, pageName)
                        activity.startActivity(intentTrial)
                        return
                    } else {
                        // Matches the trial path except for the intent_extra_from title extra.
                        val intent2 = CommonHelpers.v(activity, "fcm_pay_guard")
                        intent2.putExtra(
                            "intent_extra_from",
                            activity.getString(R.string.mainui_evrivo_feature)
                        )
                        addInfoIntoIntent(intent2, pageName)
                        activity.startActivity(intent2)
                        return
                    }
                }
                "app_fraud_buster" -> {
                    val pageName = "app_fraud_buster"
                    // Unlicensed users open tab 0 of the SymeNix screen directly. Licensed users
                    // get the CommonHelpers.v intent tagged "fcm_fraud_buster", with a title extra
                    // outside trial mode.
                    if (!LicenseUtils.isLicensed(AppGlobals.appContext)) {
                        SymeNixActivity.initialTab
                        openSymeNixTab(activity, 0)
                        return
                    } else if(ABTest.isOptTrialMode(AppGlobals.appContext)) {
                        val intentTrial = CommonHelpers.v(activity, "fcm_fraud_buster")
                        addInfoIntoIntent(intentTrial, pageName)
                        activity.startActivity(intentTrial)
                        return
                    } else {
                        val intent = CommonHelpers.v(activity, "fcm_fraud_buster")
                        intent.putExtra("intent_extra_from", activity.getString(R.string.fraud_buster_title))
                        addInfoIntoIntent(intent, pageName)
                        activity.startActivity(intent)
                        return
                    }
                }
                "app_pc" -> {
                    val pageName = "app_pc"
                    // For licensed users, both sub-branches start their own intent and return.
                    // Only unlicensed users reach the self-lock reset and the
                    // ParentalControlsActivity intent below.
                    if (LicenseUtils.isLicensed(AppGlobals.appContext)) {
                        if(ABTest.isOptTrialMode(AppGlobals.appContext)) {
                            val intentTrial = CommonHelpers.v(
                                activity,
                                "fcm_pc"
                            )
                            addInfoIntoIntent(intentTrial, pageName)
                            activity.startActivity(intentTrial)
                            return
                        } else {
                            val intent = CommonHelpers.v(activity, "fcm_pc")
                            intent.putExtra(
                                "intent_extra_from",
                                activity.getString(R.string.parental_controls)
                            )
                            addInfoIntoIntent(intent, pageName)
                            activity.startActivity(intent)
                            return
                        }
                    }
                    // Runs before the parental controls screen is opened.
                    AppLockPrefs.setSelfLockDisabled(false)

                    Intent(activity, ParentalControlsActivity::class.java)
                }
                "app_snsprivacy" -> {
                    val pageName = "app_snsprivacy"
                    // When this check passes, the privacy scanner is shown in place. Otherwise the
                    // PremiumFeaturesActivity intent carrying the privacy title becomes the branch
                    // value and is started at the end.
                    if (RuntimeHelpers.B(AppGlobals.appContext, 4)) {
                        activity.run {
                            PrivacyScannerMainEntry.show(activity, 0)
                        }
                        return
                    } else {
                        val intent = Intent(activity, PremiumFeaturesActivity::class.java)
                        intent?.putExtra(
                            "intent_extra_from",
                            activity.getString(R.string.feature_fpsa)
                        )
                        addInfoIntoIntent(intent, pageName)
                        intent
                    }
                }
                "app_wificheck" -> {
                    val pageName = "app_wificheck"
                    // Gives three outcomes. The checker screen and its how-to screen are started
                    // at the end. The premium page starts here and returns.
                    if (RuntimeHelpers.B(AppGlobals.appContext, 2)) {
                        Intent(activity, WtpWifiCheckerActivity::class.java)
                    } else if (ABTest.isOptTrialMode(AppGlobals.appContext)) {
                        Intent(activity, WifiCheckerHowActivity::class.java)
                    } else {
                        val intent = Intent(activity, PremiumFeaturesActivity::class.java)
                        intent.putExtra(
                            "intent_extra_from",
                            activity.getString(R.string.wifi_checker)
                        )
                        addInfoIntoIntent(intent, pageName)
                        activity.startActivity(intent)
                        return
                    }
                }
                "app_securityscan" -> {
                    val pageName = "app_securityscan"
                    // A passing check opens ThreatScannerMain through the final startActivity.
                    // Otherwise the premium page with the scanner title starts here.
                    if (RuntimeHelpers.B(AppGlobals.appContext, 1)) {
                        Intent(activity, ThreatScannerMain::class.java)
                    } else {
                        val intent = Intent(activity, PremiumFeaturesActivity::class.java)
                        intent.putExtra(
                            "intent_extra_from",
                            activity.getString(R.string.premium_security_scanner)
                        )
                        addInfoIntoIntent(intent, pageName)
                        activity.startActivity(intent)
                        return
                    }
                }
                "app_systemtuner" -> {
                    val pageName = "app_systemtuner"
                    // A passing check launches the optimizer with argument 6 and returns.
                    // Otherwise the CommonHelpers.v intent tagged "fcm_system_tuner" is started
                    // here.
                    if (RuntimeHelpers.B(AppGlobals.appContext, 5)) {
                        OptimizerMainEntry.launch(6, activity)
                        return
                    } else if(ABTest.isOptTrialMode(AppGlobals.appContext)) {
                        val intentTrial = CommonHelpers.v(activity, "fcm_system_tuner")
                        addInfoIntoIntent(intentTrial, pageName)
                        activity.startActivity(intentTrial)
                        return
                    } else {
                        val intent = CommonHelpers.v(activity, "fcm_system_tuner")
                        intent.putExtra("intent_extra_from", activity.getString(R.string.optimizer_title))
                        addInfoIntoIntent(intent, pageName)
                        activity.startActivity(intent)
                        return
                    }
                }
                "app_dorlenor" -> {
                    val pageName = "app_dorlenor"
                    // Follows the same three-way pattern as app_wificheck, using
                    // ContentShieldActivity, DorleNorHowActivity or the premium page with the
                    // content shield title.
                    if (RuntimeHelpers.B(AppGlobals.appContext, 9)) {
                        Intent(activity, ContentShieldActivity::class.java)
                    } else if(ABTest.isOptTrialMode(AppGlobals.appContext)) {
                        Intent(activity, DorleNorHowActivity::class.java)
                    } else {
                        val intent = Intent(activity, PremiumFeaturesActivity::class.java)
                        intent.putExtra(
                            "intent_extra_from",
                            activity.getString(R.string.content_shield)
                        )
                        addInfoIntoIntent(intent, pageName)
                        activity.startActivity(intent)
                        return
                    }
                }
                "app_purchase" -> {
                    val pageName = "app_purchase"
                    val intent = if(ABTest.isOptTrialMode(AppGlobals.appContext)) {
                        CommonHelpers.v(activity, "fcm_app_purchase")
                    } else {
                        CommonHelpers.v(activity, "fcm_app_purchase")
                    }
                    // This intent is reached even for licensed users, because the guard above
                    // always lets app_purchase through.
                    addInfoIntoIntent(intent, pageName)
                    intent
                }
                "app_rating" -> {
                    val intent = Intent(activity, RateDialogActivity::class.java)
                    // CLEAR_TOP brings an existing rating screen to the front instead of stacking
                    // a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("rate_extra_from", "FromAuto")
                    intent
                }
                "browser_open_url" -> {
                    // The URL comes from the same bundle under "url". An empty or missing URL
                    // opens nothing.
                    launchBrowserByUrl(activity, bundle.getString(KEY_URL))
                    return
                }
                "in_app_update" -> {
                    // Fetches remote config and hands the result to the update-version handler.
                    // Nothing is opened here.
                    RemoteConfigManager2.fetchWithTimeout(-1,
                        { EventHandlerLambda.UPDATE_VERSION_FLAG(it) }
                    )
                    return
                }
                else -> return
            }
            // Only branches that yielded an Intent reach this point.
            activity.startActivity(i)
        } else { // Otherwise open the main UI
            // Reached by licensed users whose id is neither app_purchase nor app_snsprivacy,
            // including a null id.
            val intent = Intent(activity, TmmsSuiteComMainEntry::class.java)
            activity.startActivity(intent)
        }
    }

    @JvmStatic
    private fun addInfoIntoIntent(intent: Intent, pageName: String) {
        // Every routed premium or feature page gets its id as "from" and a flag marking the
        // cloud-message origin.
        intent.putExtra("from", pageName)
        intent.putExtra("is_from_cloud_msg", true)
    }

    private fun launchBrowserByUrl(activity: Activity, url: String?) {
        // When no app can handle the URL, ActivityNotFoundException is caught and printed, so the
        // dispatch does not crash.
        if (!url.isNullOrEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(url)
                }

                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if app is opened by cloud message
     */

    @JvmStatic
    fun isCloudMessageReceived(intent: Intent?): Boolean {
        // True when the extras hold either "google.message_id" or "google.sent_time". A null
        // intent or an intent with no extras gives false.
        val bypass = intent != null &&
                intent.extras != null && (intent.extras!!.containsKey("google.message_id") || intent.extras!!.containsKey("google.sent_time"))

        return bypass
    }

    /**
     * Show notification if app receive cloud message.
     */

    private fun showNotification(title: String?, body: String?, id: String?, url: String?) {
        // Without an app context no notification is posted and nothing is tracked.
        val appContext = AppGlobals.appContext ?: return
        val manager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The id and url travel as extras so the tap can feed them back into dispatchActions
            // through FCMHandlingActivity.
            putExtra(KEY_ACTION_ID, id)
            putExtra(KEY_URL, url)
        }
        // The target is set by class name string, so it must match that activity's package and
        // name exactly.
        intent.setClassName(appContext, "com.pelsavio.tmmssuite.service.fcm.FCMHandlingActivity")
        NotificationHelper.logNotification(NOTIFICATION_ID, title, body, intent)

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the tap carries the newest id and url. FLAG_IMMUTABLE is added on M and
        // later.
        val pTIntent = PendingIntent.getActivity(
            appContext, NOTIFICATION_ID, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        // Posts on the "TMMS_FCM_MESSAGING_CHANNEL_SHOW_BADGE" channel.
        val builder = NotificationBuilder(appContext, "TMMS_FCM_MESSAGING_CHANNEL_SHOW_BADGE")
        builder.title(title)
        builder.text(body)
        // Auto-cancel removes the notification once it is tapped.
        builder.flag(Notification.FLAG_AUTO_CANCEL, true)
        builder.draftNotification.icon = R.drawable.ic_noti_tmicon
        builder.contentIntent = pTIntent

        // Tracking is attached before the icon is updated and before the builder is built, so both
        // apply to the posted notification.
        NotificationHelper.applyTracking(NOTIFICATION_ID, title, body, builder)
        AppUtils.updateNotificationIcon(1, builder, appContext)

        val notification = builder.applyAndBuild()
        manager.notify(NOTIFICATION_ID, notification)

        // Receipt is tracked only for a non-empty id, mirroring the click tracking in
        // dispatchActions.
        if (!id.isNullOrEmpty()) {
            FireBaseTracker.getInstance(appContext)
                .trackFCMNotiReceive(id)
        }

        // Also post our own notification
        if (!title.isNullOrEmpty() || !body.isNullOrEmpty()) {
            // Skipped when both title and body are empty. A null title or body becomes "" in the
            // in-app card. The card reuses NOTIFICATION_ID and the same tap intent.
            NotificationManagerHub.postConcatNotification(
                NOTIFICATION_ID,
                -1, title ?: "", body ?: "",
                true, true, false, false, "", "", intent, true,
                CardType.RECOMMEND
            )
        }
    }

    @JvmStatic
    fun initialize() {
        // Each call appends, so calling it twice duplicates entries. contains still behaves the
        // same, and order does not matter.
        jumpGetLicenseIDList.add("browser_open_url")
        jumpGetLicenseIDList.add("app_features")
        jumpGetLicenseIDList.add("app_report")
        jumpGetLicenseIDList.add("app_settings")
        jumpGetLicenseIDList.add("app_login")
        jumpGetLicenseIDList.add("app_purchase")
        jumpGetLicenseIDList.add("app_fraud_buster")
    }

    @JvmStatic
    private fun resetActionIDToEmpty() {
        actionId = ""
    }

    @JvmStatic
    fun shouldNotCheckLicenseInMainEntry(): Boolean {
        // The value is read before it is reset, so only the first call after a bundle arrives can
        // return true. Example: a bundle with id "app_login" makes the first call return true and
        // the next call return false.
        val id = actionId
        resetActionIDToEmpty()
        return (id.isNotEmpty() && jumpGetLicenseIDList.contains(id))
    }
}
