/*
 * Holds the shared state and notification helpers for the staged reminders that
 * FraudScamReminderJob runs. checkReminders is the entry point: it returns early when the
 * configured reminder days are zero or less, and otherwise launches the job on Dispatchers.IO. The
 * job reads each stage's start time through the four getters, checks isSymeNixEnabled to decide
 * which stages apply, and posts notifications built by buildReminderNotification, either inline or
 * through showFraudAppNotification.
 */
package app.icon

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationBuilder
import app.callblock2.CallBlockUtils
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.notification.NotificationManagerHub
import notification.NotificationHelper
import prefs.PreferenceStore
import callblock.CallBlockStore
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import pelrimex.PelriMex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.model.CardType

object FraudScamReminderMgr {
    /**
     * Extra key set to true on every reminder intent in this flow.
     */
    const val K_FROM_REMINDER = "k_from_reminder"

    const val TAG = "FraudScamReminderMgr"
    /**
     * Every is_*_shown and first_*_time key the job uses goes through this single store.
     */
    val store: MMKV = MMKV.x("fraud_scam_reminder")

    /**
     * Recomputed on every read. In call-block builds, both the call-block permissions and the
     * should_show_notification preference must hold; otherwise PreferenceStore decides.
     */
    val isSymeNixEnabled: Boolean
        get() {
            val enabled: Boolean = if (PelriMex.isIncludingCallBlock()) {
                CallBlockUtils.checkCallBlockPermissions() && CallBlockStore.prefs.getBoolean("should_show_notification", false)

            } else {
                PreferenceStore.isSymeNixEnabled()
            }
            return enabled
        }

    /**
     * Converts the title and content ids to resource entry names and passes them, with the id and
     * intent, to NotificationHelper and to NotificationManagerHub.postNotificationChecked. So
     * calling this has effects beyond returning the Notification, which the caller still posts
     * itself.
     */
    fun buildReminderNotification(context: Context, notificationId: Int, @StringRes titleId: Int, @StringRes contentId: Int, intent: Intent): Notification {
        val titleName = context.resources.getResourceEntryName(titleId)
        val msgMame = context.resources.getResourceEntryName(contentId)
        NotificationHelper.prepareIntent(notificationId, titleName, msgMame, intent)

        // Using the notification id as the request code keeps each reminder's PendingIntent
        // separate, so the tab_index 0 and 1 intents for SymeNixActivity don't overwrite each
        // other's extras.
        val requestId = notificationId
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code.
        val flags: Int = if (Build.VERSION.SDK_INT >= 23) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent = PendingIntent.getActivity(context, requestId, intent, flags)
        val notificationCompat = NotificationBuilder(context, null)
        notificationCompat.ticker(
            context.getString(
                R.string
                    .notification_title_scam_protection
            )
        )
        notificationCompat.channelId = "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE"
        NotificationChannelSetup.setupBuilder(
            1, notificationCompat, context
        )
        // Auto-cancel dismisses the notification when the user taps it.
        notificationCompat.flag(NotificationCompat.FLAG_AUTO_CANCEL, true)
        notificationCompat.contentIntent = pendingIntent
        notificationCompat.title(context.resources.getString(titleId))
        notificationCompat.text(context.resources.getString(contentId))
        NotificationHelper.prepareBuilder(notificationId, titleName, msgMame, notificationCompat)

        NotificationManagerHub.postNotificationChecked(
            notificationId, -1, titleName, msgMame, intent, 1, true, CardType.RECOMMEND
        )
        return notificationCompat.applyAndBuild()
    }

    /**
     * Each of the four getters passes -1 with its key to store.g, and the job treats any result <=
     * 0 as no countdown running.
     */
    fun getFirstFraudRecordTime(): Long {
        return store.g(-1, "first_fraud_record_time")
    }

    fun getFirstNotiFraudTime(): Long {
        return store.g(-1, "first_noti_fraud_time")
    }

    fun getFirstPgmTime(): Long {
        return store.g(-1, "first_pgm_time")
    }

    fun getFirstScamRecordTime(): Long {
        return store.g(-1, "first_scam_record_time")
    }

    @JvmStatic
    fun checkReminders() {
        // Zero or negative days turns off the whole flow: the job never launches, so no start time
        // is recorded or reached.
        if (ABTest.fraudScamReminderDays() <= 0) {
            TmmsLogger2.errorTagged(
                TAG, "reminder days <= 0, skip checking."
            )
            return
        }

        // Returns at once; the job runs later in AppScope on Dispatchers.IO.
        AppScope.get().launch(Dispatchers.IO) {
            FraudScamReminderJob.run()
        }
    }

    /**
     * 进入 Fraud buster tab 2
     */
    @JvmStatic
    fun showFraudAppNotification(context: Context) {
        // Posted only from the job's app-notification stage. Its id, which is also its request
        // code, keeps it apart from the Fraud Buster reminder that also opens SymeNixActivity.
        val notificationId = 62143
        val titleName: Int = R.string.notification_title_noti_fraud_protection
        val msgMame: Int = R.string.notification_msg_noti_fraud_protection
        val intent = Intent(context, SymeNixActivity::class.java)
        intent.putExtra(FraudScamReminderMgr.K_FROM_REMINDER, true)
        // Tab 1 of SymeNixActivity is the notification-feature page.
        intent.putExtra("tab_index", 1)

        val notification =
            FraudScamReminderMgr.buildReminderNotification(context, notificationId, titleName, msgMame, intent)

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
            cancel(notificationId)
            notify(notificationId, notification)
        }

        FireBaseTracker.getInstance(context.applicationContext)
            .trackReminderNotiShown("app_notification")
        TmmsLogger2.errorTagged(
            FraudScamReminderMgr.TAG, "show fraud (fraud buster app notification) remind notification."
        )
    }
}
