/*
 * Runs a pattern update as an Android service. onStartCommand checks several preconditions in
 * order, and the first one that fails reports a result and stops the service. If all pass, it
 * replaces any running PatternUpdateTask with a new one. Event-bus collectors launched from init
 * share updateJob: they stop the service, cancelling the task first for cancel events, and
 * onDestroy cancels that job. The companion starts the service with reason and first-trigger
 * extras and decides from stored preferences whether a scheduled update is due.
 */
package com.pelsavio.tmmssuite.scan.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import common.RetryCondition
import event.EventBus
import com.pelsavio.android.base.log.Logger
import patternupdate.ForegroundNotifier
import patternupdate.UpdatePrefs
import patternupdate.UpdateResult
import patternupdate.UpdateSchedule
import updatetask.CancelUpdateEvent
import updatetask.PatternUpdateTask
import updatetask.StopServiceEvent
import updatetask.UpdateConditions
import updatetask.UpdateStatus

class UpdatePatternService : LifecycleService() {
    /**
     * Holds the task from the latest accepted start; it is replaced on each accepted start and
     * cancelled by a cancel event.
     */
    private var updateTask: PatternUpdateTask? = null
    /**
     * Parent job for both event collectors, so cancelling it in onDestroy ends both collectors
     * together.
     */
    private val updateJob = EventBus.newJob()

    // Stops the service when a stop or cancel event is posted on the event bus.
    private fun cancelTask() {
        val stopEventBus = ForegroundNotifier.eventBus()
        // Adding updateJob to the context ties this collector to the service's lifetime, and it
        // runs on the main thread where stopSelf is called.
        stopEventBus.scope().launch(updateJob + Dispatchers.Main) {
            // The filter compares exact runtime classes, so a subclass of StopServiceEvent would
            // not match.
            stopEventBus.events()
                .filter { it::class.java == StopServiceEvent::class.java }
                .cancellable().collectLatest {
                    val update = it as StopServiceEvent
                    stopSelf()
                }
        }

        val cancelEventBus = ForegroundNotifier.eventBus()
        cancelEventBus.scope().launch(updateJob + Dispatchers.Main) {
            cancelEventBus.events()
                .filter { it::class.java == CancelUpdateEvent::class.java }
                .cancellable().collectLatest {
                    val update = it as CancelUpdateEvent
                    // The safe call makes this a no-op when no task was ever started; otherwise
                    // the task is cancelled before the service stops.
                    updateTask?.cancel()
                    stopSelf()
                }
        }
    }

    init {
        // Runs at construction, before onCreate, so the collectors already exist when the first
        // start command arrives.
        cancelTask()
    }


