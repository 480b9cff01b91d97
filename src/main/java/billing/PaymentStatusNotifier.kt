/*
 * Turns the latest subscription event into at most one user-facing notification and manages the
 * background licence-fetch work around payment problems. handleIapNotifications parses the saved
 * event list, takes the first relevant type and hands it to one of four show functions. Each of
 * those calls showNotification and then updates boolean flags in the shared MMKV store. The flags
 * let each problem notice (grace period, account hold, paused) appear once until a payment-fixed
 * notice resets them, and let the payment-fixed notice appear only after a problem was notified.
 * Every notice uses NOTIFICATION_ID, so a new one replaces the previous one.
 */
package billing

import notification.NotificationHelper
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import app.constants.PaymentStatusHelper
import app.core2.AppGlobals
import app.core2.AppLogger
import app.icon.AppUtils
import app.notification.NotificationManagerHub
import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.license.IAPNotificationType
import com.pelsavio.tmmssuite.license.PlayStoreSubsJumpActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.service.PreferenceHelper
import com.pelsavio.tmmssuite.tracker.ABTest
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedLauncher
import notification.model.CardType

object PaymentStatusNotifier {

    /**
     * Every flag read or written below lives in this one MMKV instance. Each problem has an
     * "...Notified" flag that blocks repeats and a "...PopPending" flag, and the store also holds
     * the last recorded event type.
     */
    private val store: MMKV = MMKV.mmkvWithID("payment_status")!!

    /** The same store, for Java callers. */
    @JvmField
    val prefs: MMKV = store

