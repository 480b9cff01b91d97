package app.scan4

import androidx.work.SharedHelpers
import app.coroutine.AppScope
import app.core.BackgroundRunner
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppLogger
import app.detected.ReferralFlags
import app.holder.ScanProgress
import app.holder.ScanStatus
import app.scan3.ScanSettings
import app.scan3.ScanStats
import session.AppSession
import com.pelsavio.tmmssuite.scan.internal.database.virusdb.VirusDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantReadWriteLock

class ScanAgent : ScanCallback, Runnable {
    @JvmField var scannedCount = 0
    @JvmField var totalCount = 0
    @JvmField var networkState = 0
    @JvmField var startTime = 0L
    var costTime = 0L
    var currentApp: String? = null
    var currentPath: String? = null
    var stopped = false
    @JvmField var done = false
    var percent = 0
    @JvmField var active = false
    private var lastTargetCounted = false
    @JvmField val permitted : Boolean =  ScanSettings.isScanPermitted()
    companion object{
        lateinit var agent: ScanAgent
        @JvmField var scanLatch: CountDownLatch? = null

        /**
         * The session of the manual scan: the running one, or a new one (with the current scan
         * settings) when no scan runs.
         */
        @JvmStatic
        fun session(): ScanAgent {
            synchronized(rwLock) {
                if (!::agent.isInitialized || !app.scan3.ScanAgent.scanRunning.get()) {
                    agent = ScanAgent()
                }
                return agent
            }
        }
        val rwLock = ReentrantReadWriteLock()


    }
    /**
     * The agent stays active unless scanning is permitted and the SD card option is anything other
     * than 2.
     */
    init {
        active = true

        if(permitted){
            if(ScanSettings.getSdCardScanOption()!=2){
                active = false
            }
        }
    }
    fun updateProgress() {
        // Float division, truncated. Example: 3 of 40 scanned gives 7.5, stored as 7.
        var percent = (this.scannedCount / (this.totalCount.toFloat())*100).toInt()
        // Reported progress never drops below 1, even before anything is scanned.
        if (percent == 0) {
            percent = 1
        }
        if (percent > 100) {
            percent = 100
        }
        // Progress is only published when it rises, so listeners see a non-decreasing percent.
        if (percent > this.percent) {
            this.percent = percent
            publishProgress()
        }
        // A network state of 7 or higher ends the whole scan, not just this step.
        if (this.networkState >= 7) {
            AppLogger.warnTagged("ScanAgent","Stop privacy scanning due to network error")
            this.stopped = true
            agent.stopScan()
        }
        // The latch is released once every counted item has been scanned; waiters block until
        // then.
        if(this.scannedCount == this.totalCount) {
            synchronized(this) {
                if (!lastTargetCounted) {
                    lastTargetCounted = true
                    scanLatch?.countDown()
                }
            }
        }
    }

    override fun finishedOneFile(pkgName: String?, name: String?) {
        synchronized(this) {
            scannedCount++
            if (pkgName.isNullOrEmpty()) {
                currentPath = name
            } else {
                currentApp = name
            }
        }
        updateProgress()
    }

    override fun addCostTime(time: Long?) {
        // A string literal is interned, so every instance shares this one lock for cost time.
        synchronized("SCAN_COST_TIME_KEY") {
            if (time != null) {
                this.costTime += time
            }
        }
    }

    @Synchronized
    fun publishProgress() {
        AppLogger.infoMessage("ScanAgent: publish progress:" + percent)
        BackgroundRunner.launchIo(AppSession.get(),
            ScanProgress(
            this.percent,
            this.currentApp,
            this.currentPath,
            this.scannedCount,
            this.totalCount,
            ScanStats.getVirusCount(),
            ScanStats.getTotalRiskCount(),
            ScanStats.getCleanerPuaCount()))
        EventBus.postOnIo(CoroutineJobs.eventBus,
            ScanProgress(
            this.percent,
            this.currentApp,
            this.currentPath,
            this.scannedCount,
            this.totalCount,
            ScanStats.getVirusCount(),
            ScanStats.getTotalRiskCount(),
            ScanStats.getCleanerPuaCount()))
        AppScope.get().launch(Dispatchers.Main.immediate) {
            ConfigSyncTask(this@ScanAgent, null).invokeSuspend(Unit)
        }
    }

