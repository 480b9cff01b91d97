/*
 * Decides whether to tell the user about a Play Store update and posts that notification. Two
 * event-bus paths drive it: a cloud-config check and a daily reminder. The cloud-config check runs
 * only while nothing has been shown yet, unless it comes from an FCM push. Both paths ask Play for
 * update info through checkForUpdate, map the available version code to an update type with
 * getUpdateType, and end in showUpdateNotification. A show count, a last-shown time and a tapped
 * flag in InAppUpdateStore limit how often the notification appears, and the Play AppUpdateManager
 * and flexibleListener are shared with UpdateInfoHandler, which starts the update flow itself.
 */
package app.inappupdate

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import notification.model.CardType
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.UpdateAvailability
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry
import com.pelsavio.tmmssuite.oemnttw.jp.R
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.permissions2.EventHandlerLambda
import app.util.LogHelper
import notification.NotificationHelper
import app.notification.NotificationManagerHub
import app.core.CoroutineJobs
import app.core.EventBus
import app.core.ServiceProvider
import app.web.RemoteConfigManager2
import app.coroutine.AppScope
import app.icon.AppUtils

object InAppUpdateManager {
    /**
     * Time of the last request sent to Play, set when the request is issued rather than when it
     * answers; it starts at 0, so the first call is never throttled.
     */
    var lastCheckTime: Long = 0
    val appUpdateManager: AppUpdateManager by AppScope.lazyProvider(ServiceProvider.APP_UPDATE_MANAGER_PROVIDER)
    /**
     * The install-state listener kept registered for a flexible update; UpdateInfoHandler
     * unregisters the previous one before storing a new one here.
     */
    var flexibleListener: InstallStateListener? = null

    // 注册应用内更新相关事件
    init {
        // Collectors start when this object is first initialized; a CheckUpdateEvent carries the
        // cloud config and whether it came from FCM, and both pass straight to checkCloudConfig.
        CoroutineJobs.getEventBus().launchCollector(
            CoroutineJobs.createJob(),
            type = CheckUpdateEvent::class.java,
            handler = { event: CheckUpdateEvent -> checkCloudConfig(event.cloudConfig, event.fromFcm) }
        )
        CoroutineJobs.getEventBus().launchCollector(
            CoroutineJobs.createJob(),
            type = RemindUpdateEvent::class.java,
            handler = { _: RemindUpdateEvent -> remindIfDue() }
        )
    }

    enum class UpdateType {
        UPDATE_NONE,
        UPDATE_IMMEDIATE,
        UPDATE_FLEXIBLE
    }

    /**
     * 根据云配置判断升级类型
     * 云配置格式为 "immediate版本|flexible版本"，只有一段时视为 immediate 版本
     */
    fun getUpdateType(cloudConfig: String?, latestPlayVersion: Int?): UpdateType {
        // Stays UPDATE_NONE for a null or empty config, a null version, or a config with more than
        // one "|". Matching is substring containment of the version's decimal text, and the
        // immediate half is tested first, so a version listed in both halves is immediate.
        // Example: config "120|118,119" with version 119 gives UPDATE_FLEXIBLE, while "120" alone
        // with version 120 gives UPDATE_IMMEDIATE.
        var updateType = UpdateType.UPDATE_NONE
        if (!cloudConfig.isNullOrEmpty() && latestPlayVersion != null) {
            val cloudConfigSplit: List<String> = cloudConfig.split("|")
            val latestPlayVersionStr = latestPlayVersion.toString()
            if (cloudConfigSplit.size == 2) {
                val immediateVersionsConfig: String = cloudConfigSplit[0]
                val flexibleVersionsConfig: String = cloudConfigSplit[1]
                if (immediateVersionsConfig.contains(latestPlayVersionStr)) {
                    updateType = UpdateType.UPDATE_IMMEDIATE
                } else if (flexibleVersionsConfig.contains(latestPlayVersionStr)) {
                    updateType = UpdateType.UPDATE_FLEXIBLE
                }
            } else if (cloudConfigSplit.size == 1) {
                if (cloudConfigSplit[0].contains(latestPlayVersionStr)) {
                    updateType = UpdateType.UPDATE_IMMEDIATE
                }
            }
        }
        return updateType
    }

