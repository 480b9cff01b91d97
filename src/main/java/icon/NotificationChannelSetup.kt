package icon

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import app.core2.AppGlobals

/** The notification channels the app has registered, as "id: name" lines. */
object NotificationChannelSetup {
    @JvmStatic
    val channelsInfo: List<String>
        get() {
            val context: Context = AppGlobals.appContext ?: return emptyList()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return emptyList()
            }
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                ?: return emptyList()
            return manager.notificationChannels.map { it.id + ": " + it.name }
        }
}
