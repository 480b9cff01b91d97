/*
 * Runs one of two background jobs for the report main activity, chosen by the kind given at
 * construction. Kind 0 registers alert apps, then scans the supported-apps map and sends handler
 * message 3 the first time an enabled supported app has no cached category, logging how long the
 * check took. Any other kind queues message 3 one second ahead, refreshes report data, then under
 * the activity's lock sets needsRefresh and sends message 1 only when a handler exists and the
 * activity is resumed.
 */
package app.report.action;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;

import app.cache.ReportDataManager;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import app.shield.AppCategoryCache;
import app.shield.VpnUtil;
import browser.event.MonitoredApps;
import com.pelsavio.appreport.activity.ReportMainActivity;
import perf.config.SizedHashMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public final class ReportMainLoader implements Runnable {
    public final int kind;
    public final ReportMainActivity activity;

    public ReportMainLoader(ReportMainActivity activity2, int i) {
        this.kind = i;
        this.activity = activity2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ReportMainActivity activity2 = this.activity;
        switch (i) {
            case 0:
                long currentTimeMillis = System.currentTimeMillis();
                MonitoredApps.registerAlertApps(activity2);
                // The keys are copied into a list for iteration, while a second fetch of the map
                // serves lookups by key or by value.
                Set<String> keySet = VpnUtil.getSupportedAppsMap(activity2).keySet();
                ArrayList<String> arrayList = new ArrayList<>(keySet);
                SizedHashMap supportedAppsMap = VpnUtil.getSupportedAppsMap(activity2);
                Iterator<String> it = arrayList.iterator();
                // Show the loading popup as soon as one enabled app has no cached category
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String next = it.next();
                    PackageInfo info = AppUtils2.getPackageInfo(next);
                    // Packages with no package info, no application info or a disabled app are
                    // skipped without sending anything.
                    if (info != null) {
                        ApplicationInfo applicationInfo = info.applicationInfo;
                        if (applicationInfo != null && applicationInfo.enabled && (supportedAppsMap.containsKey(next) || supportedAppsMap.containsValue(next))) {
                            String category = AppCategoryCache.getCategory(next, true);
                            // A null or empty category counts as uncached; the break keeps message
                            // 3 to at most one send per run, and if every app has a category
                            // nothing is sent.
                            if (category == null || category.isEmpty()) {
                                TmmsLogger2.debugTagged("ReportMainPage", "not all vpn app's category are cached, connect internet, loading...");
                                activity2.handler.sendEmptyMessage(3);
                                break;
                            }
                        }
                    }
                }
                // Elapsed time runs from the start of this branch, so it covers alert app
                // registration as well as the scan.
                TmmsLogger2.debugTagged("ReportMainPage", "judge if we should show loading popup cost:" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                return;
            default:
                TmmsLogger2.debugTagged("ReportMainPage", "loading data");
                // Message 3 is queued 1000 ms ahead, before refreshData runs on this thread.
                activity2.handler.sendEmptyMessageDelayed(3, 1000);
                ReportDataManager.INSTANCE.refreshData();
                // needsRefresh is set even when the activity is not resumed; the menu click
                // listener returns early until it is true.
                synchronized (activity2.lock) {
                    activity2.needsRefresh = true;
                    Handler handler = activity2.handler;
                    if (handler != null && activity2.resumed) {
                        handler.sendEmptyMessage(1);
                    }
                }
                return;
        }
    }
}
