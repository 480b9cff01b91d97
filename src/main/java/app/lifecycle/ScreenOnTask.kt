/*
 * Runs the screen-on steps. It clears pending screen jobs, restarts FeatureFlags, posts
 * FlagHolder(true), passes false to ViewFinder.handleScreenState and finally posts a ScreenOnEvent
 * on the EventBusHolder bus.
 */
package app.lifecycle

import com.pelsavio.tmmssuite.tracker.ViewFinder
import app.main.FlagHolder
import kotlinx.coroutines.cancelAndJoin
import app.inappupdate.ScreenOnEvent
import app.core.EventBus
import events.EventBusHolder
import jalnobex.FeatureFlags
import app.core2.TmmsLogger

suspend fun screenOnTask() {
    // Both jobs are awaited first, so a two-second delayed stopTimer cannot fire after
    // FeatureFlags.start below.
    CoroutineJobs.screenOffJob?.cancelAndJoin()
    CoroutineJobs.screenOnJob?.cancelAndJoin()
    CoroutineJobs.screenOffJob = null
    CoroutineJobs.screenOnJob = null

    // The foreground-app polling that screen-off stopped starts again (if anything listens).
    FeatureFlags.start()
    EventBus.postOnIo(EventBusHolder.getEventBus(), FlagHolder(true))
    ViewFinder.handleScreenState(false)
    EventBus.postOnIo(EventBusHolder.getEventBus(), ScreenOnEvent())
    TmmsLogger.errorTagged("ScreenOffOnWorker", "ScreenOnWorker-done")
}
