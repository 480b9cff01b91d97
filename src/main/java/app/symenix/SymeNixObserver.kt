/*
 * Event-bus subscriber for SMS fraud checks. It counts scan verdicts in feedback statistics and
 * stores every verdict in the job queue. It also stores failed scans, hands notification scans to
 * a shared executor, and starts network rescans. Alerts appear either as an activity or as a
 * notification. Every handler except the alert handler runs on a background thread. The alert
 * handler runs on the main thread and uses the global application context, which must already be
 * set or the !! throws. appContext is used only to reach the network job manager.
 */
package app.symenix

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationBuilder

import app.notification.NotificationManagerHub

import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixAlertActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.icon.AppUtils
import app.icon.PermissionUtils2
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.runner.TaskRunnable
import notification.model.CardType
import app.startup.NotificationHelper
import common.NotificationUtils
import jalnobex.ExecutorHolder
import app.fraud.sms.JobQueue
import app.report2.NotificationEvent
import prefs.PreferenceStore
import events.SmsReportEvent
import smsevents.ScanErrorEvent
import smsevents.ScanRetryEvent
import smsevents.SmsSpamResultEvent

class SymeNixObserver(val appContext: Context) {

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onFmsReturnEvent(event: SmsSpamResultEvent) {
        TmmsLogger2.debugTagged("_SymeNixObserver", "onFmsReturnEvent, event = $event")
        val result = event.result
        if (result != null) {
            // Verdicts are matched exactly. Any other string, or a null result, updates no counter
            // but is still stored below.
            when (result) {
                "scam" -> {
                    val statsStore = FeedbackStats.statsStore
                    // Each counter is read with a default of 0, then written back plus one, so a
                    // first scam takes it from 0 to 1.
                    statsStore.putInt("fraud_buster_sms_scam_num", statsStore.getInt("fraud_buster_sms_scam_num", 0) + 1)
                }
                "safe" -> {
                    // A "safe" verdict is split three ways: resultType 1 counts as spam, a
                    // "not_found" detail counts as unknown, and everything else counts as safe.
                    val isSpam = event.resultType
                    if (isSpam == 1) {
                        val statsStore = FeedbackStats.statsStore
                        statsStore.putInt("fraud_buster_sms_spam_num", statsStore.getInt("fraud_buster_sms_spam_num", 0) + 1)
                    } else if (event.detail == "not_found") {
                        FeedbackStats.incrementUnknownSmsCount()
                    } else {
                        val statsStore = FeedbackStats.statsStore
                        statsStore.putInt("fraud_buster_sms_safe_num", statsStore.getInt("fraud_buster_sms_safe_num", 0) + 1)
                    }
                }
                "unknown" -> FeedbackStats.incrementUnknownSmsCount()
                "uncertain" -> FeedbackStats.incrementUnknownSmsCount()
            }
        }
        // Stored for every event, including those with a null result, and tagged as coming from
        // the network.
        JobQueue.instance.storeResult(event.resultType, "from_network", event.content, event.result, event.detail)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onNotificationScanEvent(event: NotificationEvent) {
        val executor = ExecutorHolder.getInstance().executor
        // The event is not handled here. It is wrapped with this observer in a TaskRunnable and
        // run on the shared executor, which frees the event-bus thread at once.
        val notificationRunnable = TaskRunnable(22, event, this)
        executor.execute(notificationRunnable)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onScanSmsFailedEvent(event: ScanErrorEvent) {
        TmmsLogger2.debugTagged("_SymeNixObserver", "onScanSmsFailedEvent, event = $event")
        // Failures are stored with resultType 0 and a null detail. The result string separates
        // network errors from all other failures.
        JobQueue.instance.storeResult(0, "from_network", event.content, if (event.isNetworkError) "network_error" else "unknown", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAlertEvent(event: SmsReportEvent) {
        TmmsLogger2.debugTagged("_SymeNixObserver", "onShowAlertEvent, event = $event")
        val enabled = event.showAlert
        val senderId = event.senderId
        val messageContent = event.message

        // showAlert chooses between opening the alert activity directly and the notification path
        // below.
        if (enabled) {
            val context = AppGlobals.appContext!!
            val intent = Intent(context, SymeNixAlertActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(268435456)
            val bundle = Bundle()
            bundle.putString("fraud_buster_alert_msg", messageContent)
            bundle.putString("fraud_buster_alert_sender_id", senderId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        } else {
            val notificationFlag = PreferenceStore.statusStore.getBoolean("should_show_notification", false)
            // A notification is shown only when the stored flag is true (false when absent),
            // sender and message are both non-empty, badges are enabled and accessibility is on.
            // Otherwise the event is dropped.
            if (notificationFlag && !senderId.isNullOrEmpty() && !messageContent.isNullOrEmpty()
                    && PreferenceStore.isShowBadgeEnabled()
                    && PermissionUtils2.isAccessibilityEnabled()) {
                val context = AppGlobals.appContext!!
                val builder = NotificationBuilder(context.getApplicationContext(), "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE")
                builder.title(context.getApplicationContext().getString(R.string.fraud_buster_popup_title))
                builder.text(context.getApplicationContext().getString(R.string.fraud_buster_notification_alert_desc))
                builder.ticker(context.getApplicationContext().getString(R.string.fraud_buster_notification_alert_desc))
                NotificationUtils.applyChannel(1, builder, context)
                // The broadcast carries the message and sender so whoever receives the click can
                // rebuild the alert.
                val intent2 = Intent("fraud_buster_notification_clicked")
                intent2.putExtra("extra_message_content", messageContent)
                intent2.putExtra("extra_sender_id", senderId)
                val resources = context.getResources()
                val titleRes = resources.getResourceEntryName(R.string.fraud_buster_popup_title)
                val descResource = resources.getResourceEntryName(R.string.fraud_buster_notification_alert_desc)
                // The same id, 30584, is used for the extras, the PendingIntent request code and
                // notify. A new alert therefore replaces the previous one and updates the pending
                // intent's extras.
                NotificationHelper.putNotificationExtras(30584, titleRes, descResource, intent2)
                NotificationHelper.showNotification(30584, titleRes, descResource, builder)
                val pendingIntent: PendingIntent
                // FLAG_IMMUTABLE exists only from API 23, so older devices pass
                // FLAG_UPDATE_CURRENT alone.
                if (Build.VERSION.SDK_INT >= 23) {
                    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                    pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 30584, intent2, 67108864 or 134217728)
                } else {
                    // FLAG_UPDATE_CURRENT
                    pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 30584, intent2, 134217728)
                }
                // Set before building so the built notification opens the broadcast when tapped.
                builder.contentIntent = pendingIntent
                val notification = builder.applyAndBuild()
                // FLAG_AUTO_CANCEL
                notification.flags = notification.flags or 16
                // "notification" is the NOTIFICATION_SERVICE name.
                val notificationManager = context.getSystemService("notification") as NotificationManager
                notificationManager.notify(30584, notification)
                val titleName = context.getResources().getResourceEntryName(R.string.fraud_buster_popup_title)
                val descriptionResource = context.getResources().getResourceEntryName(R.string.fraud_buster_notification_alert_desc)
                // Besides the system notification, the alert is also posted to the hub as a
                // DETECTION card, using the same id and intent.
                NotificationManagerHub.postNotificationChecked(30584, 2131231383, titleName, descriptionResource, intent2, 2, true, CardType.DETECTION)
            }
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.BACKGROUND)
    fun onQueryFmaEvent(event: ScanRetryEvent) {
        TmmsLogger2.debugTagged("_SymeNixObserver", "onQueryFmaEvent, event = $event")
        val instance = NetworkJobManager.getInstance(appContext)
        val caller = event.text
        val filePath = event.senderId
        val query = event.source
        val md5 = event.flag
        // The event's text, senderId, source and flag are passed to scanSms in that order. The
        // local names differ from the event fields, so keep the order when changing either side.
        instance.scanSms(caller, filePath, query, md5)
    }
}
