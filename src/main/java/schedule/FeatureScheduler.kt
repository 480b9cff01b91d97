package schedule

import android.content.Context
import eventbus.EventBuses
import events.ReportEvent
import events.StatusChangedEvent
import events.UpdateEvent
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs the features' periodic work while the app runs: the status check (every 6 hours), the
 * sync (every 12 hours) and the report refresh (daily), each posted as its event on EventBuses
 * for the parts that do the work. Each one is started at most once.
 */
object FeatureScheduler {
    private const val CHECK_HOURS = 6L
    private const val SYNC_HOURS = 12L
    private const val REPORT_HOURS = 24L

    @Volatile
    private var appContext: Context? = null
    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "FeatureScheduler").apply { isDaemon = true } }
    }
    private val started = HashMap<String, ScheduledFuture<*>>()

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @Synchronized
    private fun startPeriodic(name: String, hours: Long, event: () -> Any) {
        if (started.containsKey(name)) return
        started[name] = executor.scheduleAtFixedRate({ EventBuses.getDefault().post(event()) }, hours, hours, TimeUnit.HOURS)
    }

    @JvmStatic
    fun startPeriodicCheck() = startPeriodic("check", CHECK_HOURS) { StatusChangedEvent() }

    @JvmStatic
    fun startPeriodicSync() = startPeriodic("sync", SYNC_HOURS) { UpdateEvent() }

    @JvmStatic
    fun startPeriodicReport() = startPeriodic("report", REPORT_HOURS) { ReportEvent() }
}
