package guard

import android.app.Service
import app.scan3.ScanStats

/**
 * Work for the scan guard after a scan event. Kind 9: when no scan is running any more, the
 * service leaves the foreground and stops.
 */
class DelayedTask(private val service: Service, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> if (ScanStats.runningCount.get() == 0) {
                @Suppress("DEPRECATION")
                service.stopForeground(true)
                service.stopSelf()
            }
        }
    }
}
