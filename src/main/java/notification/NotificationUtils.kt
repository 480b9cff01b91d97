package notification

import android.app.NotificationManager
import android.content.Context
import app.core2.AppGlobals

/** Notification helpers over the app's context: cancel(id) removes a shown notification. */
object NotificationUtils {
    fun cancel(id: Int) {
        val manager = AppGlobals.appContext?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        manager.cancel(id)
    }
}
