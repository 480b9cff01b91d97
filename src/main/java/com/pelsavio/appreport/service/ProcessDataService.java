/*
 * Runs as queued background work: it refreshes the shared report data and then broadcasts
 * DATA_LOAD_COMPLETE. The broadcast carries the domestic plus overseas event count and the risk
 * count, for use in the report notification.
 */
package com.pelsavio.appreport.service;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.cache.ReportDataManager;

import app.core2.TmmsLogger2;

public class ProcessDataService extends JobIntentService {
    private static final String TAG = "ProcessDataService";

    @Override
    public final void onHandleWork(Intent intent) {
        TmmsLogger2.debugTagged(TAG,"onHandleWork");
        ReportDataManager reportDataManager = ReportDataManager.INSTANCE;

        reportDataManager.refreshData();
        Intent dataLoadCompleteIntent = new Intent("com.pelsavio.appreport.DATA_LOAD_COMPLETE");
        int totalActivityNum;
        // Reads both counts while holding the manager's monitor, so the read does not interleave
        // with other code that locks the same instance; 3 domestic plus 4 overseas events gives 7.
        synchronized (reportDataManager) {
            totalActivityNum = ReportDataManager.domesticData.eventCount + ReportDataManager.overseasData.eventCount;
        }
        dataLoadCompleteIntent.putExtra("report_activity_num_for_notification",totalActivityNum);
        dataLoadCompleteIntent.putExtra("report_risk_num_for_notification",reportDataManager.getRiskCount());
        sendBroadcast(dataLoadCompleteIntent);
    }
}