    /**
     * Reads the JSON array of events kept in PreferenceHelper and acts on the first event left
     * after filtering. A null or empty array returns early. Any failure, including an empty list
     * after filtering, is caught and only printed, so nothing is shown.
     */
    fun handleIapNotifications() {
        try {
            val pref = PreferenceHelper.getInstance(AppGlobals.appContext)
            val iapNotificationTypes = pref.iapNotificationTypes
            val gson = GsonBuilder().create()
            val types = gson.fromJson(iapNotificationTypes, Array<IAPNotificationType>::class.java)

            if (types.isNullOrEmpty()) return

            // These three event types are dropped, so they never reach the dispatch below and
            // never trigger or reset anything.
            val filteredTypes = types
                .filterTo(ArrayList()) {
                    it.notificationType != "SUBSCRIPTION_PRICE_CHANGE_CONFIRMED"
                            && it.notificationType != "SUBSCRIPTION_DEFERRED"
                            && it.notificationType != "SUBSCRIPTION_PAUSE_SCHEDULE_CHANGED"
                }

            if (filteredTypes.size > 1) {
                // 排序后取第一条通知类型处理
                filteredTypes.sortWith(Comparator { _, _ -> 0 })
            }

            AppLogger.d("IAP-Notifications", GsonBuilder().setPrettyPrinting().create().toJson(filteredTypes))

            // May be null or empty, and the payment-fixed check below counts that case as a
            // recovery.
            val notificationType = filteredTypes[0].notificationType

            // Each problem branch fires only while its own flag is false. A second
            // SUBSCRIPTION_IN_GRACE_PERIOD after the first notice falls through, matches nothing
            // below and does nothing.
            if (notificationType == "SUBSCRIPTION_IN_GRACE_PERIOD"
                && !store.decodeBool("isGracePeriodNotified", false)
            ) {
                showGracePeriodNotification()
                recordLastNotificationType(notificationType)
                return
            }

            if (notificationType == "SUBSCRIPTION_ON_HOLD"
                && !store.decodeBool("isAccountHoldNotified", false)
            ) {
                showAccountHoldNotification()
                recordLastNotificationType(notificationType)
                return
            }

            if (notificationType == "SUBSCRIPTION_PAUSED"
                && !store.decodeBool("isAccountPausedNotified", false)
            ) {
                showAccountPausedNotification()
                recordLastNotificationType(notificationType)
                return
            }

            // Example: a first type of SUBSCRIPTION_RENEWED with isGracePeriodNotified true and
            // isPaymentFixedNotified false shows the fixed notice. The same event with no problem
            // flag set shows nothing, so an ordinary renewal stays silent.
            val shouldShowPaymentFixed =
                (notificationType.isNullOrEmpty()
                        || notificationType == "SUBSCRIPTION_RECOVERED"
                        || notificationType == "SUBSCRIPTION_RENEWED"
                        || notificationType == "SUBSCRIPTION_PURCHASED"
                        || notificationType == "SUBSCRIPTION_RESTARTED")
                        && !store.decodeBool("isPaymentFixedNotified", false)
                        && (store.decodeBool("isGracePeriodNotified", false)
                        || store.decodeBool("isAccountHoldNotified", false)
                        || store.decodeBool("isAccountPausedNotified", false))

            if (shouldShowPaymentFixed) {
                showPaymentFixedNotification()
                recordLastNotificationType(notificationType)
                return
            }

            // These end states stop the licence-fetch work that openSubscriptionSettings
            // schedules, and no notification is shown for them.
            val shouldCancelFetch = notificationType == "SUBSCRIPTION_EXPIRED" ||
                    notificationType == "SUBSCRIPTION_CANCELED" ||
                    notificationType == "SUBSCRIPTION_REVOKED"

            if (shouldCancelFetch) {
                PaymentStatusHelper.cancelFetchLicenseWork()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Stores the type as the last event type only when it is non-empty and differs from the stored
     * value. A null or empty type from the payment-fixed path leaves the previous value in place.
     */
    private fun recordLastNotificationType(type: String?) {
        val hasValue = !type.isNullOrEmpty()
        val lastValue: String? = store.decodeString("lastTimeIAPNotificationType", null)
        if (lastValue != type && hasValue) {
            store.encode("lastTimeIAPNotificationType", type)
        }
    }

    private fun showAccountHoldNotification() {
        val context = AppGlobals.appContext
        FireBaseTracker.getInstance(context).trackPaymentStatusNotificationShow("account_hold")

        val intent = Intent(context, PlayStoreSubsJumpActivity::class.java)
        intent.putExtra("k_from", "v_account_hold")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        showNotification(
            R.string.notify_title_account_hold,
            R.string.notify_content_account_hold,
            intent,
            shouldShowDialog = true,
            showTrackerDialog = true
        )

        // The flags are set after showNotification, so if that call throws, this flag stays false
        // and the next handleIapNotifications call tries the notice again.
        store.encode("isAccountHoldNotified", true)
        store.encode("isAccountHoldPopPending", true)

        // Clearing both payment-fixed flags re-arms the fixed notice for when this problem is
        // resolved.
        store.encode("isPaymentFixedNotified", false)
        setPaymentFixedPopPending(false)
    }

    private fun setPaymentFixedPopPending(pending: Boolean) {
        store.encode("isPaymentFixedPopPending", pending)
    }

    private fun showGracePeriodNotification() {
        val context = AppGlobals.appContext
        FireBaseTracker.getInstance(context).trackPaymentStatusNotificationShow("grace_period")

        val intent = Intent(context, PlayStoreSubsJumpActivity::class.java)
        intent.putExtra("k_from", "v_grace_period")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        showNotification(
            R.string.notify_title_grace_period,
            R.string.notify_content_grace_period,
            intent,
            shouldShowDialog = true,
            showTrackerDialog = true
        )

        store.encode("isGracePeriodNotified", true)
        store.encode("isGracePeriodPopPending", true)

        // 清除旧标志
        store.encode("isPaymentFixedNotified", false)
        setPaymentFixedPopPending(false)
    }

    private fun showAccountPausedNotification() {
        val context = AppGlobals.appContext
        FireBaseTracker.getInstance(context).trackPaymentStatusNotificationShow("paused")

        val intent = Intent(context, PlayStoreSubsJumpActivity::class.java)
        intent.putExtra("k_from", "v_account_paused")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        // With showTrackerDialog false, the paused notice always uses the local string resources,
        // because showNotification looks up server text only for grace period and account hold.
        showNotification(
            R.string.notify_title_account_paused,
            R.string.notify_content_account_paused,
            intent,
            shouldShowDialog = true,
            showTrackerDialog = false
        )

        store.encode("isAccountPausedNotified", true)
        store.encode("isAccountPausedPopPending", true)

        // 清除旧标志
        store.encode("isPaymentFixedNotified", false)
        setPaymentFixedPopPending(false)
    }

    /**
     * Runs once per problem episode. It cancels the licence-fetch work first, then after showing
     * the notice it arms its own flags and clears all six problem flags, so each problem can be
     * notified again later.
     */
    private fun showPaymentFixedNotification() {
        // 取消后台拉取
        PaymentStatusHelper.cancelFetchLicenseWork()

        val context = AppGlobals.appContext
        FireBaseTracker.getInstance(context).trackPaymentStatusNotificationShow("fixed")

        // Unlike the problem notices, this one opens TrackedLauncher rather than the Play Store
        // jump activity.
        val intent = Intent(context, TrackedLauncher::class.java)
        intent.putExtra("Trigger", 36)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK

        showNotification(
            R.string.notify_title_payment_fixed,
            R.string.notify_content_payment_fixed,
            intent,
            shouldShowDialog = false,
            showTrackerDialog = false
        )

        store.encode("isPaymentFixedNotified", true)

        // 生效一次性 pop 标志
        setPaymentFixedPopPending(true)

        // 复位其他状态
        store.encode("isGracePeriodNotified", false)
        store.encode("isGracePeriodPopPending", false)

        store.encode("isAccountHoldNotified", false)
        store.encode("isAccountHoldPopPending", false)

        store.encode("isAccountPausedNotified", false)
        store.encode("isAccountPausedPopPending", false)
    }

    /**
     * Shows one notification under NOTIFICATION_ID after cancelling any earlier one, and mirrors
     * it to NotificationHelper and NotificationManagerHub. The text comes from local string
     * resources unless server text applies.
     */
    private fun showNotification(
        @StringRes titleId: Int,
        @StringRes contentId: Int,
        intent: Intent,
        shouldShowDialog: Boolean,
        showTrackerDialog: Boolean
    ) {
        cancelNotification()

        val manager = AppGlobals.appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val context = AppGlobals.appContext!!

        var showByServer = false
        var notificationTitle: String = context.getString(titleId)
        var notificationMessage: String = context.getString(contentId)

        // 服务端下发的文案优先于本地文案
        if (showTrackerDialog) {
            // Server text is keyed by titleId, so only grace period and account hold can use it.
            // showByServer becomes true when either the server title or the server content is
            // non-empty. For example, an empty title with content "X" gives the local title with
            // message "X", still sent down the server path.
            when (titleId) {
                R.string.notify_title_grace_period -> {
                    val grace = ABTest.getSubscriptionGracePeriodNoti()
                    if (grace != null) {
                        val tt = grace.title
                        showByServer = !tt.isNullOrEmpty()
                        if (!tt.isNullOrEmpty()) notificationTitle = tt

                        val mm = grace.content
                        if (!mm.isNullOrEmpty()) {
                            notificationMessage = mm
                            showByServer = true
                        }
                    }
                }
                R.string.notify_title_account_hold -> {
                    val oh = ABTest.getSubscriptionOnHoldNoti()
                    if (oh != null) {
                        val tt = oh.title
                        showByServer = !tt.isNullOrEmpty()
                        if (!tt.isNullOrEmpty()) notificationTitle = tt

                        val mm = oh.content
                        if (!mm.isNullOrEmpty()) {
                            notificationMessage = mm
                            showByServer = true
                        }
                    }
                }
            }
        }

        // When no server text is used, NotificationHelper and the hub receive these resource entry
        // names, not the displayed strings.
        val notTitle = context.resources.getResourceEntryName(titleId)
        val notMessage = context.resources.getResourceEntryName(contentId)

        if (showByServer) {
            NotificationHelper.recordIntent(NOTIFICATION_ID, notificationTitle, notificationMessage, intent)
        } else {
            NotificationHelper.recordIntent(NOTIFICATION_ID, notTitle, notMessage, intent)
        }

        // The request code is NOTIFICATION_ID and the flag is FLAG_UPDATE_CURRENT, so every notice
        // reuses one PendingIntent whose extras are replaced by the latest intent. Above API level
        // 23 it is also made immutable.
        val pendingIntent = PendingIntent.getActivity(
            context,
            NOTIFICATION_ID,
            intent,
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        val builder = NotificationCompat.Builder(
            context,
            "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE"
        )
        builder.setContentTitle(notificationTitle)
        builder.setSmallIcon(R.drawable.ic_notification_logo2)

        val priority = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            5
        } else {
            2
        }
        builder.setPriority(priority)

        AppUtils.applyStyle(1, builder, context)
        AppUtils.setContent(builder, notificationTitle, notificationMessage, pendingIntent)

        // The server-text path posts through postConcatNotification with the displayed strings.
        // The local path posts through postNotificationChecked with the entry names and
        // PAYMENT_TYPE_MAIN.
        if (showByServer) {
            NotificationHelper.applyToBuilder(NOTIFICATION_ID, notificationTitle, notificationMessage, builder)
            NotificationManagerHub.postConcatNotification(
                NOTIFICATION_ID, -1,
                notificationTitle, notificationMessage,
                true,
                true,
                false,
                false,
                "",
                "",
                intent,
                shouldShowDialog,
                CardType.SUBSCRIPTION
            )
        } else {
            NotificationHelper.applyToBuilder(NOTIFICATION_ID, notTitle, notMessage, builder)
            NotificationManagerHub.postNotificationChecked(
                NOTIFICATION_ID, -1,
                context.resources.getResourceEntryName(titleId),
                context.resources.getResourceEntryName(contentId),
                intent,
                PAYMENT_TYPE_MAIN,
                shouldShowDialog,
                CardType.SUBSCRIPTION
            )
        }

        val notification = builder.build()
        // Auto-cancel removes the notification from the tray when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        manager.notify(NOTIFICATION_ID, notification)
    }

    /**
     * Opens the Play Store subscriptions page from the given context, deep-linked when a sku is
     * known. For example, sku "s1" yields the base URL plus "?sku=s1&package=" and the app's
     * package name. It then schedules the licence-fetch work that the end-state events and the
     * payment-fixed notice later cancel.
     */
    fun openSubscriptionSettings(context: Context) {
        val skuId = NetworkJobManager.getInstance(AppGlobals.appContext).sku
        val uriString = if (skuId.isNullOrEmpty()) {
            SUBS_SETTINGS_URL
        } else {
            val appContext = AppGlobals.appContext
            SUBS_SETTINGS_URL + "?sku=" + skuId + "&package=" + appContext?.packageName
        }
        val uri = Uri.parse(uriString)
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))

        PaymentStatusHelper.scheduleFetchLicenseWork()
    }

    fun initialize(context: Context) {
    }

    /**
     * The user leaves for the licence page to pay an unpaid (expired) licence: the licence is
     * fetched again on the payment-failure schedule, so a payment made there is picked up.
     */
    @JvmStatic
    fun onUnpaidLicense(context: Context) {
        PaymentStatusHelper.scheduleFetchLicenseWork()
    }

    private const val SUBS_SETTINGS_URL = "https://play.google.com/store/account/subscriptions"

    /**
     * Used by every notice, by the PendingIntent request code and by cancelNotification, so only
     * one payment-status notification exists at a time.
     */
    const val NOTIFICATION_ID = 9529
    private const val PAYMENT_TYPE_MAIN = 1

    /**
     * Removes the payment-status notification. Failures, including a missing app context, are
     * caught and printed.
     */
    fun cancelNotification() {
        try {
            val appContext = AppGlobals.appContext
            val manager = appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(NOTIFICATION_ID)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
