/*
 * Runs one piece of delayed work when a java.util.Timer fires, choosing the work from option and
 * casting target to the class that option expects. Option 0 runs a PowerSaveTask, options 1 and 2
 * restore Wi-Fi and related settings while holding SettingsLocks.lock, and option 3 re-checks a
 * smart Wi-Fi condition. Option 4 finishes ScreamActivity, option 5 starts a startup coroutine,
 * and any other value flushes a LogManager's buffer. Because option is a var, it can be changed
 * before the task runs. TimerTask.run executes on the Timer's own thread, so UI work is handed to
 * Dispatchers.Main.
 */
package app.monitor

import android.os.PowerManager
import app.power.SystemUtils
import app.power.WifiCloser
import app.runner.TaskRunnable
import app.settings2.SettingsToggleTask
import app.lorvovia.ResumeTimer
import app.lorvovia.LorvoViaCheckTimer
import lorvovia.SettingsLocks
import jalsarel.JalsaRelPrefs
import app.core2.TmmsLogger2
import app.lifecycle.MemoryUtils
import app.logstore.LogManager
import app.permissions.StartupRoutine
import app.permissions.ComboPermissionViewModel as UninstallFragment
import app.monitor.PowerSaveTask as TrialPolicy
import wificheck2.WifiResumeScheduler
import com.pelsavio.tmmssuite.consumer.antitheft.ui.ScreamActivity
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Timer task whose work is selected by [option].
class DelayedTask(
    val target: Any,
    var option: Int
) : TimerTask() {

    override fun run() {
        when (option) {
            5 -> {
                // For option 5 the target is the view model imported as UninstallFragment. The
                // routine is launched on the main dispatcher in the scope from MemoryUtils because
                // this method runs on the Timer thread.
                val fragment = target as UninstallFragment
                MemoryUtils.scopeOf(fragment).launch(Dispatchers.Main) {
                    StartupRoutine(fragment, null).invokeSuspend(Unit)
                }
            }
            4 -> (target as ScreamActivity).finish()
            3 -> {
                val wifi = target as WifiResumeScheduler
                // Three checks must all pass before SettingsToggleTask runs with code 6. The
                // "fun_is_smart_wifi_check" preference must be true (false when absent), the
                // screen must be on, and WifiCloser's closerMode must equal 1.
                if (JalsaRelPrefs.getInstance(wifi.context).getBoolean("fun_is_smart_wifi_check", false)) {
                    if ((wifi.context.getSystemService("power") as PowerManager).isScreenOn) {
                        if (WifiCloser.getInstance().closerMode == 1) {
                            SettingsToggleTask(wifi.context, 6).execute()
                        }
                    }
                }
            }
            2 -> restoreSettings()
            1 -> {
                // Exceptions from the casts or settings calls are caught and printed here. An
                // uncaught exception would end the Timer's thread.
                try {
                    val ss = target as LorvoViaCheckTimer
                    if (ss.settings.isEnabled() && ss.settings.isActive()) {
                        // Setting closer mode 5 and the conditional toggle happen under the same
                        // lock that restoreSettings holds, so the two never interleave.
                        synchronized(SettingsLocks.lock) {
                            (target as LorvoViaCheckTimer).javaClass
                            WifiCloser.getInstance().setCloserMode(5)
                            if ((target as LorvoViaCheckTimer).settings.getBoolean("orginal_wifi", false)) {
                                SettingsToggleTask((target as LorvoViaCheckTimer).context, 2).execute()
                            }
                            (target as LorvoViaCheckTimer).javaClass
                            SystemUtils.vendorTag
                        }
                        (target as LorvoViaCheckTimer).javaClass
                        val ss2 = target as LorvoViaCheckTimer
                        // The check timer is cancelled only after the work ran. If the settings
                        // are disabled or inactive, it stays scheduled and checks again.
                        if (ss2.timer != null) {
                            ss2.timer!!.cancel()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            0 -> (target as TrialPolicy).execute()
            else -> {
                val logger = target as LogManager
                try {
                    TmmsLogger2.errorTagged("TMMSBillingLogger", "timer run, size: " + logger.logBuffer.length)
                    // A non-empty buffer is swapped for a new StringBuffer before its snapshot is
                    // stored on a separate thread. Lines appended after the swap go into the new
                    // buffer and wait for the next tick.
                    if (logger.logBuffer.length != 0) {
                        val content = logger.logBuffer.toString()
                        logger.logBuffer = StringBuffer()
                        TmmsLogger2.debugTagged("TMMSBillingLogger", "store content: $content")
                        Thread(TaskRunnable(25, this, content)).start()
                    } else {
                        // An empty buffer at a tick means nothing was logged since the last flush.
                        // The flush timer is then cancelled and its field set to null.
                        logger.flushTimer.cancel()
                        TmmsLogger2.errorTagged("TMMSBillingLogger", "log timer canceled.")
                        logger.flushTimer = null
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This constructor fixes option at 0, so a PowerSaveTask target takes the execute branch
     * unless option is changed afterwards.
     */
    constructor(target: TrialPolicy) : this(target, 0)

    // Restores the settings that were saved before they were changed.
    private fun restoreSettings() {
        val timer = target as ResumeTimer
        // Nothing is restored unless the settings are both enabled and active. In that case the
        // controller is stopped after the lock is released.
        if (timer.settings.isEnabled() && timer.settings.isActive()) {
            synchronized(SettingsLocks.lock) {
                if ((target as ResumeTimer).controller.running) {
                    val config = (target as ResumeTimer).controller.status
                    // A null status counts as not asking to turn Wi-Fi off. For example, a status
                    // with isTurnOffWifi true while WifiCloser is enabled skips the Wi-Fi restore.
                    // If WifiCloser is disabled, Wi-Fi is restored whenever "orginal_wifi" was
                    // saved as true.
                    if (config == null || !config.isTurnOffWifi() || !WifiCloser.getInstance().enabled) {
                        val timer2 = target as ResumeTimer
                        if (timer2.settings.getBoolean("orginal_wifi", false)) {
                            SettingsToggleTask(timer2.context, 6).execute()
                        }
                    }
                    val config2 = (target as ResumeTimer).controller.status
                    // Because "ITEM_TURN_OFF_3G" defaults to true, this holds only for a null
                    // status or an explicit false.
                    if (config2 == null || !config2.getBoolean("ITEM_TURN_OFF_3G", true)) {
                        (target as ResumeTimer).javaClass
                        SystemUtils.vendorTag
                    }
                } else {
                    // When the controller isn't running, Wi-Fi (code 6) and auto-sync (code 3) are
                    // each restored according to their own saved flag.
                    val timer3 = target as ResumeTimer
                    if (timer3.settings.getBoolean("orginal_wifi", false)) {
                        SettingsToggleTask(timer3.context, 6).execute()
                    }
                    (target as ResumeTimer).javaClass
                    SystemUtils.vendorTag
                    val timer4 = target as ResumeTimer
                    if (timer4.settings.getBoolean("smart_screen_original_autosync", false)) {
                        SettingsToggleTask(timer4.context, 3).execute()
                    }
                }
            }
            (target as ResumeTimer).controller.stop()
            (target as ResumeTimer).javaClass
        }
    }
}
