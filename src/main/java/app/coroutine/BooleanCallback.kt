/*
 * Posts an intro-price notification when the boolean is true and the license is expired, and
 * otherwise only logs why nothing was shown. The notification path builds a launcher intent with
 * trigger 33 and wraps it in a PendingIntent. It styles a builder, passes it to NotificationHelper
 * and NotificationManagerHub, posts it directly and reports to FireBaseTracker. 9528 is the
 * request code and notification id throughout, so a repeat call replaces the earlier notification.
 */
package app.coroutine

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationBuilder
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.icon.AppUtils
import app.notification.NotificationManagerHub
import app.startup.NotificationHelper
import billing.LicenseUtils
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedLauncher
import app.util.LogHelper
import notification.model.CardType

class BooleanCallback(private val durationMillis: Long) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        // The && short-circuits, so the license check runs only when show is true.
        if (show && LicenseUtils.isLicenseExpired(AppGlobals.appContext)) {
            // Integer division truncates to whole seconds, e.g. 90500 ms gives 90; the log takes
            // it as Int while the tracker gets the Long.
            val duration = durationMillis / 1000
            LogHelper.logValue("(user type 1) show n, duration:", duration.toInt(), "Intro_Pr_Pop_Check")
            // When prefs is null both following calls are skipped and the notification is still
            // posted.
            val mmkv: MMKV? = IntroPricePopChecker.prefs
            mmkv?.r("isIntroPopupShown", true)
            mmkv?.r("showPopupWhenEnterMainUI", true)

            val mNotificationManager =
                AppGlobals.appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val context = AppGlobals.appContext!!

            val resultIntent = Intent(context, TrackedLauncher::class.java)
            resultIntent.putExtra("Trigger", 33)
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val notificationMsg = context.getString(R.string.intro_price_notification_content)
            val resourceName = context.resources.getResourceEntryName(R.string.intro_price_notification_content)
            NotificationHelper.putNotificationExtras(9528, resourceName, "",resultIntent)

            // Above API 23 the PendingIntent is also immutable; with FLAG_UPDATE_CURRENT an
            // existing one for request code 9528 gets the new intent's extras.
            val flagsBasedOnVersion = if (Build.VERSION.SDK_INT > 23) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            val resultPendingIntent = PendingIntent.getActivity(
                context,
                9528,
                resultIntent,
                flagsBasedOnVersion
            )
            val mBuilder = NotificationBuilder(
                context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE"
            )
            mBuilder.ticker(notificationMsg)
            mBuilder.draftNotification.icon = 2131231404

            val priority = if (Build.VERSION.SDK_INT >= 24) {
                5
            } else {
                2
            }
            mBuilder.priorityLevel = priority

            AppUtils.applyNotificationStyle(
                1, mBuilder, context
            )
            AppUtils.setNotificationContent(
                mBuilder, notificationMsg, "", resultPendingIntent
            )
            NotificationHelper.showNotification(9528, resourceName, "", mBuilder)
            NotificationManagerHub.postNotificationChecked(
                9528,
                -1,
                resourceName,
                "",
                resultIntent,
                1,
                false,
                CardType.SUBSCRIPTION
            )
            val notification: Notification = mBuilder.build()
            // Assigning replaces any flag bits build() set, leaving only auto-cancel so a tap
            // dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL
            mNotificationManager.notify(9528, notification)
            val tracker = FireBaseTracker.getInstance(AppGlobals.appContext)
            tracker.trackIntroPriceNotification(true, duration)
        } else {
            // Reached when show is false or the license is not expired; the expiry check runs
            // again here only for the message.
            TmmsLogger2.debugTagged(
                "Intro_Pr_Pop_Check",
                "(user type 2) don't show n, available:"
                        + show
                        + ", expired:"
                        + LicenseUtils.isLicenseExpired(AppGlobals.appContext)
            )
        }
    }
}
