/*
 * Runs the screen-off steps: it clears any pending screen job, starts delayedScreenOff on the app
 * scope, and then posts FlagHolder(false), passes true to ViewFinder.handleScreenState and sets
 * AppLockPrefs.firstRun.
 */
package app.lifecycle

import com.pelsavio.tmmssuite.tracker.ViewFinder
import app.main.FlagHolder
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import app.applock2.AppLockPrefs
import app.core.EventBus
import app.coroutine.AppScope
import app.core2.TmmsLogger

suspend fun screenOffTask() {
    // cancelAndJoin waits until each old job has finished, so no earlier delayed stop can fire
    // after this point.
    CoroutineJobs.screenOffJob?.cancelAndJoin()
    CoroutineJobs.screenOnJob?.cancelAndJoin()
    CoroutineJobs.screenOffJob = null
    CoroutineJobs.screenOnJob = null

    val appScope = AppScope.appScope()
    // Cancelled by the screen-on workers if the screen comes back on first
    CoroutineJobs.screenOnJob = appScope.launch {
        delayedScreenOff()
    }
    EventBus.postOnIo(EventBus.getInstance(), FlagHolder(false))
    ViewFinder.handleScreenState(true)
    AppLockPrefs.firstRun.set(true)
    TmmsLogger.errorTagged("ScreenOffOnWorker", "ScreenOffWorker-done")
}
