/*
 * Coordinates pattern updates for one context in either auto or manual mode. start refuses while
 * ScanState2.running is set and reports code 6; otherwise it launches a PatternUpdateCoroutine in
 * this manager's IO scope. stop clears the flag, reports code 2 and cancels that scope, and any
 * later launch on it is cancelled at once. awaitUpdate waits for scanning to end, then
 * runPatternUpdate polls until the engine is idle and updates the pattern. On code 10 it tries
 * once more after the cached engine is cleared.
 */
package app.scan2

import android.content.Context
import jalnobex.MarsConfig
import app.core.BackgroundRunner
import app.core.EventBus
import app.core2.AppUtils
import app.core2.TmmsLogger2
import app.coroutine.AppScope
import app.scan.engine.MarsEngineManager
import app.scan3.ScanAgent
import session.AppSession
import app.shield.NetworkUtils
import events.UpdateTask
import text.StringFormatter
import app.updatelog.UpdateLogWriter
import com.pelsavio.mars.marssdk.scan.ScanEngine
import com.pelsavio.mars.marssdk.update.UpdateResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdatePatternManager(val context: Context,
                            val autoUpdate: Boolean) {

  /**
   * The SupervisorJob keeps a failed update coroutine from cancelling the scope itself; only stop
   * cancels it.
   */
  val scope: CoroutineScope = CoroutineScope(
      Dispatchers.IO + SupervisorJob() + UpdateExceptionHandler(CoroutineExceptionHandler.Key, this)
  )

  companion object {

    @JvmStatic
    fun reportResultCode(autoUpdate: Boolean, resultCode: Int) {

      // Skip reporting "no pattern found" for manual updates when the flag is set
      val shouldSkip = (MarsConfig.flag && resultCode == 9 && !autoUpdate)
      if (shouldSkip) return

      val logManager = NetworkUtils.updateLogManager()

      // Returns without logging anything when the callback has no context.
      val context = ScanAgent.getCallback().context ?: return
      val code = resultCode
      val message = AppUtils.getUpdateMessage(code, context)

      // Determine log type from autoUpdate flag
      val logType = if (autoUpdate) 2 else 1

      // The log is written on IO in the app scope, so this call returns without waiting.
      AppScope.scope().launch(Dispatchers.IO, block = UpdateLogWriter(logType, message, logManager))
    }

    @JvmStatic
    fun notifyStatusCleared() {
      // A new UpdateRequestEvent goes to ScanAgent.taskQueue; StopServiceHandler with kind 0 stops
      // the update service on that event type.
      EventBus.postOnIo(ScanAgent.taskQueue, UpdateRequestEvent())
    }

    @JvmStatic
    fun runPatternUpdate(engine: ScanEngine?): UpdateResult? {
      var i = 0

      // Blocking loop that checks up to 3601 times, sleeping 500 ms after each busy check (about
      // 30 minutes), and returns null if scanning never stops. Thread.sleep blocks the calling
      // thread.
      do {
        // 如果没有扫描就退出等待时间
        val isScanning = ScanAgent.isScanning()
        if (!isScanning) {
          val config = MarsEngineManager.config
          TmmsLogger2.infoMessage("Update pattern from mars server: " + config?.tenantId);
          TmmsLogger2.errorTagged("UpdatePattern", "Update pattern from mars - START, mode:0");
          // A null engine gives a null result, which is returned unchanged.
          val result = engine?.updatePattern()
          TmmsLogger2.errorTagged("UpdatePattern", "[Update Pattern] resultCode:" + result?.resultCode + ", " +
                  "networkErrorMsg:" + result?.networkErrorMsg+ ", " + "patternInfo:" + result?.patternInfo)
          return result
        }

        Thread.sleep(500L)
      } while (++i <= 3600)

      return null
    }

    @JvmField
    val INITIAL_STATE = 0
  }


  @Synchronized
  fun start(isUserInitiated: Boolean) {
    // The UpdateTask is launched before the running check, so it runs even when this call is
    // refused.
    BackgroundRunner.launchIo(AppSession.current(), UpdateTask())

    if (ScanState2.running.get()) {
      reportResultCode(autoUpdate, 6)
      ScanAgent.getCallback().report(false, false, 6, !autoUpdate)
      TmmsLogger2.errorTagged("UpdatePattern", "Update pattern task exit, another update is running")
      notifyStatusCleared()
      return
    }

    scope.launch {
      val runner = PatternUpdateCoroutine(this@UpdatePatternManager, isUserInitiated)
      runner.run(this)
    }
  }

  @Synchronized
  fun stop(reportError: Boolean) {
    val manager = MarsEngineManager.INSTANCE
    manager.warmUpAsync()

    ScanState2.running.set(false)

    // Code 2 always goes to the callback, but goes to reportResultCode only when reportError is
    // true.
    val errorCode = 2
    if (reportError) {
      UpdatePatternManager.reportResultCode(this@UpdatePatternManager.autoUpdate, errorCode)
    }

    ScanAgent.getCallback()
        .report(false, false, errorCode,
            !this@UpdatePatternManager.autoUpdate)

    UpdatePatternManager.notifyStatusCleared()
    // Cancelling makes a running PatternUpdateCoroutine stop at its ensureActive check or any
    // suspension point.
    scope.cancel()
  }

  suspend fun awaitUpdate(): UpdateResult? {
    val startTime = System.currentTimeMillis()

    while (true) {
      // Gives up after 300000 ms (5 minutes) of polling every 200 ms and returns null without
      // touching the engine.
      if (System.currentTimeMillis() - startTime >= 300000L) {
        return null
      }

      val isScanning = ScanAgent.isScanning()
      // The loop proceeds only when both the isScanning check and the scanRunning flag are clear.
      if (!isScanning && !ScanAgent.scanRunning.get()) {
        break
      }

      delay(200)
    }

    TmmsLogger2.infoMessage("Update pattern, AU mode: 0")
    val marsEngineManager = MarsEngineManager.INSTANCE
    val engine = marsEngineManager.ensureEngine()
    val result: UpdateResult? = UpdatePatternManager.runPatternUpdate(engine)

    // On code 10 the cached engine is cleared, ensureEngine is asked again, and after a 1 s pause
    // one more update is tried. That second result is returned whatever it is.
    return if (result == null || result.resultCode != 10) {
      result
    } else {
      MarsEngineManager.engine = null

      val retryEngine = marsEngineManager.ensureEngine()
      kotlinx.coroutines.delay(1000L)
      UpdatePatternManager.runPatternUpdate(retryEngine)
    }
  }

}
