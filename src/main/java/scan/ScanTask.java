/*
 * Scans one AppScanInfo target and queues a PostScanTask for it. A null agent marks an automatic
 * scan, which runs only if the session allows scanning and realtime scan is on, and it sets
 * scanQueued during the run. The mars risk scan is used only for .apk files, when it is enabled
 * and the agent's networkState is below 7. Afterwards target.category holds the mars query status;
 * it is logged, and error statuses raise the agent's networkState. The scan statistics in
 * ScanStats.scanKv are then updated, and the task is put on the TaskExecutorHub's
 * postScanTasksQueue.
 */
package scan;

import app.constants.PaymentStatusHelper;
import app.core2.TmmsLogger2;
import app.scan4.ScanAgent;
import app.scan4.ScanCallback;
import app.scan4.ScanExecutor;
import app.scan4.TaskExecutorHub;
import lazy.LazyValue;
import scan.model.AppScanInfo;
import platform.BuildUtils;
import session.AppSession;
import app.scan3.ScanSettings;
import app.scan3.ScanStats;
import text.StringUtils2;

import java.io.File;

public final class ScanTask implements Runnable {

    public static final String TAG = ScanTask.class.getSimpleName();

    /**
     * Null means an automatic scan. Otherwise it is cast to ScanAgent, which is the only type the
     * constructor accepts.
     */
    public final ScanCallback agent;
    public final AppScanInfo target;

    public ScanTask(AppScanInfo target, ScanAgent agent) {
        this.agent = agent;
        this.target = target;
    }

    @Override
    public void run() {
        TmmsLogger2.debugTagged(TAG, "start scan task...");

        boolean isAutomaticScan = agent == null;
        if (isAutomaticScan) {
            // Returns before any stats update, so no PostScanTask is queued for this target.
            if (!((AppSession) app.scan3.ScanAgent.scanPolicy).isScanAllowed() || !ScanSettings.isRealtimeScan())
                return;
            app.scan3.ScanAgent.scanQueued.set(true);
        }

        ScanExecutor executor = new ScanExecutor();

        boolean marsScan = false;
        // Once an agent's networkState reaches 7, mars is skipped for that agent's scans;
        // automatic scans always consult BuildUtils.
        if (agent == null || ((ScanAgent) agent).networkState < 7)
            marsScan = BuildUtils.isRiskScanEnabled();
        // isApp is false unless mars is enabled and the file name ends with .apk, as checked by
        // isAppFile.
        boolean isApp = (marsScan ? isAppFile(target) : false);
        executor.scanFile(target, isApp, isAutomaticScan);
        int marsQueryStatus = target.category; //mars scan status

        TmmsLogger2.infoTagged(TAG, "Target Mars Query Status is: " + marsQueryStatus);
        // 200 is logged as a cloud check. 0 with a nonzero riskLevel is logged as a local check.
        // 404, or 0 with a zero riskLevel, is not logged. Any other status counts as a mars error.
        if (marsQueryStatus == 200) {
            TmmsLogger2.infoTagged(TAG, "Target: " + (this.target.apkFile != null ? this.target.apkFile.getAbsolutePath() : null) + " , is checked by marssdk (cloud)");
        } else if (marsQueryStatus == 0 && this.target.riskLevel != 0) {
            TmmsLogger2.infoTagged(TAG, "Target: " + (this.target.apkFile != null ? this.target.apkFile.getAbsolutePath() : null) + " , is checked by marssdk (local)");
        } else if (marsQueryStatus != 404 && marsQueryStatus != 0) {
            TmmsLogger2.warnTagged(TAG, "error occurred from mars for file: " + (this.target.apkFile != null ? this.target.apkFile.getAbsolutePath() : null));
            if (agent != null) {
                ScanAgent agent2 = (ScanAgent) this.agent;
                long now = System.currentTimeMillis();
                // The count resets when the previous error was at least 60 s ago, because
                // startTime is set at each error. Errors 10 s apart count 1 through 7 and trigger
                // the warning. An error 61 s after the previous one counts as 1.
                if (now - agent2.startTime >= 60 * 1000) {
                    agent2.networkState = 0;
                }
                agent2.networkState++;
                agent2.startTime = now;
                if (agent2.networkState >= 7) {
                    TmmsLogger2.warnTagged("ScanAgent", "Reach MAX mars error number.");
                }
            }
        }


        // Automatic scans record the scan time, clear scanQueued, and add one to
        // latest_scanned_count.
        if (isAutomaticScan) {
            long latestScanTime = System.currentTimeMillis();
            ScanStats.scanKv.p(latestScanTime, "latest_scan_time");
            app.scan3.ScanAgent.scanQueued.set(false);
            ScanStats.scanKv.o(ScanStats.scanKv.e(0, "latest_scanned_count") + 1, "latest_scanned_count");
        } else {
            ScanStats.scanKv.p(System.currentTimeMillis(), "latest_scan_time");
            ScanStats.scanKv.p(ScanStats.getLatestScanTime(), "latest_manual_scan_time");

            // Manual scans also record the latest manual scan time, raise runningCount, and add
            // one to the restore counter.
            ScanStats.runningCount.incrementAndGet();
            ScanStats.scanKv.o(ScanStats.scanKv.e(0, "latest_inexact_m_scanned_count_for_restore") + 1, "latest_inexact_m_scanned_count_for_restore");
        }

        PostScanTask postScanTask = new PostScanTask(this.target, this.agent);
        LazyValue lazyHub = TaskExecutorHub.lazyInstance;
        TaskExecutorHub executorHub = PaymentStatusHelper.getTaskExecutorHub();
        try {
            // put may block until the queue accepts the task. If it is interrupted, the
            // PostScanTask is dropped after the stack trace is printed.
            executorHub.postScanTasksQueue.put(postScanTask);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static boolean isAppFile(AppScanInfo target) {
        File apkFile = target.apkFile;
        String name;
        return apkFile != null && (name = apkFile.getName()) != null && StringUtils2.endsWith(name, ".apk", true);
    }
}
