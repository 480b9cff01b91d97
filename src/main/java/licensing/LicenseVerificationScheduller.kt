package licensing

import android.content.Context
import eventbus.EventBuses
import events.StatusChangedEvent
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Schedules the licence verification while the main screen runs: made once (getInstance), it asks
 * for the licence status to be checked again every 24 hours, by posting StatusChangedEvent.
 */
class LicenseVerificationScheduller private constructor(context: Context) {
    @JvmField
    val appContext: Context = context.applicationContext
    private val executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "LicenseVerification").apply { isDaemon = true } }

    init {
        executor.scheduleAtFixedRate({ EventBuses.getDefault().post(StatusChangedEvent()) }, 24, 24, TimeUnit.HOURS)
    }

    companion object {
        @Volatile
        private var instance: LicenseVerificationScheduller? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LicenseVerificationScheduller =
            instance ?: LicenseVerificationScheduller(context).also { instance = it }
    }
}
