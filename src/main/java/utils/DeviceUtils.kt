package utils

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import com.pelsavio.tmmssuite.service.PreferenceHelper

/** Checks of the device's Android version, and the Android 14 shortcut clean-up. */
object DeviceUtils {
    /** The device's id (as app.core2.DeviceUtils reads it). */
    @JvmStatic
    fun getDeviceId(context: Context): String? = app.core2.DeviceUtils.getDeviceId(context)

    @JvmStatic
    fun isAtLeastO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun isAndroid14(): Boolean = Build.VERSION.SDK_INT == 34

    /** Removes the app's shortcuts (which Android 14 no longer allows) and records that it did. */
    @JvmStatic
    fun removeShortcut(context: Context) {
        if (Build.VERSION.SDK_INT >= 25) {
            val manager = context.getSystemService(ShortcutManager::class.java)
            if (manager != null) {
                manager.removeAllDynamicShortcuts()
                val pinned = manager.pinnedShortcuts.map { it.id }
                if (pinned.isNotEmpty()) manager.disableShortcuts(pinned)
            }
        }
        PreferenceHelper.getInstance(context).setShortcutRemovedForAndroid14(true)
    }
}
