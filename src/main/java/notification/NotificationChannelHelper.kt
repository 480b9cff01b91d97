package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build

/**
 * Creates and cleans up the app's notification channels (Android O and later): the channels of
 * older versions are deleted, and the current ones are set up as ongoing or alert channels.
 */
object NotificationChannelHelper {
    private const val CURRENT_PREFIX = "TMMS_"

    private fun deleteObsolete(manager: NotificationManager, keep: (String) -> Boolean, match: (String) -> Boolean) {
        if (Build.VERSION.SDK_INT < 26) return
        for (channel in manager.notificationChannels) {
            val id = channel.id
            if (match(id) && !keep(id)) manager.deleteNotificationChannel(id)
        }
    }

    private val current = setOf(
        "TMMS_ONGOING_NOTIFICATION_CHANNEL",
        "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE",
        "TMMS_FCM_MESSAGING_CHANNEL_SHOW_BADGE",
        "TMMS_IN_APP_UPDATE_NOTIFICATION_CHANNEL_SHOW_BADGE",
        "TMMS_HUB_NOTIFICATION_CHANNEL_SHOW_BADGE"
    )

    /** Channels of older versions that are not TMMS_ channels. */
    @JvmStatic
    fun deleteObsoleteChannels(manager: NotificationManager) =
        deleteObsolete(manager, { it in current || it == NotificationChannel.DEFAULT_CHANNEL_ID }) { !it.startsWith(CURRENT_PREFIX) }

    /** Badge channels under names this version no longer uses. */
    @JvmStatic
    fun deleteObsoleteBadgeChannels(manager: NotificationManager) =
        deleteObsolete(manager, { it in current }) { it.startsWith(CURRENT_PREFIX) && it.contains("BADGE") && !it.contains("FCM") && !it.contains("UPDATE") }

    @JvmStatic
    fun deleteObsoleteFcmChannels(manager: NotificationManager) =
        deleteObsolete(manager, { it in current }) { it.startsWith(CURRENT_PREFIX) && it.contains("FCM") }

    @JvmStatic
    fun deleteObsoleteUpdateChannels(manager: NotificationManager) =
        deleteObsolete(manager, { it in current }) { it.startsWith(CURRENT_PREFIX) && it.contains("UPDATE") }

    /** The ongoing channel is silent and without lights or vibration. */
    @JvmStatic
    fun setupOngoingChannel(channel: NotificationChannel) {
        if (Build.VERSION.SDK_INT < 26) return
        channel.importance = NotificationManager.IMPORTANCE_LOW
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.enableLights(false)
    }

    /** Alert channels make the default notification sound. */
    @JvmStatic
    fun setupAlertChannel(channel: NotificationChannel) {
        if (Build.VERSION.SDK_INT < 26) return
        channel.importance = NotificationManager.IMPORTANCE_HIGH
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes)
    }

    /** Alert channels also vibrate and light the LED. */
    @JvmStatic
    fun setupAlertChannelExtras(channel: NotificationChannel) {
        if (Build.VERSION.SDK_INT < 26) return
        channel.enableVibration(true)
        channel.enableLights(true)
        channel.lightColor = Color.RED
    }

    /** Every channel's notifications show on the lock screen without their content. */
    @JvmStatic
    fun setupCommonChannel(channel: NotificationChannel) {
        if (Build.VERSION.SDK_INT < 26) return
        channel.lockscreenVisibility = android.app.Notification.VISIBILITY_PRIVATE
    }
}