    @Synchronized
    fun publishStatus(status: Int) {

        SharedHelpers.checkEnumNotNull(status, "status")
        BackgroundRunner.launchIo(AppSession.get(),ScanStatus(status, scannedCount, ScanStats.getVirusCount(), ScanStats.getTotalRiskCount(), ScanStats.getCleanerPuaCount()))
        EventBus.postOnIo(CoroutineJobs.eventBus, ScanStatus(status, scannedCount, ScanStats.getVirusCount(), ScanStats.getTotalRiskCount(), ScanStats.getCleanerPuaCount()))
        AppScope.get().launch(Dispatchers.Main.immediate) {
            IndexedConfigTask(status,this@ScanAgent, null).invokeSuspend(Unit)
        }
    }
    /**
     * The manual scan, run on its own thread (CallbackRunner id 8): lists the targets (the installed
     * apps, and the storage unless the scan is for apps only), queues one engine scan per target,
     * waits until every queued target has reported back through finishedOneFile (or the scan is
     * stopped), then publishes the end status.
     */
    override fun run() {
        synchronized(this) {
            scannedCount = 0
            totalCount = 0
            percent = 0
            networkState = 0
            costTime = 0L
            stopped = false
            currentApp = null
            currentPath = null
            lastTargetCounted = false
        }
        // The scan finds every threat again: the detections and counts of the scans before it go
        // first, so an app that one of them found is counted once.
        ReferralFlags.getInstance((VirusDataBase.dbLazy.value as VirusDataBase).getDetectedDao()).clearAll()
        ScanStats.setVirusCount(0)
        ScanStats.setCleanerPuaCount(0)
        ScanStats.setHighPrivacyRiskCount(0)
        ScanStats.setMediumPrivacyRiskCount(0)
        ScanStats.setLowPrivacyRiskCount(0)
        val begin = System.currentTimeMillis()
        // One count for the end of the listing (CountdownTask), one for the last target scanned.
        val latch = CountDownLatch(2)
        scanLatch = latch
        publishStatus(1)
        try {
            CountdownTask(this, null).invokeSuspend(Unit)
            latch.await()
            // A target can finish while others are still being listed: wait for all of them.
            while (!stopped && scannedCount < totalCount) {
                Thread.sleep(200)
            }
        } catch (e: InterruptedException) {
            stopped = true
        } catch (e: Exception) {
            AppLogger.warnTagged("ScanAgent", "manual scan failed: $e")
            stopped = true
        }
        AppLogger.infoMessage("ScanAgent: scanned $scannedCount of $totalCount in ${System.currentTimeMillis() - begin} ms (engine $costTime ms)")
        // The result screen reads latest_scanned_count; the restore count the targets raised is
        // spent, so the next start keeps this count.
        ScanStats.scanKv.o(scannedCount, "latest_scanned_count")
        ScanStats.scanKv.o(0, "latest_inexact_m_scanned_count_for_restore")
        app.scan3.ScanAgent.scanRunning.set(false)
        publishStatus(if (stopped) 3 else 2)
    }

    /** Stops the running manual scan: targets still queued are dropped and run() ends. */
    fun stop() {
        stopped = true
        app.scan3.ScanAgent.scanRunning.set(false)
        app.constants.PaymentStatusHelper.getTaskExecutorHub().scanTasksQueue.clear()
        scanLatch?.let { while (it.count > 0) it.countDown() }
        stopScan()
    }

    @Synchronized
    fun stopScan() {
        Thread(butterknife.internal.AppJobs(14)).start()

    }
}
