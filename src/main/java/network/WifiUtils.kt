package network

import android.content.Context
import android.net.wifi.WifiManager

/** The name (SSID, without quotes) of the Wi-Fi the device is on, or null when there is none. */
object WifiUtils {
    @JvmStatic
    fun getConnectionName(context: Context): String? {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        @Suppress("DEPRECATION")
        val ssid = manager.connectionInfo?.ssid ?: return null
        if (ssid == "<unknown ssid>") return null
        return ssid.removePrefix("\"").removeSuffix("\"")
    }
}
