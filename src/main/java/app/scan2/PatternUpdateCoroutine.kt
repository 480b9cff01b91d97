/*
 * Runs one pattern update in a coroutine scope supplied by UpdatePatternManager and turns its
 * result into logs, stored stats, callbacks and follow-up work. run first sets ScanState2.running.
 * It then waits up to 25 seconds while ScanSettings.isRunning is set, calls the manager's
 * awaitUpdate, and maps the resultCode to a name for logging. The code is reported through
 * UpdatePatternManager.reportResultCode and the ScanAgent callback. Codes 1 and 4 record an update
 * time, code 1 also clears the scan cache, and manual runs or qualifying automatic updates start a
 * scan. ScanState2.running is cleared on each exit, including thrown exceptions, which are
 * rethrown.
 */
package app.scan2

import bus.GlobalEventBus
import app.callblock.ForegroundTracker
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.DeviceUtils
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.main.AutoScanInit
import app.main.AutoScanLaunch
import app.registration.BoolFlag
import app.scan.cache.ClearScanCacheAction
import app.scan.engine.MarsEngineManager
import app.scan3.ScanAgent
import app.scan3.ScanSettings
import app.scan3.ScanStats
import app.scanevent.IntValueHolder
import com.pelsavio.mars.marssdk.update.UpdateResult
import appdata.Stores
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PatternUpdateCoroutine constructor(private val updater: UpdatePatternManager, private val isManual: Boolean) {

    private var scope: CoroutineScope? = null

    private var result: UpdateResult? = null

    /**
     * Number of 500 ms polls made while waiting for another update; stays 0 when none was running.
     */
    private var attempts = 0

    /**
     * Set only when the wait ended because the other update finished. It is used below to turn
     * code 4 into 1.
     */
    private var retried = false

    suspend fun run(scope: CoroutineScope) {
        this.scope = scope

        try {
            // While this is true, UpdatePatternManager.start reports code 6 and does not launch
            // another run.
            ScanState2.running.set(true)

            ScanStats.scanKv.r(
                "is_update_never_executed",
                false
            )
            ScanAgent.getCallback()
            EventBus.postOnIo(
                CoroutineJobs.getEventBus(),
                BoolFlag(isManual)
            )
            // Wait up to 50 x 500 ms for a running update to finish
            if (ScanSettings.isRunning) {
                var retryCount = 0

                while (retryCount < 50) {
                    retryCount++
                    attempts = retryCount

                    delay(500)
                    // If the flag is still set after all 50 polls (25 s), the loop ends and the
                    // update goes ahead with retried left false.
                    if (!ScanSettings.isRunning) {
                        retried = true
                        break
                    }
                }
            }
            // A null, empty or "1.100.00" pattern version sets isRunning, which the wait above
            // polls; it is cleared again once the update returns.
            val version = MarsEngineManager.INSTANCE.ensureEngine()?.getPatternVersion()
            if (version.isNullOrEmpty() || version == "1.100.00") {
                ScanSettings.isRunning = true
            }
            TmmsLogger2.errorTagged("UpdatePattern", "Update pattern task try to execute")
            // Suspends until scanning stops and the engine call returns. Null means the 5-minute
            // scan wait ran out, the engine was null, or no idle moment came within the polling
            // limit.
            val updateResult: UpdateResult? = updater.awaitUpdate()
            this.result = updateResult

            delay(500)

            ScanSettings.isRunning = false

            // Throws CancellationException if the scope was cancelled, for example by
            // UpdatePatternManager.stop, so none of the reporting below runs; the catch still
            // clears the flag.
            scope.coroutineContext.ensureActive()

            ScanState2.running.set(false)

            // A missing result is reported to the callback as code 3, and the run ends without
            // stats, name logging or follow-up scans.
            if (updateResult == null) {
                ScanAgent.getCallback().report(
                    false,
                    false,
                    3,
                    !updater.autoUpdate
                )
                UpdatePatternManager.notifyStatusCleared()
                ScanState2.running.set(false)
                return
            }

            // A pattern already installed by the update that was waited for counts as a success
            if (this.retried && updateResult.resultCode == 4) {
                updateResult.resultCode = 1
            }

            // Both success and already-latest store the current epoch time in milliseconds as a
            // string.
            if (updateResult.resultCode == 1 || updateResult.resultCode == 4) {
                val updatedAt = Date().time.toString()
                ScanStats.scanKv.q(
                    "last_pattern_update_time",
                    updatedAt
                )
            }

            val autoUpdate = updater.autoUpdate
            val resultCode = updateResult.resultCode
            // This name is used only for the log line; codes outside the table log as "No Result".
            val outcome = when (resultCode) {
                1 -> "UPDATE_SUCCESS"
                2 -> "UPDATE_WRONG_MD5"
                3 -> "UPDATE_UPDATING"
                4 -> "UPDATE_ALREADY_LATEST"
                5 -> "UPDATE_NETWORK_ERROR"
                6 -> "UPDATE_NOMORE_SPACE"
                7 -> "UPDATE_LOAD_PATTERN_ERROR"
                8 -> "UPDATE_CONVERT_PATTERN_ERROR"
                9 -> "UPDATE_NOPATTERNFOUND"
                10 -> "UPDATE_ENGINESTOPPED"
                20 -> "UPDATE_SIGNALSTOPPED"
                100 -> "UPDATE_CANCELLED"
                0 -> "UPDATE_FATALERROR"
                else -> {
                    "No Result"
                }
            }
            TmmsLogger2.errorMessage("Update Result: $outcome")
            TmmsLogger2.errorMessage("Update PatternVersion: " + ScanStats.getPatternVersion())

            // The code goes through RuntimeHelpers.updateResultCode before reporting, and the same
            // converted value is sent to the callback below.
            UpdatePatternManager.reportResultCode(
                autoUpdate,
                com.google.gson.internal.bind.RuntimeHelpers.updateResultCode(updateResult.resultCode)
            )

            // The stored auto-update result treats cancellation (100) as a success, along with
            // codes 1 and 4.
            val success = updateResult.resultCode == 1
                    || updateResult.resultCode == 4
                    || updateResult.resultCode == 100

            ScanStats.setLastAutoUpdateResult(success)

            if (updateResult.resultCode == 1) {
                val db = Stores.getScanCacheDb()
                val launchDispatcher = Dispatchers.IO
                // Cache clearing runs in the app-wide scope, so cancelling the update scope does
                // not stop it and this run does not wait for it.
                AppScope.scope().launch(launchDispatcher) { ClearScanCacheAction(db).invoke(this) }
            }

            val callback = ScanAgent.getCallback()
            val shouldClearCache = updateResult.resultCode == 1 || updateResult.resultCode == 4
            // True exactly when the code is not 1, 4 or 100, the opposite of success above.
            val updateSuccess = updateResult.resultCode != 1
                    && updateResult.resultCode != 4
                    && updateResult.resultCode != 100

            callback.report(
                shouldClearCache, updateSuccess,
                com.google.gson.internal.bind.RuntimeHelpers.updateResultCode(updateResult.resultCode),
                !autoUpdate
            )

            // Codes 1, 100, 3, 4, 5 and 6 are only logged. Any other code, for example 2 or 10, is
            // also posted as an IntValueHolder on GlobalEventBus.
            val shouldFeedback = updateResult.resultCode == 1
                    || updateResult.resultCode == 100
                    || updateResult.resultCode == 3
                    || updateResult.resultCode == 4
                    || updateResult.resultCode == 5
                    || updateResult.resultCode == 6
            if (shouldFeedback) {
                TmmsLogger2.errorTagged("UpdatePattern", "do not feedback result, code: " + updateResult.resultCode)
            } else {
                TmmsLogger2.errorTagged("UpdatePattern", "feedback result failure, code: " + updateResult.resultCode)
                GlobalEventBus.getDefault().post(IntValueHolder(updateResult.resultCode))
            }

            UpdatePatternManager.notifyStatusCleared()
            // Manual runs always launch AutoScanInit on the main thread. Automatic runs launch
            // AutoScanLaunch only after a code-1 update with auto-scan-on-update enabled, the
            // screen on and the app in the foreground. Otherwise
            // is_scan_delayed_after_pattern_update is given true through settingsKv.
            if (isManual) {
                ScanAgent.getCallback()
                AppScope.scope().launch(Dispatchers.Main.immediate) { AutoScanInit(null).invokeSuspend(Unit) }
            } else if (ScanSettings.isAutoScanByValidUpdate() && updateResult.resultCode == 1) {
                if (DeviceUtils.isScreenOn(this.updater.context) && ForegroundTracker.instance.isForeground) {

                    ScanAgent.getCallback()
                    AppScope.scope().launch(Dispatchers.Main.immediate) { AutoScanLaunch(null).invokeSuspend(Unit) }
                } else {
                    ScanSettings.settingsKv
                        .r("is_scan_delayed_after_pattern_update", true)
                }
            }

            ScanState2.running.set(false)
        } catch (e: Throwable) {
            ScanState2.running.set(false)
            throw e
        }
    }
}
