/*
 * Base for scan tasks: subclasses implement scan, and enqueue turns an AppScanInfo into a scan job
 * on the hub's shared queue.
 */
package app.storage;

import app.constants.PaymentStatusHelper;

import app.scan4.ScanAgent;

import app.scan4.TaskExecutorHub;

import lazy.LazyValue;

import scan.model.AppScanInfo;

public abstract class ScanTask {
    public abstract void scan(ScanAgent scanAgent);

    /**
     * Entries with a null apkFile are ignored. totalCount is increased even when put is
     * interrupted, so it counts attempted jobs.
     */
    public static void enqueue(AppScanInfo appScanInfo, ScanAgent scanAgent) {
        if (appScanInfo.apkFile != null) {
            scan.ScanTask scanJob = new scan.ScanTask(appScanInfo, scanAgent);
            LazyValue instanceLazy = TaskExecutorHub.instanceLazy;
            TaskExecutorHub hub = PaymentStatusHelper.getTaskExecutorHub();
            try {
                hub.scanTasksQueue.put(scanJob);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ++scanAgent.totalCount;
        }
    }
}