    /**
     * 检查云配置的 immediate_versions / flexible_versions
     */
    fun checkCloudConfig(cloudConfig: String?, isFCM: Boolean) {
        // Returns only when the remote switch is off and notifications are disabled together;
        // checkForUpdate below needs both to be on before it asks Play.
        if (!isInAppUpdateOn() && !AppUtils.isNotificationEnabled(AppGlobals.appContext)) {
            return
        }
        LogHelper.logWithValue("Check Cloud Config: ", cloudConfig, "TMMSInAppUpdate")
        // A non-FCM trigger asks Play only while the show count is still 0; an FCM trigger always
        // asks.
        if (InAppUpdateStore.mmkv.getInt("notification_show_count", 0) == 0 || isFCM) {
            checkForUpdate { isUpdateAvailable, _, _, appUpdateInfo ->
                if (isUpdateAvailable) {
                    // Play's info is non-null on success, and a failure already reports no update,
                    // so this branch always has info to read.
                    val latestPlayVersion = appUpdateInfo?.availableVersionCode()
                    val updateType = getUpdateType(cloudConfig, latestPlayVersion)
                    if (updateType != UpdateType.UPDATE_NONE) {
                        showUpdateNotification(updateType, isFCM)
                    }
                }
            }
        }
    }

    /**
     * 距上次通知满一天且用户未点击过通知时，再次检查并提醒
     */
    fun remindIfDue() {
        val isTappedBefore: Boolean =
            InAppUpdateStore.mmkv.getBoolean("is_notification_tapped", false)
        val timeSinceLastNotification: Long =
            System.currentTimeMillis() - InAppUpdateStore.mmkv
                .getLong("last_notification_timestamp", 0L)
        // 86400000 ms is 24 hours. With no stored timestamp, the default 0 makes the gap the whole
        // current epoch time, so the first reminder is never held back by time.
        if (!isTappedBefore && timeSinceLastNotification >= 86400000L && AppUtils.isNotificationEnabled(
                AppGlobals.appContext
            )
        ) {
            checkForUpdate { isUpdateAvailable, _, _, _ ->
                if (isUpdateAvailable) {
                    val cloudConfig: String? =
                        RemoteConfigManager2.getValue("in_app_update_versions")
                    // Uses the stored version code, not the info Play just returned; with nothing
                    // stored, the 0 yields UPDATE_NONE unless the config text contains "0".
                    val latestPlayVersion: Int =
                        InAppUpdateStore.mmkv.getInt("latest_available_play_version", 0)
                    val updateType = getUpdateType(cloudConfig, latestPlayVersion)
                    if (updateType != UpdateType.UPDATE_NONE) {
                        showUpdateNotification(updateType, false)
                    }
                }
            }
        }
    }

    /**
     * 检查APP是否可升级
     *
     * @param listener 检查结果回调
     */
    fun checkForUpdate(listener: (Boolean, Int, String?, AppUpdateInfo?) -> Unit) {
        TmmsLogger2.errorTagged("TMMSInAppUpdate", "isInAppUpdateAvailable Called")
        // The remote switch and notification permission must both be on; a skip never calls the
        // listener, so the caller gets no result at all.
        if (!isInAppUpdateOn() || !AppUtils.isNotificationEnabled(AppGlobals.appContext)) {
            TmmsLogger2.errorTagged("TMMSInAppUpdate", "isInAppUpdateAvailable Skipped")
            return
        }
        val timeCurrent = System.currentTimeMillis()
        val lastTime = lastCheckTime
        val duration = timeCurrent - lastTime
        // Throttles requests closer than 500 ms: a call at 1000 sets lastCheckTime, one at 1300
        // (gap 300) is only logged, and one at 1600 goes through.
        if (duration > 500L) {
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener { appUpdateInfo ->
                    val availability = appUpdateInfo.updateAvailability()
                    // The listener gets whether an update is available, Play's availability code,
                    // an error message (null on success) and the info; a failure passes false, -1,
                    // the exception message and null.
                    listener(
                        availability == UpdateAvailability.UPDATE_AVAILABLE,
                        availability,
                        null,
                        appUpdateInfo
                    )
                }
                .addOnFailureListener { e ->
                    listener(false, -1, e.message, null)
                }
            lastCheckTime = timeCurrent
        } else {
            TmmsLogger2.errorTagged(
                "TMMSInAppUpdate",
                "update exception: time duration not enough. current:" + timeCurrent + ", last:" + lastTime + ", duration:" + duration
            )
        }
    }

