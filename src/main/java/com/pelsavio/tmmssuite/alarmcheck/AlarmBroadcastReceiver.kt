/*
 * Handles every alarm broadcast the app schedules, dispatching on the intent action string to
 * survey, cross-promotion, retention, license, location-service and hub-notification work. The
 * survey, retention, NOTICE_LICENCE, FETCH_LICENSE and location-service actions return early.
 * Every other action, including unknown ones, continues into a shared pass: a scheduled pattern
 * update, a weekly license sync, pending reminders, daily traffic and scan reporting, a
 * remote-config fetch and finally the next alarm. Throttling relies on timestamps kept in
 * preference stores, each compared with the current time and rewritten when the work runs. Each
 * notification follows the same steps: a builder, tracking extras on both builder and target
 * intent, an immutable PendingIntent, auto-cancel, then a NotificationManagerHub card under the
 * same id.
 */
package com.pelsavio.tmmssuite.alarmcheck

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.util.Base64
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationBuilder
import androidx.lifecycle.SharedHelpers
import app.alarm.AlarmScheduler
import app.coroutine.IntroPricePopChecker
import com.pelsavio.tmmssuite.util.LogTagUtil
import app.core2.AppGlobals
import app.core2.AsyncStreamTask
import app.core2.TmmsLogger2
import app.promo.TryMoreAppsPrefs
import app.crypto.MarsKeyCipher
import app.drs.DrsHelper
import app.symenix.FeedbackStats
import app.symenix.PhoneNumberPatterns
import pelrimex.PelriMex
import app.inappupdate.InAppUpdateManager
import app.setup.LdpUtils
import billing.LicenseUtils
import billing.LogTags
import guard.monitor.LocationServiceUtils
import notification.model.CardType
import app.notification.NotificationManagerHub
import notification.NotificationHelper
import app.scan3.ScanAgent
import app.scan3.ScanSettings
import app.scan3.ScanStats
import app.prefs.AppPrefs
import app.web.RemoteConfigManager2
import session.AppSession as ScanPolicyImpl
import app.devicescan.ScanRecordingStore
import browser.event.SecurityHubAgent
import com.pelsavio.tmmssuite.tracker.TrackerCounters
import app.pagerindicator.BackgroundTask
import app.traffic.TrafficRecorder
import updatejob.UpdateJobScheduler
import app.icon.AppUtils
import app.icon.FirstTimeInstallStore
import app.icon.LicenseExpiry
import app.icon.NotificationSettingsStore
import com.pelsavio.tmmssuite.CommonWebView
import com.pelsavio.tmmssuite.consumer.antitheft.ui.LocationServiceAlert
import com.pelsavio.tmmssuite.consumer.wtp.action.A11yStatusReceiver
import com.pelsavio.tmmssuite.license.LicenseAlertDialog
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.DailyTracker
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.ImStatsCounter
import com.pelsavio.tmmssuite.tracker.TrackedLauncher
import com.pelsavio.tmmssuite.tracker.ViewFinder
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * receives the app's alarm broadcasts
 */
