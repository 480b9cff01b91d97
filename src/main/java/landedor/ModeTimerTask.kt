/*
 * A TimerTask whose `mode` selects the work done on each run. Modes 0 and 1 hand a
 * StatelessCallbacks to the LandeDor entry check, and mode 1 applies account info first. Any other
 * mode resets the app-lock listeners and reconstructs the current foreground app from recent
 * UsageStatsManager events. It then hands that package and class to TrialPolicy on the main
 * dispatcher. FeatureFlags holds the shared started and timer flags that bracket this work.
 */
package landedor

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import app.coroutine.AppScope
import jalnobex.A11yEventInfo
import jalnobex.AppLockEventListener
import jalnobex.FeatureFlags
import com.google.android.exoplayer2.analytics.StatelessCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimerTask

class ModeTimerTask(val mode: Int) : TimerTask() {

    override fun run() {
        when (mode) {
            INITIAL_MODE -> {
                LandeDorUtil.checkEntryShow(StatelessCallbacks(1))
            }
            1 -> {
                LandeDorConfig.applyAccountInfo()
                LandeDorUtil.checkEntryShow(StatelessCallbacks(2))
            }
            else -> {
                // `started` keeps a run from overlapping another still in progress, and it is
                // cleared at the end.
                if (!FeatureFlags.started) {
                    FeatureFlags.started = true
                    for (entry in FeatureFlags.listeners.entries) {
                        (entry.value as AppLockEventListener).onReset()
                    }

                    var foregroundPackage: String? = null
                    var foregroundClass: String? = null
                    val currentTime = System.currentTimeMillis()
                    // Events are read from 30 seconds before now to 10 seconds ahead.
                    val result = (FeatureFlags.usageStatsProvider.value as UsageStatsManager).queryEvents(
                        currentTime - 30000L,
                        System.currentTimeMillis() + 10000L
                    )
                    val event = UsageEvents.Event()

                    // Past about 200 events the result is discarded
                    var count = 0
                    while (result.getNextEvent(event)) {
                        val next = count + 1
                        // `count` is checked before being advanced, so 201 events are processed
                        // and the 202nd wipes the result and ends the loop.
                        if (count > 200) {
                            foregroundPackage = null
                            foregroundClass = null
                            break
                        }

                        val eventPackage = event.packageName
                        if (!eventPackage.isNullOrEmpty()) {
                            val eventType = event.eventType
                            // Type 1 is a move to the foreground and type 2 a move to the
                            // background. A background event for the current app marks the result
                            // "none".
                            if (eventType != 1) {
                                if (eventType == 2 && foregroundPackage == event.packageName) {
                                    foregroundPackage = "none"
                                    foregroundClass = "none"
                                }
                            } else {
                                // Launcher activities are ignored, so returning home does not
                                // replace the last app.
                                if (!event.className.startsWith("com.google.android.launcher.GEL", false) &&
                                    !event.className.startsWith("com.google.android.apps.nexuslauncher", false)) {
                                    // The settings search package is reported as the Settings app,
                                    // with an empty class name.
                                    foregroundPackage = if (event.packageName == "com.google.android.settings.intelligence") "com.android.settings" else event.packageName
                                    foregroundClass = if (event.packageName == "com.google.android.settings.intelligence") "" else event.className
                                }
                            }
                        }
                        count = next
                    }

                    // "none" is non-empty, so a backgrounded app still reaches TrialPolicy as
                    // package "none".
                    val eventInfo = if (foregroundPackage.isNullOrEmpty()) null else A11yEventInfo(foregroundPackage, foregroundClass)
                    if (eventInfo != null) {
                        val infoPackage = eventInfo.packageName
                        if (!infoPackage.isNullOrEmpty()) {
                            AppScope.get().launch(Dispatchers.Main.immediate) {
                                jalnobex.TrialPolicy(eventInfo, null).invokeSuspend(runtime.UnitValue)
                            }
                        }
                    }

                    FeatureFlags.started = false
                }

                // This is set on every run of this mode, even when the guard above skipped the
                // work.
                FeatureFlags.timerRunning = true
            }
        }
    }

    companion object {
        const val INITIAL_MODE = 0
    }
}