    /**
     * 获取app升级信息
     */
    fun fetchUpdateInfo(callback: UpdateInfoHandler) {
        // A failure (no Play Store here, say) reaches the handler as no info, which closes its
        // activity.
        val aui = appUpdateManager.appUpdateInfo
        aui.addOnSuccessListener { info -> callback(info) }
            .addOnFailureListener { callback(null) }
    }

    fun isInAppUpdateOn(): Boolean {
        val flag: String? =
            RemoteConfigManager2.getValue("is_in_app_update_on")
        // Only the exact lowercase text "on" enables the feature; null or any other value turns it
        // off.
        val isOn = "on" == flag
        TmmsLogger2.errorTagged("TMMSInAppUpdate", "isOn: ".plus(isOn))
        return isOn
    }

    // 显示升级通知，点击后打开主页
    fun showUpdateNotification(updateType: UpdateType, isFCM: Boolean) {
        // FCM-triggered notifications skip both limits; others stop once the user has tapped one
        // or three have been shown.
        if (!isFCM) {
            val isTappedBefore: Boolean =
                InAppUpdateStore.mmkv.getBoolean("is_notification_tapped", false)
            if (isTappedBefore || InAppUpdateStore.mmkv.getInt("notification_show_count", 0) >= 3) return
        }
        val context: Context? = AppGlobals.appContext
        if (context == null) return
        // An explicit intent to the main entry activity; the extras mark it as a tap on this
        // notification and record whether it came from FCM.
        val intent = Intent()
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("tag_clicked_by_usr", true)
        intent.putExtra("tag_fcm", isFCM)
        intent.setClassName(
            context, TmmsSuiteComMainEntry::class.java.getCanonicalName().toString()
        )
        val builder = NotificationCompat.Builder(context, "TMMS_IN_APP_UPDATE_NOTIFICATION_CHANNEL_SHOW_BADGE")
        val msgRes: Int = when (updateType) {
            UpdateType.UPDATE_NONE -> {
                R.string.notification_in_app_update_flexible_title
            }

            UpdateType.UPDATE_IMMEDIATE -> {
                R.string.notification_in_app_update_immediate_title
            }

            UpdateType.UPDATE_FLEXIBLE -> {
                R.string.notification_in_app_update_flexible_title
            }
        }
        builder.setContentTitle(context.getString(msgRes))
        builder.setContentText(context.getString(R.string.notification_in_app_update_msg))
        builder.setAutoCancel(true)
        builder.setSmallIcon(R.drawable.notification_icon)
        AppUtils.setBuilderDefaults(NotificationCompat.DEFAULT_SOUND, builder, context)
        // The same fixed id serves as the notification id and the PendingIntent request code, so a
        // new post replaces the previous notification and FLAG_UPDATE_CURRENT refreshes the extras
        // of the existing PendingIntent.
        val notification = 10234
        // The resource entry names of the title and message strings, not their text, are passed as
        // type and content to NotificationHelper and NotificationManagerHub.
        val notificationType = context.resources.getResourceEntryName(msgRes)
        val notificationContent = context.resources.getResourceEntryName(
            R.string.notification_in_app_update_msg
        )
        // Runs on the intent before it is wrapped in the PendingIntent below.
        NotificationHelper.attachIntent(
            notification,
            notificationType,
            notificationContent,
            intent
        )

        // FLAG_IMMUTABLE is added only from API 23, where that flag was introduced.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context, notification,
                intent,
                if (Build.VERSION.SDK_INT < 23) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        NotificationHelper.applyToBuilder(
            notification,
            notificationType,
            notificationContent,
            builder
        )
        nm.notify(notification, builder.build())
        NotificationManagerHub.postNotificationChecked(
            notification, -1, notificationType, notificationContent,
            intent, 1,
            false, CardType.RECOMMEND
        )
        // The count read here plus one, and the current time, are passed under the keys that the
        // limit check above and remindIfDue read.
        val notificationCount: Int =
            InAppUpdateStore.mmkv.getInt("notification_show_count", 0)
        InAppUpdateStore.mmkv.o(notificationCount + 1, "notification_show_count")
        InAppUpdateStore.mmkv.p(
            System.currentTimeMillis(),
            "last_notification_timestamp"
        )
    }
}