    override fun onDestroy() {
        super.onDestroy()

        EventBus.cancelJob(updateJob)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // The checks run in this order, and only the first failing one is reported, so an already
        // running update takes precedence over every other reason.
        if (UpdateStatus.isUpdating().get()) {
            Logger.log(TAG, "Update pattern service exit, another update is running")
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                ForegroundNotifier.updateReporter().report(
                    false,
                    false,
                    UpdateResult.ANOTHER_UPDATE_RUNNING,
                    true
                )
            }
            stopSelf()
        } else if (!UpdateConditions.isAutoUpdateAvailable()) {
            Logger.log(TAG, "Update pattern service exit, auto update not available")
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                ForegroundNotifier.updateReporter().report(
                    false,
                    false,
                    UpdateResult.AUTO_UPDATE_DISABLED,
                    true
                )
            }
            stopSelf()
        } else if (intent?.getIntExtra("update_reason", 1) == 2 &&
            UpdateStatus.isRetrying() && !RetryCondition.isSatisfied()
        ) {
            // This branch applies only when update_reason is 2. A missing extra defaults to 1, and
            // a null intent makes the comparison false, so both skip it.
            Logger.log(TAG, "Update pattern service exit, retry update condition not fit")
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                ForegroundNotifier.updateReporter().report(
                    false,
                    false,
                    UpdateResult.NON_FATAL_RESULT,
                    true
                )
            }
            stopSelf()
        } else if (!UpdateConditions.isNetworkSuitable(this)) {
            Logger.log(TAG, "Update pattern service exit, network not suitable")
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                ForegroundNotifier.updateReporter().report(
                    false,
                    false,
                    UpdateResult.NETWORK_NOT_SUITABLE,
                    true
                )
                UpdateStatus.setRetrying(false)
            }
            stopSelf()
            UpdatePrefs.setLastScheduleSucceeded(false)
        } else {
            // Cancels any earlier task before replacing it, so at most one task started here keeps
            // running.
            updateTask?.cancel()
            updateTask = PatternUpdateTask(this, false)
            Logger.log(TAG, "Update pattern service trigger task start!")
            // A null intent or an absent extra both mean this is not a first trigger.
            updateTask!!.start(intent?.getBooleanExtra("first_trigger", false) ?: false)
        }
        super.onStartCommand(intent, flags, startId)

        // START_NOT_STICKY means the system will not recreate the service after killing it; a new
        // start must come through startService.
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "UpdatePattern"

        fun startService(context: Context, updateReason: Int, isFirstTrigger: Boolean) {
            // This is the same running-update check the service makes, applied early so no intent
            // is sent at all.
            if (UpdateStatus.isUpdating().get()) {
                return
            }
            val intent = Intent(context, UpdatePatternService::class.java).apply {
                putExtra("update_reason", updateReason)
                putExtra("first_trigger", isFirstTrigger)
            }
            try {
                Logger.log(
                    TAG,
                    "startUpdatePatternService, reason:$updateReason, first:$isFirstTrigger"
                )
                context.startService(intent)
            } catch (e: IllegalStateException) {
                Logger.log(
                    TAG,
                    "startUpdatePatternService error, ${e.message}"
                )
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun shouldScheduleUpdate(): Boolean {
            // An update is due if the pattern was never updated, if the last schedule failed, or
            // if no start time is stored; "0" counts as unset too.
            return if (UpdatePrefs.isPatternNeverUpdated()) {
                Logger.log(TAG, "Do Schedule update, because pattern never update.")
                true
            } else {
                val lastAutoUpdateDate = UpdatePrefs.scheduleStartTime()
                if (!UpdatePrefs.isLastScheduleSucceeded()) {
                    Logger.log(TAG, "Do Schedule update, because last schedule is failed.")
                    true
                } else if (lastAutoUpdateDate.isNullOrEmpty() || lastAutoUpdateDate == "0") {
                    Logger.log(
                        TAG,
                        "Do Schedule update, because schedule Update start time is not set."
                    )
                    true
                } else {
                    val dateFormatter =
                        SimpleDateFormat("yyyy-MM-dd")
                    val currentDate = Date()
                    try {
                        // The yyyy-MM-dd pattern yields local midnight of that day, so the
                        // interval is counted from midnight. For example, with a 24-hour scheduled
                        // interval and midnight 30 hours ago, 30h is not below 24h and doUpdate
                        // stays true.
                        val lastDate = dateFormatter.parse(lastAutoUpdateDate)
                        var doUpdate = true
                        val interval = (currentDate.time - lastDate.time)
                        // When the schedule manager is enabled, its decision replaces the plain
                        // interval comparison.
                        if (ForegroundNotifier.scheduleManager().isEnabled()) {
                            doUpdate =
                                ForegroundNotifier.scheduleManager().shouldUpdate(lastDate.time)
                        } else {
                            val scheduledInterval = UpdateSchedule.intervalMillis()
                            Logger.log(
                                TAG,
                                "Scheduled Update: interval:$interval, scheduledInterval :${scheduledInterval / 1000 / 60} minutes"
                            )
                            if (interval < scheduledInterval) {
                                doUpdate = false
                            }
                        }
                        Logger.log(TAG, "Scheduled Update should start? : $doUpdate")
                        doUpdate
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        false
                    }
                }
            }
        }
    }

}
