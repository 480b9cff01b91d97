/*
 * Background thread that lists the running user apps and then stops the selected ones, reporting
 * progress to a Handler as integer-coded messages. run calls killBackgroundApps. That method fills
 * appList from collectRunningApps when no list was given, then calls killBackgroundProcesses for
 * each selected item. In killing mode it also opens each app's system details page and polls
 * SettingsAccessibility until its force-stop steps end. collectRunningApps reads ActivityManager's
 * process list when AppUtils allows it, and otherwise uses usage statistics or the ps command.
 * Memory figures come from process PSS and are added to the system_tuner_memory_regained
 * preference.
 */
package app.boost;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.text.TextUtils;

import app.applock3.AppLockManager;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.icon.HostPorts;
import app.icon.UsageStatsHelper;
import app.lifecycle.MemoryUtils;
import app.power.SystemUtils;
import app.prefs.AppPrefs;
import jalnobex.FeatureFlags;

import com.tencent.mmkv.MMKV;
import com.pelsavio.android.base.accessibility.TmA11yService;
import com.pelsavio.optimizer.ui.OptimizerMainEntry;
import com.pelsavio.tmmssuite.wtp.accessibility.SettingsAccessibility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public final class ProcessKiller extends Thread {
    public final ActivityManager activityManager;
    public final PackageManager packageManager;
    /**
     * Builds an item for a package: subtitle holds the package name, and title holds its label, or
     * the package name when the label is empty. icon is loaded only when z is true. Returns null
     * if the lookup throws, for example for a package that isn't installed.
     */
    public final AppInfoItem loadAppInfo(String str, boolean z) {
        AppInfoItem appInfoItem = null;
        try {
            PackageItemInfo applicationInfo = this.packageManager.getApplicationInfo(str, 0);
            appInfoItem = new AppInfoItem();
            appInfoItem.subtitle = str;
            String str2 = applicationInfo.loadLabel(this.packageManager).toString();
            if (TextUtils.isEmpty(str2)) {
                str2 = str;
            }
            appInfoItem.title = str2;
            if (z) {
                appInfoItem.icon = applicationInfo.loadIcon(this.packageManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfoItem;
    }
    /**
     * Packages the accessibility force-stop step skips even when selected; killBackgroundProcesses
     * is still called for them.
     */
    public static final List ignoredPackages = Arrays.asList(
            "com.sec.android.app.controlpanel",
            "com.sec.android.app.GlanceView",
            "com.sec.android.widgetapp.activeapplicationwidget",
            "com.google.android.gsf");
    /**
     * Items to process, each an AppInfoItem. When the caller passes null, killBackgroundApps fills
     * this from collectRunningApps.
     */
    public List appList;
    public final Activity activity;
    /**
     * When true, killBackgroundApps runs killRounds passes and drives force-stop through the
     * settings screen. When false it makes one pass with paced delays and a whitelist check.
     */
    public boolean killing = false;
    /**
     * Used only in killing mode: whether OptimizerMainEntry is brought back to the front after the
     * run ends.
     */
    public boolean resumeMain = true;
    /**
     * Total pause spread over the list outside killing mode. Each selected app waits killDelayMs /
     * appList.size(), so 2000 ms with 4 items in the list gives 500 ms per selected app.
     */
    public final int killDelayMs;
    public final int killRounds;
    public Context context;
    public final Handler handler;
    /**
     * Checked before every item. Once set, the inner loop stops, but the remaining rounds still
     * pass through and the closing messages are still sent.
     */
    public boolean cancelled;
    /**
     * Collection reads PSS for each app. On the running-process path, apps with zero memory are
     * dropped, and killing reports the freed bytes per app.
     */
    public boolean measureMemory;

    /**
     * Sends 100 before the scan, 200 with each item added and 300 at the end, so the handler can
     * show the list as it grows.
     */
    public final ArrayList collectRunningApps(boolean needIcon) {
        ArrayList<AppInfoItem> items = new ArrayList<>();
        sendMessage(100, null);
        Context ctx = this.context;
        SystemUtils.loadDefaultApps(ctx);
        HashSet<String> ports = null;
        // Load launcher package names, if possible
        if (ctx != null) {
            try {
                List<ResolveInfo> launchables = ctx.getPackageManager()
                        .queryIntentActivities(new Intent("android.intent.action.MAIN", null)
                                .addCategory("android.intent.category.LAUNCHER"), 0);
                HashSet<String> names = new HashSet<>();
                for (ResolveInfo info : launchables) {
                    names.add(info.activityInfo.packageName);
                }
                // ports stays null if the query throws; a null or empty set turns the launcher
                // filter below off.
                ports = names;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int hostCount;
        // Two sources: the running-process list when AppUtils reports it can be used, otherwise a
        // scan of process images.
        if (AppUtils.canListRunningProcesses(ctx)) {
            List<ActivityManager.RunningAppProcessInfo> running = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            HashSet<String> seen = new HashSet<>();
            hostCount = 0;
            if (running != null && running.size() > hostCount) {
                for (ActivityManager.RunningAppProcessInfo procInfo : running) {
                    // hostCount is 0 here, so only the first package of each process is
                    // considered.
                    String pkg = procInfo.pkgList[hostCount];
                    if (TextUtils.isEmpty(pkg) || ctx.getPackageName().equals(pkg) || SystemUtils.isExcludedApp(ctx, pkg) || AppUtils2.isProtectedApp(ctx, pkg)) {
                        continue;
                    }
                    if (!(ports == null || ports.isEmpty()) && !ports.contains(pkg)) {
                        continue;
                    }
                    // seen stops a package with several processes from being listed twice. A
                    // package is marked only once its item is kept, so a rejected first process
                    // lets a later one be tried.
                    if (seen.contains(pkg)) {
                        continue;
                    }
                    AppInfoItem item = null;
                    try {
                        item = loadAppInfo(pkg, needIcon);
                        if (measureMemory) {
                            // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes; for
                            // example 30000 kB becomes 30,720,000 bytes. One pid yields one entry.
                            Debug.MemoryInfo[] infos = this.activityManager.getProcessMemoryInfo(new int[]{procInfo.pid});
                            int len = infos.length;
                            for (int index = 0; index < len; ++index) {
                                Debug.MemoryInfo memInfo = infos[index];
                                item.memoryBytes = memInfo.getTotalPss() * 1024;
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        // A failed lookup or memory query drops this process from the list.
                        item = null;
                    }
                    if (item != null && (!measureMemory || item.memoryBytes > 0)) {
                        seen.add(pkg);
                        items.add(item);
                        sendMessage(200, item);
                    }
                }
            }
        } else {
            // Fallback path: collectProcesses fills images, then either filterByUsage (on releases
            // after Marshmallow) or the parsed output of ps reduces it to host entries.
            items = new ArrayList<>();
            List<HostPorts> hosts = null;
            BufferedReader reader = null;
            ArrayList<HostPorts> images = new ArrayList<>();
            try {
                AppUtils.collectProcesses(ctx, images, images);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    hosts = AppUtils.filterByUsage(images, UsageStatsHelper.getUsageStats(ctx));
                } else {
                    Process process = Runtime.getRuntime().exec("ps");
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    hosts = AppUtils.parseProcessList(images, reader);
                }
            } catch (IOException e) {
                e.printStackTrace();
                hosts = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
            if (hosts != null && hosts.size() > 0) {
                for (HostPorts hp : hosts) {
                    // Unlike the branch above, there is no seen set here, and an item is kept even
                    // when its memory total stays at zero.
                    if (hp == null || ctx.getPackageName().equals(hp.host) || SystemUtils.isExcludedApp(ctx, hp.host) || AppUtils2.isProtectedApp(ctx, hp.host)) {
                        continue;
                    }
                    if (!(ports == null || ports.isEmpty()) && !ports.contains(hp.host)) {
                        continue;
                    }
                    try {
                        AppInfoItem item = loadAppInfo(hp.host, needIcon);
                        if (item != null) {
                            if (measureMemory) {
                                // hp.ports is passed as the pid array and each process's PSS is
                                // added onto memoryBytes; two processes of 10000 kB and 5000 kB
                                // add 15,360,000 bytes.
                                Debug.MemoryInfo[] infos = this.activityManager.getProcessMemoryInfo(hp.ports);
                                int len = infos.length;
                                for (int index = 0; index < len; ++index) {
                                    Debug.MemoryInfo memInfo = infos[index];
                                    item.memoryBytes = memInfo.getTotalPss() * 1024 + item.memoryBytes;
                                }
                            }
                            items.add(item);
                            sendMessage(200, item);
                        }
                    } catch (Exception e3) {
                    }
                }
            }
        }
        sendMessage(300, null);
        return items;
    }


    /**
     * Returns how many selected apps passed the filters in the first round. The regained-memory
     * preference is reset to 0 here, and this run's total is added at the end.
     */
    public final int killBackgroundApps() {
        AppPrefs.sharedPrefs.putLong("system_tuner_memory_regained", 0L);
        // In killing mode with accessibility on, this starts the force-stop task, marks entry into
        // system settings, and unregisters the app lock monitor if it was enabled. The 500 ms
        // pause is skipped when the run is already cancelled.
        if (this.killing && TmA11yService.isAccessibilityEnabled(this.context)) {
            SettingsAccessibility.startForceStopTask();
            AppPrefs.setTmmsEnterSysSetting(true);
            if (AppLockManager.enabled) {
                FeatureFlags.unregister("AppLockMonitorListener");
                AppLockManager.enabled = false;
            }
            if (!this.cancelled) {
                AppUtils.sleep(500);
            }
        }
        // collectRunningApps loads the default apps itself, so the else branch loads them for a
        // list supplied by the caller.
        if (this.appList == null) {
            this.appList = collectRunningApps(false);
        } else {
            SystemUtils.loadDefaultApps(this.context);
        }
        TmmsLogger2.debugMessage("m_AppList.size: " + this.appList.size());
        // 3 passes in killing mode (killRounds), otherwise 1.
        int limitRounds = this.killing ? this.killRounds : 1;
        long regainedBytes = 0L;
        int round = 0;
        int killCount = 0;
        while (round < limitRounds) {
            round++;
            TmmsLogger2.debugMessage("KillProcessThread Loop: " + round);
            // The list size is read again on every step, and cancellation is checked before each
            // item.
            for (int index = 0; !this.cancelled && this.appList.size() > 0 && index < this.appList.size(); index++) {
                AppInfoItem item = (AppInfoItem) this.appList.get(index);
                if (item.selected) {
                    if (!this.killing) {
                        AppUtils.sleep(this.killDelayMs / this.appList.size());
                    }
                    // Excluded and protected packages are always skipped; whitelisted ones are
                    // skipped only outside killing mode.
                    if (!SystemUtils.isExcludedApp(this.context, item.subtitle) && !AppUtils2.isProtectedApp(this.context, item.subtitle) && (this.killing || !SystemUtils.isInWhiteList(item.subtitle))) {
                        sendMessage(401, item);
                        // Available memory is sampled before the kill so that the difference can
                        // be used when the item has no PSS figure.
                        long availableBefore = MemoryUtils.getAvailableMemory(this.context);
                        String pkgName = item.subtitle;
                        try {
                            this.activityManager.killBackgroundProcesses(pkgName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only first-round attempts are counted, so later rounds don't raise the
                        // total. A kill call that throws is still counted.
                        if (round == 1) {
                            killCount++;
                        }
                        if (this.killing && !AppUtils2.isProtectedApp(this.context, item.subtitle)) {
                            String packagename = item.subtitle;
                            // The accessibility sequence for each app runs while holding this
                            // object's lock.
                            synchronized (this) {
                                if (this.activity != null && SettingsAccessibility.isKilling()) {
                                    // If the service is not healthy, the task is stopped and 600
                                    // is sent. Later apps check isKilling again before any action.
                                    if (!SettingsAccessibility.checkHealth()) {
                                        TmmsLogger2.errorMessage("Accessibility is abnormal, reopen the setting or reboot the device");
                                        SettingsAccessibility.stopForceStopTask();
                                        sendMessage(600, null);
                                    } else if (!AppUtils2.canForceStop(this.activity, packagename)) {
                                        TmmsLogger2.errorMessage("Ignore app: " + packagename);
                                    } else if (!ignoredPackages.contains(packagename)) {
                                        TmmsLogger2.infoMessage("Kill: " + packagename);
                                        openAppSettings(packagename);
                                        SettingsAccessibility.initForceStopApp(packagename);
                                        // Polls every 500 ms, at most 20 times (about 10 s), until
                                        // the step sequence finishes, then waits another 500 ms.
                                        // getLastResult is read only if the wait did not reach the
                                        // limit.
                                        int timeoutCounter = 0;
                                        while (SettingsAccessibility.isKilling() && SettingsAccessibility.getForceStopStep() > 0 && !SettingsAccessibility.isStepEnd() && timeoutCounter < 20) {
                                            TmmsLogger2.infoMessage("Kill: " + packagename + ", Step: " + SettingsAccessibility.getForceStopStep());
                                            AppUtils.sleep(500);
                                            timeoutCounter++;
                                        }
                                        AppUtils.sleep(500);
                                        if (timeoutCounter < 20) {
                                            SettingsAccessibility.getLastResult();
                                        }
                                    }
                                }
                            }
                        }
                        // Freed memory is added and sent with code 402 when not in killing mode,
                        // or when the app counts as protected.
                        if (this.measureMemory && (!this.killing || AppUtils2.isProtectedApp(this.context, item.subtitle))) {
                            long freed = item.memoryBytes;
                            // Prefers the PSS from collection, then the rise in available memory.
                            // If that rise is negative, a random 20–29 MiB is used: nextInt of 5
                            // gives 25 × 1048576 = 26,214,400 bytes.
                            if (freed <= 0L) {
                                freed = MemoryUtils.getAvailableMemory(this.context) - availableBefore;
                                if (freed < 0L) {
                                    freed = (new Random().nextInt(10) + 20) * 1024L * 1024L;
                                }
                            }
                            regainedBytes += freed;
                            sendMessage(402, freed);
                        }
                    }
                }
            }
        }
        // Outside killing mode, a run with nothing attempted still pauses for 1 s before
        // finishing.
        if (killCount <= 0 && !this.killing) {
            AppUtils.sleep(1000);
        }
        // A total of zero or less is replaced by the same random 20–29 MiB before it is stored.
        if (regainedBytes <= 0L) {
            regainedBytes = (new Random().nextInt(10) + 20) * 1024L * 1024L;
        }
        if (regainedBytes != 0L) {
            MMKV prefs = AppPrefs.sharedPrefs;
            // Adds to the stored value. Since that value was reset to 0 at the start, it normally
            // ends as this run's total.
            prefs.putLong("system_tuner_memory_regained", prefs.getLong("system_tuner_memory_regained", 0L) + regainedBytes);
        }
        // 500 marks completion and is sent before the accessibility cleanup below.
        sendMessage(500, null);
        if (this.killing && TmA11yService.isAccessibilityEnabled(this.context)) {
            AppUtils.sleep(500);
            SettingsAccessibility.stopForceStopTask();
            AppPrefs.setTmmsEnterSysSetting(false);
            // Brings OptimizerMainEntry forward with KEY_RESUME set to true.
            if (this.resumeMain) {
                Context ctx = this.context;
                WeakReference reference = OptimizerMainEntry.activityRef;
                Intent intent = new Intent(ctx, OptimizerMainEntry.class);
                intent.setFlags(536870912);
                intent.putExtra("KEY_RESUME", true);
                ctx.startActivity(intent);
            }
            // Posts AppJobs(3) to the caller's UI thread, which needs a non-null activity.
            this.activity.runOnUiThread(new butterknife.internal.AppJobs(3));
        }
        return killCount;
    }

    /**
     * A null context falls back to the caller activity, and system services are fetched from
     * whichever one is used. This requires at least one of the two to be non-null.
     */
    public ProcessKiller(Context aContext, Activity aCaller, boolean killing, List appList, Handler handler) {
        this.killDelayMs = 2000;
        this.killRounds = 3;
        this.measureMemory = true;
        this.context = aContext;
        this.cancelled = false;
        this.activity = aCaller;
        this.context = this.context == null ? aCaller : this.context;
        this.handler = handler;
        this.activityManager = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = this.context.getPackageManager();
        this.appList = appList;
        this.killing = killing;
    }

    /**
     * Posts the code and object to the handler. With a null handler every report does nothing, and
     * failures to send are only printed.
     */
    public final void sendMessage(final int emptyMsg, Object msg) {
        try {
            if (this.handler != null) {
                this.handler.obtainMessage(emptyMsg, msg).sendToTarget();
            }
        } catch(Exception obs) {
            obs.printStackTrace();
        }
    }

    /**
     * Opens the system app-details page for the package from the caller activity, with no
     * transition animation. The button-bar extra is true only on API 29 and below.
     */
    public final void openAppSettings(String packageName) {
        Activity parent = this.activity;
        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName));
        appSettingsIntent.setFlags(12615680);
        appSettingsIntent.putExtra(":settings:show_fragment_as_subsetting", true);
        appSettingsIntent.putExtra("extra_prefs_show_button_bar", Build.VERSION.SDK_INT <= 29);
        appSettingsIntent.putExtra("extra_prefs_set_back_text", "BACK");
        try {
            parent.startActivity(appSettingsIntent);
            parent.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        killBackgroundApps();
    }
}
