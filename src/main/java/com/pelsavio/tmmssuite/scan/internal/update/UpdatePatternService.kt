/*
 * Decides, on each start command, whether to run a pattern update or exit at once. Building the
 * service registers two collectors on the shared task queue under one job, and onDestroy cancels
 * that job. onStartCommand checks in turn whether an update is already running, whether the
 * feature is available, the retry rule and the network. Each refusal posts UpdatePatternExitEvent
 * and stops the service; otherwise a new UpdatePatternManager is started. Both return paths give
 * START_NOT_STICKY.
 */
package com.pelsavio.tmmssuite.scan.internal.update

import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.core.EventBus
import app.scan3.ScanStats
import jalnobex.MarsConfig
import com.google.gson.internal.bind.AppSettings
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core2.TmmsLogger
import app.scan2.ScanState2 as ScanState
import app.scan3.ScanAgent
import app.scan2.StopServiceHandler
import app.scan2.UpdateCancelTask
import patternupdate.UpdatePatternExitEvent
import app.scan2.UpdatePatternManager
import app.scan2.UpdateRequestEvent
import app.core.CoroutineJobs

class UpdatePatternService : LifecycleService() {

    /**
     * Parent job of both collectors registered in init, so cancelling it ends both together.
     */
    val job: CompletableJob = CoroutineJobs.createJob()

    /**
     * Current update manager; it is replaced on each accepted start, and the previous one is
     * stopped first.
     */
    var updateTask: UpdatePatternManager? = null

    /**
     * Runs at construction, so both collectors exist before onStartCommand can be called.
     */
    init {
        // The second argument selects which action the handler performs
        ScanAgent.taskQueue.launchCollector(
            job, type = UpdateRequestEvent::class.java, handler = StopServiceHandler(this, 0)
        )
        ScanAgent.taskQueue.launchCollector(
            job, type = UpdateCancelTask::class.java, handler = StopServiceHandler(this, 1)
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A set running flag means another update is in progress, so this start is refused.
        if (ScanState.running.get()) {
            TmmsLogger.errorTagged(
                "UpdatePattern",
                "Update pattern service exit, another update is running"
            )
            // Main.immediate runs the post at once when already on the main thread, before
            // stopSelf.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                ScanAgent.taskQueue.post(UpdatePatternExitEvent)
            }
            stopSelf()
        } else {
            if (AppSettings.isFeatureAvailable()) {
                // A null intent or a missing extra counts as an immediate request, e.g. no extra
                // gives 1, not 2.
                val updateReason = intent?.getIntExtra("update_reason", UPDATE_REASON_IMMEDIATE)
                    ?: UPDATE_REASON_IMMEDIATE
                // Only retry requests (2) reach this check, and they are refused only while
                // ScanState.enabled is set and MarsConfig.retryEnabled is off.
                if (
                    updateReason == UPDATE_REASON_RETRY &&
                    ScanState.enabled &&
                    !MarsConfig.retryEnabled
                ) {
                    TmmsLogger.errorTagged(
                        "UpdatePattern",
                        "Update pattern service exit, retry update condition not fit"
                    )
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        ScanAgent.taskQueue.post(UpdatePatternExitEvent)
                    }
                    stopSelf()
                    // This branch returns early, so it must call super itself.
                    super.onStartCommand(intent, flags, startId)
                    return START_NOT_STICKY
                }

                if (AppSettings.isNetworkSuitable(this)) {
                    updateTask?.stop(false)
                    updateTask = UpdatePatternManager(this, false)
                    TmmsLogger.errorTagged("UpdatePattern", "Update pattern service trigger task start!")
                    // first_trigger defaults to false when the intent or extra is absent.
                    updateTask!!.start(intent?.getBooleanExtra("first_trigger", false) ?: false)
                } else {
                    TmmsLogger.errorTagged(
                        "UpdatePattern",
                        "Update pattern service exit, network not suitable"
                    )
                    lifecycleScope.launch(Dispatchers.Main.immediate) {
                        ScanAgent.taskQueue.post(UpdatePatternExitEvent)
                    }
                    stopSelf()
                    // Of the refusal branches, only the network one records a failed auto-update
                    // result.
                    ScanStats.setLastAutoUpdateResult(false)
                }
            } else {
                TmmsLogger.errorTagged(
                    "UpdatePattern",
                    "Update pattern service exit, auto update not available"
                )
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    ScanAgent.taskQueue.post(UpdatePatternExitEvent)
                }
                stopSelf()
            }
        }
        super.onStartCommand(intent, flags, startId)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the queue collectors that were started in init.
        CoroutineJobs.cancelJob(job)
    }

    companion object {
        /**
         * Values read from the "update_reason" intent extra; any other value follows the immediate
         * path.
         */
        const val UPDATE_REASON_IMMEDIATE = 1
        const val UPDATE_REASON_RETRY = 2
    }
}
