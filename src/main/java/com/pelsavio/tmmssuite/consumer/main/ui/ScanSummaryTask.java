/*
 * Background task that gathers per-feature summary data for the main screen into the shared
 * ViewRegistry.viewsByName map. Each of its four blocks runs only when RuntimeHelpers.D and B both
 * return true for that block's number. The blocks read usage data, EvriVo history and social
 * privacy scan records, turn them into RelativeTimeInfo values, and put them under fixed keys.
 * This task only adds or replaces entries, so a key written by an earlier run stays when its block
 * is skipped. When the work is done, and only while the activity is still running, onPostExecute
 * posts a RunnableJobs wrapping this task on the main handler after delay milliseconds.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.AsyncTask;

import com.pelsavio.socialprivacyscanner.util.SocialPrivacyKV;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.constants2.EvriVoDataLayer;
import app.evrivo.db.EvriVoHistory;
import app.scanresult.ScanSession;
import cytarel.ViewRegistry;
import usagedata.UsageDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ScanSummaryTask extends AsyncTask {
    public final MainActivity activity;
    /**
     * Milliseconds passed to postDelayed in onPostExecute.
     */
    public final int delay;

    @Override
    public final Object doInBackground(Object... params) {
        HashMap localViews = ViewRegistry.viewsByName;
        MainActivity activity = this.activity;
        if (com.google.gson.internal.bind.RuntimeHelpers.D(activity, 1) && com.google.gson.internal.bind.RuntimeHelpers.B(
                activity, 1)
        ) {
            UsageDataManager usageDataManager = com.google.gson.internal.bind.RuntimeHelpers.scanUsageData(activity);
            RelativeTimeInfo allUsageTimeInfo = RelativeTimeInfo.parseFromMap(usageDataManager.repository.getAllUsage(), false);
            // parseFromMap can return null. The first block stores only non-null results, which
            // keeps any earlier value under that key.
            if (allUsageTimeInfo != null) {
                localViews.put(
                        "threat_last_scan_summary",
                        allUsageTimeInfo);
            }
            RelativeTimeInfo recentTimeInfo = RelativeTimeInfo.parseFromMap(usageDataManager.queryRecentFixUsage(), true);
            if (recentTimeInfo != null) {
                localViews.put(
                        "threat_fix_summary", recentTimeInfo);
            }
            RelativeTimeInfo countRecentThread = RelativeTimeInfo.parseFromMap(usageDataManager.queryRecentThread(), true);
            if (countRecentThread != null) {
                localViews.put(
                        "threat_count_summary", countRecentThread);
            }
        }
        if (com.google.gson.internal.bind.RuntimeHelpers.D(activity, 9) && com.google.gson.internal.bind.RuntimeHelpers.B(
                activity, 9)
        ) {
            UsageDataManager usageDataManager2 = com.google.gson.internal.bind.RuntimeHelpers.usageData(activity);
            usageDataManager2.initRepository(2);
            long currentTimeMillis = System.currentTimeMillis();
            // last second of the current day
            long endOfDay = UsageDataManager.startOfDay(currentTimeMillis) - 1L + 86400L;
            RelativeTimeInfo timeInfo = RelativeTimeInfo.parseFromMap(
                    UsageDataManager.countByMonth(
                            usageDataManager2.repository.queryUsage(UsageDataManager.getStartTime(), endOfDay)),
                    true);
            // Unlike the other blocks, this block stores its results without a null check, so a
            // null replaces any earlier value.
            localViews.put("safe_surf_concern_summary", timeInfo);
            TmmsLogger2.errorMessage("concernsSummary: " + timeInfo);
            RelativeTimeInfo countRecentThread2 = RelativeTimeInfo.parseFromMap(usageDataManager2.queryRecentThread(), true);
            localViews.put("safe_surf_count_summary", countRecentThread2);
            TmmsLogger2.errorMessage("countSummary: " + countRecentThread2);
        }
        if (com.google.gson.internal.bind.RuntimeHelpers.D(activity, 10) && com.google.gson.internal.bind.RuntimeHelpers.B(
                activity, 10)
        ) {
            HashMap issueMap = new HashMap<>();
            StringBuilder builder = new StringBuilder();
            EvriVoDataLayer.getInstance().getClass();
            ArrayList sessions = new ArrayList<>();
            // Every stored history record is loaded and converted to a ScanSession before the time
            // filter runs.
            for (EvriVoHistory record : (ArrayList<EvriVoHistory>) new app.evrivo.db.EvriVoHistoryDao(com.pelsavio.billingsecurity.database.EvriVoDataBase.getInstance(AppGlobals.appContext).getHistoryDao()).getAll()) {
                sessions.add(EvriVoDataLayer.toRecord(record));
            }
            // only sessions of the last 30 days count
            long minTime = System.currentTimeMillis() - 2592000000L;
            Iterator iterator = sessions.iterator();
            while (iterator.hasNext()) {
                if (((ScanSession) iterator.next()).startTimeMillis < minTime) {
                    iterator.remove();
                }
            }
            int issueCount = 0;
            for (int index = 0; index < sessions.size(); index++) {
                ScanSession session = (ScanSession) sessions.get(index);
                // A session counts when any of its four counters is non-zero; for example,
                // counters (0, 0, 0, 2) count, but all zeros do not.
                if (session.scanCount != 0 || session.fileCount != 0 || session.riskLevel != 0 || session.threatCount != 0) {
                    issueCount++;
                }
            }
            // The count is stored as a string under key "1"; for example, three qualifying
            // sessions give the single entry "1" → "3".
            issueMap.put("1", builder.append(issueCount).append("").toString());
            localViews.put("pay_guard_issue_summary", RelativeTimeInfo.parseFromMap(issueMap, true));
        }
        if (com.google.gson.internal.bind.RuntimeHelpers.D(activity, 4) && com.google.gson.internal.bind.RuntimeHelpers.B(
                activity, 4)
        ) {
            UsageDataManager usageDataManager3 = com.google.gson.internal.bind.RuntimeHelpers.usageData(activity);
            usageDataManager3.initRepository(3);
            usageDataManager3.repository.getClass();
            String lastFacebookPrivacyCount =
                    SocialPrivacyKV.getLastFacebookPrivacyCount();
            long lastScanTime =
                    SocialPrivacyKV.getLastScanTime();
            HashMap<String, String> facebookMap = new HashMap<>();
            // The privacy count becomes the map key, and the scan time, as a string, becomes its
            // value.
            facebookMap.put(lastFacebookPrivacyCount, String.valueOf(lastScanTime));
            RelativeTimeInfo facebookInfo = RelativeTimeInfo.parseFromMap(facebookMap, false);
            if (facebookInfo != null) {
                localViews.put(
                        "fpsa_last_scan_summary",
                        facebookInfo);
            }

            String lastTwitterPrivacyCount =
                    SocialPrivacyKV.getLastTwitterPrivacyCount();
            // The Twitter entry reads the same getLastScanTime as the Facebook one, so both maps
            // carry the same time.
            long lastScanTime2 =
                    SocialPrivacyKV.getLastScanTime();
            HashMap<String, String> twitterMap = new HashMap<>();
            twitterMap.put(lastTwitterPrivacyCount, String.valueOf(lastScanTime2));
            RelativeTimeInfo twitterInfo = RelativeTimeInfo.parseFromMap(twitterMap, false);
            if (twitterInfo != null) {
                localViews.put(
                        "twsa_last_scan_summary",
                        twitterInfo);
            }

            RelativeTimeInfo fixInfo = RelativeTimeInfo.parseFromMap(usageDataManager3.queryRecentFixUsage(), true);
            if (fixInfo != null) {
                localViews.put(
                        "fpsa_fix_summary", fixInfo);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        MainActivity activity = this.activity;
        // If the activity is no longer running, nothing is posted and super.onPostExecute is
        // skipped.
        if (activity.isRunning()) {
            activity.mainHandler.postDelayed(new androidx.activity.RunnableJobs(this, 26), ((long) this.delay));
            super.onPostExecute(obj);
        }
    }

    public ScanSummaryTask(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.delay = i;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

}