class AlarmBroadcastReceiver : BroadcastReceiver() {
    /**
     * A null context, intent or action ends the call without rescheduling, because the next alarm
     * is only set at the bottom of this method.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null || intent.action == null)
            return

        TmmsLogger2.errorTagged(logTag, "AlarmBroadcastReceiver onReceive " + intent.action)
        // Initialization runs before any branch, so every handler below sees AppUtils set up.
        AppUtils.initialize(context)

        if ("com.pelsavio.tmmssuite.FEATURE_LOG_CHECK" == intent.action) {
            val curTime = System.currentTimeMillis()
            // 43200000 ms is 12 hours. With the default of 0 the first alarm always passes, and
            // the timestamp is written only after the feature log job is started.
            if (curTime - AppPrefs.sharedPrefs.getLong("LastTimeFeatureLog", 0L) >= 43200000L) {
                NetworkJobManager.getInstance(context).startTelemetryFeatureLog()
                AppPrefs.sharedPrefs.putLong("LastTimeFeatureLog", System.currentTimeMillis())
            }
        }

        // This branch returns early, so the shared pass and the next-alarm scheduling at the end
        // are skipped for this action.
        if ("com.pelsavio.tmmssuite.PMAC_SURVEY_CHECK" == intent.action) {
            TmmsLogger2.debugTagged("TmmsSurvey", "pmac survey alarm triggered, try add to the list")
            SurveyManager.INSTANCE.tryAddPmacSurvey()
            SurveyManager.INSTANCE.tryShowNotification(true)
            return
        }
        if ("com.pelsavio.tmmssuite.NPS_SURVEY_CHECK" == intent.action) {
            TmmsLogger2.debugTagged(logTag, "nps survey daily check")
            // The promotion alarm is set only when the promotion has never been shown and its time
            // lies within the next 24 hours. For example, a promote time 5 hours ahead qualifies,
            // while 30 hours ahead or any past time does not; 0 is ruled out by the first time
            // test.
            if (!TryMoreAppsPrefs.prefs.getBoolean("cross_promote_ever_shown_before", false) &&
                TryMoreAppsPrefs.getPromoteTime() > 0 &&
                TryMoreAppsPrefs.getPromoteTime() > System.currentTimeMillis() &&
                TryMoreAppsPrefs.getPromoteTime() - System.currentTimeMillis() < 86400000L) {
                TmmsLogger2.debugTagged(logTag, "set cross promotion alarm at: " + Date(TryMoreAppsPrefs.getPromoteTime()))
                AlarmScheduler.scheduleCrossPromotionCheck(context, TryMoreAppsPrefs.getPromoteTime())
            } else
                TmmsLogger2.debugTagged(logTag, "not meet requirements: " + Date(TryMoreAppsPrefs.getPromoteTime()))

            // Expired surveys are checked before a new NPS survey is offered, and the notification
            // attempt comes last so it sees the updated list.
            SurveyManager.INSTANCE.checkSurveyExpired()
            synchronized(AlarmScheduler::class.java) {}
            SurveyManager.INSTANCE.tryAddNpsSurvey(NetworkJobManager.getInstance(context).isFullLicense)
            SurveyManager.INSTANCE.tryShowNotification(true)
            return
        }

        if ("com.pelsavio.tmmssuite.CROSS_PROMOTION_CHECK" == intent.action) {
            TmmsLogger2.debugTagged(logTag, "CROSS_PROMOTION_CHECK")
            val isEverShown =
                TryMoreAppsPrefs.prefs.getBoolean(
                    "cross_promote_ever_shown_before", false)
            val p = FirstTimeInstallStore.store
            val isFirstTimeInstall = p.getBoolean("is_first_time_install", false)
            TmmsLogger2.debugTagged(logTag, "cross promotion ever showed? " + isEverShown + ", is first time install? " + isFirstTimeInstall)
            // All three conditions must hold: not shown before, the first-time-install flag set,
            // and a trial license. Otherwise nothing is posted and the action goes on to the
            // shared pass below.
            if (!TryMoreAppsPrefs.prefs.getBoolean("cross_promote_ever_shown_before", false) && p.getBoolean("is_first_time_install", false) && NetworkJobManager.getInstance(context).isTrial()) {
                TmmsLogger2.debugTagged(logTag, "show notification")
                val builder = NotificationBuilder(context.applicationContext, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
                builder.title(context.getString(R.string.notification_ongoing))
                builder.text(context.applicationContext.getString(R.string.cross_promotion_popup_title))
                builder.ticker(context.applicationContext.getString(R.string.cross_promotion_popup_title))
                AppUtils.applyNotificationStyle(1, builder, context)

                val destIntent = Intent(context.applicationContext, TrackedLauncher::class.java)
                destIntent.putExtra("Trigger", 31)

                // Resource entry names, not localized strings, are used as tracking values, so
                // they do not change with the device language.
                val parmaTitle = context.resources.getResourceEntryName(R.string.notification_ongoing)
                val parmaContent = context.resources.getResourceEntryName(R.string.cross_promotion_popup_title)

                // The same id 34957 tags the builder, the target intent, the PendingIntent request
                // code, the posted notification and the hub card, so all of them refer to one
                // entry.
                NotificationHelper.applyTracking(34957, parmaTitle, parmaContent, builder)
                NotificationHelper.addTrackingExtras(34957, parmaTitle, parmaContent, destIntent)

                // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT
                // alone. FLAG_UPDATE_CURRENT makes a reposted notification replace the extras of
                // an earlier PendingIntent with the same request code.
                val flags = if (Build.VERSION.SDK_INT >= 23) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }

                builder.contentIntent = PendingIntent.getActivity(context, 34957,
                        destIntent, flags)

                val notification = builder.applyAndBuild()
                // Auto-cancel removes the notification once the user taps it.
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

                val notificationManagerHub = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManagerHub!!.notify(34957, notification)
                FireBaseTracker.getInstance(context).trackFeatureNotiReceive("CrossPromote")
                // The hub card mirrors the posted notification, using the same id, tracking texts
                // and target intent.
                NotificationManagerHub.addNotificationCard(34957, -1, parmaTitle, parmaContent, destIntent, 1, true, CardType.RECOMMEND)
            }
        }

        if ("com.pelsavio.tmmssuite.RETENTION_CHECK" == intent.action) {
            // Only the retention notification is set up here; the early return skips the shared
            // pass and the rescheduling.
            ABTest.setRetentionNotification(context.applicationContext)
            return
        }

        if ("com.pelsavio.tmmssuite.NOTICE_LICENCE" == intent.action) {
            TrackerCounters.trackAll(context)

            ImStatsCounter.INSTANCE.flushStats()

            DailyTracker.flush()

            val appContext = context.applicationContext

            // AsyncTask.execute runs the task on the shared serial executor off the main thread,
            // so the receiver does not wait for it.
            AsyncTask.execute(BackgroundTask(appContext, "from_alarm", 4))

            val trend = AppPrefs.sharedPrefs

            // A stored purchase time of 0 means no purchase is waiting for a renewal check.
            val lastBuyTime = trend.getLong("last_buy_time", 0L)
            if (lastBuyTime != 0L) {
                if (!LicenseUtils.hasActiveSubscription(context.applicationContext)) {
                    // For example, with 3 stored trial days trialDay is 10. The first renewal is
                    // then tracked only between 11 and 20 days after the purchase time, and only
                    // when no subscription is active.
                    val trialDay = 7 + trend.getInt("last_buysku_trialdays", 0)

                    val nowTime = System.currentTimeMillis()

                    if (nowTime - lastBuyTime > (1 + trialDay) * TimeUnit.DAYS.toMillis(1) && nowTime - lastBuyTime < (10 + trialDay) * TimeUnit.DAYS.toMillis(1)) {
                        FireBaseTracker.getInstance(context.applicationContext).trackOOTFirstRenew(trend.getString("last_buy_sku", ""))

                        // Clearing the three purchase values makes this renewal event fire at most
                        // once per purchase.
                        trend.putLong("last_buy_time", 0L)
                        trend.putString("last_buy_sku", "")
                        trend.putInt("last_buysku_trialdays", 0)
                    }
                }
            }

            // goAsync keeps the broadcast open after onReceive returns, until the returned
            // PendingResult is finished. This lets the work handed to AsyncStreamTask outlive this
            // method.
            val latch = goAsync()
            AsyncStreamTask(this, latch).start()

            // the license reminder is only shown at 19:00
            val calendar = Calendar.getInstance()
            // currentSeconds counts seconds since local midnight; for example, 18:59:45 gives
            // 68385.
            val currentSeconds = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                    calendar.get(Calendar.MINUTE) * 60 +
                    calendar.get(Calendar.SECOND)
            val d = 19 * 3600 - currentSeconds
            // The reminder fires only within 30 seconds either side of 19:00:00. At 18:59:45, d =
            // 68400 - 68385 = 15 and the check passes; at 19:01:00, d = -60 and the alarm is only
            // logged.
            if (Math.abs(d) < 30) {
                run {
                    val cachedStatus: NetworkJobManager.LicenseInformation?

                    if (NetworkJobManager.getInstance(context).isLogin && NetworkJobManager.getInstance(context).isAutoRenew) {
                        // Auto renew ON user won't show the license popup
                    } else {
                        // A null cached status skips the dialog, since no fresh license query is
                        // made here.
                        cachedStatus = NetworkJobManager.getInstance(context).licenseStatus
                        if (cachedStatus != null) {
                            val ttlDay = LicenseExpiry.getDaysUntilExpire(cachedStatus)
                            // With the strict check, only a day count of 0 opens the dialog.
                            // Otherwise a day count of -8 opens it as well.
                            if ((if (ViewFinder.isStrictExpiryCheck()) ttlDay == 0 else ttlDay == 0 || ttlDay == -8)) {
                                val intent_ = Intent()
                                intent_.putExtra("LICENSE_STATUS", cachedStatus.bizType)
                                intent_.putExtra("LICENSE_EXPIRE_DAY", ttlDay)
                                intent_.setClass(context, LicenseAlertDialog::class.java)
                                // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK
                                // is needed to start the dialog activity from it.
                                intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent_)
                            }
                        }
                    }
                }
            } else {
                TmmsLogger2.debugTagged(logTag, "AlarmBroadcastReceiver received license alarm at wrong time.")
            }

            AlarmScheduler.onPauseState()
            // The sender log buffer is reported only when it holds text, and it is emptied right
            // after so each entry is sent once.
            val buf = PhoneNumberPatterns.senderLog
            if (buf.length != 0) {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackSymeNixSender(buf.toString())
                buf.setLength(0)
            }

            val store = FeedbackStats.feedbackStore
            // The fraud SMS counters are sent only when at least one scan was counted. All three
            // are zeroed after tracking, so the next report starts from nothing.
            if (store.getInt("fraud_buster_sms_scan_num", 0) > 0) {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackSymeNixStats(store.getInt("fraud_buster_sms_scan_num", 0), store.getInt("fraud_buster_sms_safe_num", 0), store.getInt("fraud_buster_sms_scam_num", 0))
                store.putInt("fraud_buster_sms_scan_num", 0)
                store.putInt("fraud_buster_sms_scam_num", 0)
                store.putInt("fraud_buster_sms_safe_num", 0)
            }

            // Notification scan counters follow the same report-then-zero rule as the SMS counters
            // above.
            if (store.getInt("notification_scan_num", 0) > 0) {
                FireBaseTracker.getInstance(AppGlobals.appContext).trackNotiScanStats(store.getInt("notification_scan_num", 0), store.getInt("notification_scan_url_num", 0), store.getInt("notification_scan_risk_num", 0))
                store.putInt("notification_scan_num", 0)
                store.putInt("notification_scan_url_num", 0)
                store.putInt("notification_scan_risk_num", 0)
            }
            // Returning here skips the shared pass and the next-alarm scheduling at the end.
            return
        }


        if ("com.pelsavio.tmmssuite.FETCH_LICENSE" == intent.action) {
            // 172800000 ms is 48 hours. The license is fetched only when the last fetch time is
            // older than that, and with the default of 0 the first alarm always fetches.
            if (System.currentTimeMillis() - AppPrefs.sharedPrefs.getLong("last_get_license_time", 0L) >= 172800000L) {
                LicenseUtils.getInstance(context).getLicense()
            }
            // The state refresh and intro-price logging run whether or not the license fetch
            // happened.
            AlarmScheduler.refreshState()
            IntroPricePopChecker.logState()
            return
        }

        if ("com.pelsavio.tmmssuite.LOCATION_SERVICE_CHECK" == intent.action) {
            TmmsLogger2.debugTagged(logTag, "schedule next check a month later")
            // The next check is queued before the LDP test, so it stays scheduled even when the
            // rest of this branch returns early.
            LocationServiceUtils.scheduleNextCheck()

            var canShowLDP = LdpUtils.getJobManager().isHaveLDPPremiumService() && LdpUtils.isLdpReady()

            TmmsLogger2.debugTagged(logTag, "ldp can check locate service:" + canShowLDP)

            // Without the LDP premium service, or with LDP not ready, neither the location test
            // nor the alert happens.
            if (canShowLDP == false) return

            if (LocationServiceUtils.isLocationServiceEnabled()) {
                TmmsLogger2.debugTagged(logTag, "system location service enabled: true")

            } else {
                TmmsLogger2.debugTagged(logTag, "system location service enabled: false")

                TmmsLogger2.debugTagged(logTag, "show ldp location service enable notification")

                // Both context and intent are shadowed inside this block, so the alert activity
                // starts from the application context with FLAG_ACTIVITY_NEW_TASK.
                val context = AppGlobals.appContext

                val intent = Intent()
                intent.setClass(context, LocationServiceAlert::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            return
        }


        if ("com.pelsavio.tmmssuite.HUB_NOTI_CHECK" == intent.action) {
            // Unlike the license and location actions, this branch has no return, so the shared
            // pass below also runs.
            AlarmScheduler.onResumeState()

            val previousShown = PelriMex.store

            // The install notification is tried once, when more than 172800000 ms (48 hours) have
            // passed since the stored hub base time. If no base time is stored, the default of -1
            // makes the elapsed value pass the threshold at once.
            if (!previousShown.getBoolean("install_notification_show", false) && System.currentTimeMillis() - previousShown.getLong("base_time_for_hub", -1L) > 172800000L) {
                TmmsLogger2.errorTagged("hub", "try show install notification")
                // The shown flag is set before the eligibility checks, so an ineligible device is
                // not tried again on later alarms.
                previousShown.putBoolean("install_notification_show", true)

                // The notification is posted only for a premium-eligible user for whom both
                // isIncludingPwp and isIncludingPwm hold and both install checks return false.
                if (SecurityHubAgent.isPremiumEligible()
                        && PelriMex.isIncludingPwp() && PelriMex.isIncludingPwm()
                        && !SecurityHubAgent.isWifiProtectionInstalled() && !SecurityHubAgent.isDirectPassInstalled()) {
                    val context = AppGlobals.appContext
                    if (context != null) {
                        val builder = NotificationBuilder(context, "TMMS_HUB_NOTIFICATION_CHANNEL_SHOW_BADGE")
                        val title = context.getString(R.string.hub_mobile_products_not_installed_noti)
                        builder.text(title)
                        val style = BigTextStyle()
                        style.bigText(title)
                        builder.style(style)
                        builder.ticker(title)
                        AppUtils.applyNotificationStyle(1, builder, context)

                        // Hub intent variant 1 is used here, while the pad notification below uses
                        // variant 2.
                        val intent_ = com.google.gson.internal.DeviceAdminHelpers.hubNotificationIntent(1)

                        val categoryName = context.resources.getResourceEntryName(R.string.hub_mobile_products_not_installed_noti)

                        NotificationHelper.applyTracking(30585, "", categoryName, builder)
                        NotificationHelper.addTrackingExtras(30585, "", categoryName, intent_)
                        val flags = if (Build.VERSION.SDK_INT >= 23) {
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                        builder.contentIntent = PendingIntent.getActivity(context, 30585,
                                intent_, flags)

                        val notification = builder.applyAndBuild()
                        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

                        var notificationManagerHub: NotificationManager? = null
                        val service = context.getSystemService(Context.NOTIFICATION_SERVICE)
                        // With a safe cast, a missing notification service skips notify without
                        // throwing, while tracking and the hub card still run.
                        notificationManagerHub = service as? NotificationManager
                        notificationManagerHub?.notify(30585, notification)
                        FireBaseTracker.getInstance(context).trackFeatureNotiReceive("HubInstall")
                        TelemetryCollectionManager.hubNotificationInstallShow()
                        NotificationManagerHub.addNotificationCard(30585, -1, "", categoryName, intent_, 1, true, CardType.RECOMMEND)
                    }
                }
            }


            // 2332800000 ms is 27 days after the same hub base time. This notification uses its
            // own once-only flag, also set before the eligibility check.
            if (!previousShown.getBoolean("pad_notification_show", false) && System.currentTimeMillis() - previousShown.getLong("base_time_for_hub", -1L) > 2332800000L) {
                TmmsLogger2.errorTagged("hub", "try show pad notification")
                previousShown.putBoolean("pad_notification_show", true)

                if (SecurityHubAgent.isNetworkUserEligible(context)) {
                    val builder = NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
                    val title = context.getString(R.string.hub_other_device_desc)
                    val contentTitle = context.getString(R.string.hub_pad_noti_title)
                    builder.text(title)
                    val style = BigTextStyle()
                    style.bigText(title)
                    builder.style(style)
                    builder.ticker(title)
                    AppUtils.applyNotificationStyle(1, builder, context)

                    builder.title(contentTitle)

                    val intent_ = com.google.gson.internal.DeviceAdminHelpers.hubNotificationIntent(2)

                    val trend = NetworkJobManager.getInstance(context)
                    TmmsLogger2.debugTagged("hub", "njm.getAccount(): " + trend.account)
                    // The query string carries account, credential and latestAK. It is formatted
                    // with Locale.ENGLISH so the text does not depend on the device locale.
                    val parm = String.format(Locale.ENGLISH, "account=%s&credential=%s&serial=%s", trend.account, trend.credential, trend.latestAK)
                    var encrypted: String? = null
                    try {
                        // The key is the UTF-8 bytes of MarsKeyCipher.cipherLabel. The ciphertext
                        // is Base64 encoded without padding or line wraps, so it fits in a single
                        // query value.
                        val cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING")
                        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(MarsKeyCipher.cipherLabel.toByteArray(),
                                "AES"))
                        encrypted = Base64.encodeToString(cipher.doFinal(parm.toByteArray(charset("UTF-8"))), Base64.NO_PADDING or Base64.NO_WRAP)
                    } catch (e_: Exception) {
                        e_.printStackTrace()
                    }
                    // Uri.encode escapes Base64 characters such as + and / so the value survives
                    // inside the query.
                    val encodedEncrypted = Uri.encode(encrypted)
                    // ver is the current time in whole seconds, so the page address changes from
                    // one second to the next.
                    val padUrl = String.format(Locale.ENGLISH, "%s/index.html?enc_data=%s&pid=%s&ver=%d", "https://portal.example", encodedEncrypted, trend.pid(), System.currentTimeMillis() / 1000)
                    val webIntent = CommonWebView.createIntent(context, padUrl)
                    webIntent.putExtra("EXTRA_TITLE", context.getString(R.string.protect_another_device))

                    val categoryName = context.resources.getResourceEntryName(R.string.hub_pad_noti_title)
                    val title2 = context.resources.getResourceEntryName(R.string.hub_other_device_desc)

                    // Tracking extras go on both candidate intents, because which one the
                    // notification opens is decided only when the PendingIntent is built.
                    NotificationHelper.addTrackingExtras(30587, categoryName, title2, intent_)
                    NotificationHelper.addTrackingExtras(30587, categoryName, title2, webIntent)
                    NotificationHelper.applyTracking(30587, categoryName, title2, builder)
                    val flags = if (Build.VERSION.SDK_INT >= 23) {
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                    // With free seats for a pad the hub intent is opened, otherwise the web page;
                    // the hub card below repeats the same choice.
                    builder.contentIntent = PendingIntent.getActivity(context, 30587,
                            if (PelriMex.hasAvailableSeatsForPad()) intent_ else webIntent,
                            flags)

                    val notification = builder.applyAndBuild()
                    notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

                    var notificationManagerHub: NotificationManager? = null
                    val service = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    notificationManagerHub = service as? NotificationManager
                    notificationManagerHub?.notify(30587, notification)
                    FireBaseTracker.getInstance(context).trackFeatureNotiReceive("HubPad")
                    TelemetryCollectionManager.hubNotificationPADShow()
                    NotificationManagerHub.addNotificationCard(30587, -1, categoryName, title2,
                            if (PelriMex.hasAvailableSeatsForPad()) intent_ else webIntent, 1, true, CardType.RECOMMEND)
                }
            }
        }

        // Only the cross-promotion, feature-log and hub actions, plus any action not handled
        // above, reach this point. The pattern update block is entered only when auto update is
        // enabled.
        if (com.google.gson.internal.bind.RuntimeHelpers.isAutoUpdateEnabled()) {
            val startUpdate: Boolean
            //check if scheduled update need start
            val kv = ScanStats.scanKv
            // This branch and the failed-result branch below start an update without any timing
            // test.
            if (kv.d("is_update_never_executed", true)) {
                TmmsLogger2.errorTagged("UpdatePattern",
                        "Do Schedule update, because pattern never update.")
                startUpdate = true
            } else {
                // A null start time falls back to "0", which takes the unset-time branch and
                // starts an update.
                val lastStartTime = kv.j("last_auto_update_start_time", "0") ?: "0"
                if (!kv.d("last_auto_update_result", true)) {
                    TmmsLogger2.errorTagged("UpdatePattern",
                            "Do Schedule update, because last schedule is failed.")
                    startUpdate = true
                } else if (lastStartTime.isNotEmpty() && lastStartTime != "0") {
                    // The start time is a yyyy-MM-dd date, so parsing gives local midnight of that
                    // day, and elapsed counts from midnight rather than from the actual start.
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    startUpdate = try {
                        val now = Date().time
                        val startTime = format.parse(lastStartTime).time
                        val elapsed = now - startTime
                        val policy = ScanAgent.scanPolicy
                        val shouldStart = if ((policy as ScanPolicyImpl).kind == 0) {
                            // compare whole calendar days against the interval in days
                            val nowTime = Date().time
                            // The interval in milliseconds is cut to whole days. For example, 36
                            // hours gives 1.5 and then 1, so an update needs a gap of more than 1
                            // day, meaning 2 or more calendar days.
                            val intervalDays = (ScanSettings.getAutoUpdateInterval() / 24.0f / 60f / 60f / 1000).toInt()
                            val today = com.google.gson.internal.bind.RuntimeHelpers.startOfDay(nowTime)
                            val startDay = com.google.gson.internal.bind.RuntimeHelpers.startOfDay(startTime)
                            TimeUnit.MILLISECONDS.toDays(today.timeInMillis - startDay.timeInMillis) > intervalDays
                        } else {
                            val interval = ScanSettings.getAutoUpdateInterval()
                            TmmsLogger2.errorTagged("UpdatePattern",
                                    "Scheduled Update: interval:" + elapsed + ", scheduledInterval :" + interval / 1000L / 60 + " minutes")
                            // For other policy kinds, the raw elapsed milliseconds are compared
                            // against the interval.
                            elapsed >= interval
                        }
                        TmmsLogger2.errorTagged("UpdatePattern", "Scheduled Update should start? : " + shouldStart)
                        shouldStart
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        false
                    }
                } else {
                    TmmsLogger2.errorTagged("UpdatePattern",
                            "Do Schedule update, because schedule Update start time is not set.")
                    startUpdate = true
                }
            }
            if (startUpdate) {
                // When offline, the result is recorded as failed and marked pending, so the next
                // alarm takes the failed-result branch above and tries again. isUpdating is
                // cleared and the start time is saved.
                if (!com.google.gson.internal.bind.RuntimeHelpers.isNetworkConnected(context)) {
                    ScanStats.setLastAutoUpdateResult(false)
                    ScanStats.setUpdatePending(true)
                    SharedHelpers.saveAutoUpdateStartTime()
                    ScanSettings.isUpdating = false
                } else {
                    ScanStats.setUpdatePending(false)
                    // The start time is saved only when the job is scheduled. If scheduling fails,
                    // the old time stays and the same test repeats on the next alarm.
                    if (UpdateJobScheduler.schedule(context, 1, false)) {
                        SharedHelpers.saveAutoUpdateStartTime()
                    }
                }
            }
        }

        // The special update starts whether or not auto update is enabled.
        SharedHelpers.startSpecialUpdate()

        val trend = NetworkJobManager.getInstance(context)

        val prefs = AppPrefs.sharedPrefs

        // weekly license sync, 7 days = 604800000 ms
        val lastweekly = prefs.getLong("last_license_sync_time", -1L)
        // Operator precedence groups this as (no Play services, or both GCM and C2DM registration
        // needed) and overdue. With the default of -1, the first alarm is always overdue.
        if ((!com.bumptech.glide.PlatformHelpers.isPlayServicesEnabled(context) || trend.isNeedToRegisterGCM() && trend.isNeedToRegisterC2DM()) && lastweekly + 604800000L < System.currentTimeMillis()) {
            TmmsLogger2.debugTagged(LogTags.tag, "start weekly license sync with server")
            // The sync time is written before the license request, so a failed request still waits
            // a week before the next try.
            prefs.putLong("last_license_sync_time", System.currentTimeMillis())

            LicenseUtils.getInstance(context).getLicense()
        }

        val field = NotificationSettingsStore.store
        if (field.d("is_a11y_notification_pending", false)) {
            // The accessibility-lost notification is shown from the application context rather
            // than the receiver context.
            A11yStatusReceiver.showA11yLostNotification(AppGlobals.appContext)
        }

        InAppUpdateManager.remindIfDue()

        if (android.os.Build.VERSION.SDK_INT >= 28) {
            AlarmScheduler.setAlarmCheck(context, false)
        } else {
            AlarmScheduler.setAlarmCheck(context, true)
        }
        DrsHelper.reportIfDue()

        // A null result from recordTraffic means there is nothing to track on this alarm.
        val trafficSent = TrafficRecorder.recordTraffic()
        if (trafficSent != null) {
            FireBaseTracker.getInstance(AppGlobals.appContext).trackDailyTrafficUsage(trafficSent)
        }

        val ps = ScanRecordingStore.store
        val currentT = System.currentTimeMillis()
        var lastReportT = 0L
        // A failure here leaves lastReportT at 0, so the 24-hour test below passes.
        try {
            lastReportT = ps.g(0L, "last_report")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // 86400000 ms is 24 hours since the last report.
        if (currentT - lastReportT > 86400000L) {
            // Each value falls back to 0 on any Throwable, so one failing key does not stop the
            // others.
            val targetsScanned = try {
                ScanRecordingStore.store.e(0, "targets_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
                0
            }
            val virusScanned = try {
                ScanRecordingStore.store.e(0, "virus_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
                0
            }
            val scannedPrivacyHigh = try {
                ScanRecordingStore.store.e(0, "high_privacy_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
                0
            }
            val scannedPrivacyMedium = try {
                ScanRecordingStore.store.e(0, "medium_privacy_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
                0
            }
            val scannedPrivacyLow = try {
                ScanRecordingStore.store.e(0, "low_privacy_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
                0
            }

            // A report needs at least one scanned target and at least one nonzero finding count.
            // For example, 12 targets with every finding count at 0 sends nothing and leaves
            // last_report as it was.
            if (targetsScanned != 0 && (virusScanned != 0 || scannedPrivacyHigh != 0 || scannedPrivacyMedium != 0 || scannedPrivacyLow != 0)) {
                val now = System.currentTimeMillis()
                try {
                    ps.p(now, "last_report")
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                FireBaseTracker.getInstance(AppGlobals.appContext).trackScanStatistics(
                        targetsScanned, virusScanned, scannedPrivacyHigh, scannedPrivacyMedium, scannedPrivacyLow)
            }

            // These five calls run whenever 24 hours have passed, whether a report went out or
            // not. Each has its own try, so a failure on one key does not skip the rest.
            try {
                ScanRecordingStore.store.o(0, "targets_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                ScanRecordingStore.store.o(0, "virus_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                ScanRecordingStore.store.o(0, "high_privacy_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                ScanRecordingStore.store.o(0, "medium_privacy_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                ScanRecordingStore.store.o(0, "low_privacy_scanned")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // The remote-config fetch gets -1 as its timeout and an empty callback, so its result is
        // not used here.
        RemoteConfigManager2.fetchWithTimeout(-1L) {}
        // The next alarm is set last, so an action that returned early above never reaches this
        // call.
        AlarmScheduler.scheduleNextAlarmCheck(context)
    }

    companion object {
        @JvmField
        val logTag: String = LogTagUtil.makeTag(AlarmBroadcastReceiver::class.java)

        @JvmField
        val TAG: String = logTag
    }
}
