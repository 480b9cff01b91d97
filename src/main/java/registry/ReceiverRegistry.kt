package registry

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.pelsavio.tmmssuite.antimalware.update.NetworkChangeReceiver
import com.pelsavio.tmmssuite.consumer.antitheft.receiver.BatteryChangedReceiver

/**
 * Registers the receivers the app listens with while it runs: battery changes (lost device
 * protection) and connectivity changes (pattern update when the network comes back).
 */
object ReceiverRegistry {
    @Volatile
    private var registered = false

    @JvmStatic
    @Synchronized
    fun register(context: Context) {
        if (registered) return
        registered = true
        val appContext = context.applicationContext
        appContext.registerReceiver(BatteryChangedReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        @Suppress("DEPRECATION")
        appContext.registerReceiver(NetworkChangeReceiver(), IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }
}
