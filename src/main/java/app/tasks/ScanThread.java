/*
 * Runs one of several background jobs on its own thread, chosen by mode. Mode 0 runs the wrapped
 * Runnable at a set priority, 1 executes a TaskRunner, 2 scans packages for the pre-installed apps
 * screen, 3 collects crash logs, and any other value invokes an Action. The target field carries
 * the object each mode needs and is cast inside run, so a mode and target that disagree fail with
 * ClassCastException. Mode 2 gathers package names, resolves their PackageInfo and builds a
 * package-to-pid map from whichever process source the device allows. It then posts one message
 * per app and a final completion message to the activity's handler.
 */
package app.tasks;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.pelsavio.appmanager.ui.PreInstalledAppsActivity;
import com.pelsavio.appmanager.util.AppSizeCalculator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.icon.CrashHandler;
import app.icon.UsageStatsHelper;
import app.icon.HostPorts;
import app.icon.AppUtils;

import app.core2.AppLogger;
import app.core2.AppUtils2;
import app.core2.AppGlobals;

import app.appmanager.ManagedApp;

import app.crashlog.CrashLogState;

import diagnostics.LogCollector;

import app.runner.TaskRunner;

import app.functions.Action;

import util.BaseThreadFactory;

public final class ScanThread extends Thread {
    public final Object target;

    public int mode;

    /**
     * Used by a thread factory: the Runnable goes to Thread so that mode 0's super.run() executes
     * it, while target only holds the factory.
     */
    public ScanThread(final BaseThreadFactory baseFactory, final Runnable r) {
        super(r);
        this.mode = 0;
        this.target = baseFactory;
    }

    public ScanThread(final Object target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    /**
     * Mode 2 with the activity as target; the activity receives scan results through its handler.
     */
    public ScanThread(final PreInstalledAppsActivity context) {
        this(context, 2);
    }

    /**
     * Holds the CrashHandler's lock while collecting, so two collections cannot interleave.
     * CrashLogState.enabled is cleared and autoRestart turned off before device info and logcat
     * are gathered. The completion log line is written after the lock is released.
     */
    private void collectCrashLogs() {
        synchronized (target) {
            final Context context = ((CrashHandler) target).context;
            CrashLogState.enabled = false;
            final LogCollector collector = new LogCollector();
            collector.context = context;
            collector.autoRestart = false;
            collector.collectDeviceInfo(); collector.collectLogcat();
        }
        AppLogger.debugTagged(CrashHandler.TAG, "finish collect crash log");
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Priority 9 is passed straight to android.os.Process before the wrapped Runnable
                // runs on this thread.
                android.os.Process.setThreadPriority(9);
                super.run();
                return;
            }
            // Mode 1 hands the whole run over to the TaskRunner target.
            case 1: {
                ((TaskRunner) target).execute();
                return;
            }
            case 2: {
                String currentPackageName = AppUtils2.packageName;
                ArrayList<PackageInfo> packageInfoList = new ArrayList<>();
                Context context = AppGlobals.appContext;
                PackageManager packageManager = context.getPackageManager();
                final String packageName = context.getPackageName();
                // Seeds AppUtils2.packageName with this app's own package when it is still empty.
                if (TextUtils.isEmpty((CharSequence) AppUtils2.packageName)) {
                    AppUtils2.packageName = packageName;
                }
                final ArrayList<String> list;
                // Under AppUtils2.lock, the package lists are loaded only if neither listener list
                // exists yet; only AppGlobals.listeners is then copied out.
                synchronized (AppUtils2.lock) {
                    if (AppGlobals.pendingListeners == null && AppGlobals.listeners == null) {
                        AppUtils2.loadPackages(context);
                    }
                    final ArrayList<String> collected = new ArrayList<>();
                    if (AppGlobals.listeners != null) {
                        collected.addAll(AppGlobals.listeners);
                    }
                    // Passing through a HashSet drops duplicate names but also loses the original
                    // order, so apps are reported in hash order. The excluded package is removed
                    // afterwards.
                    list = new ArrayList<>(new HashSet<>(collected));
                    list.remove(AppUtils2.excludedPackage());
                }
                for (final String pkg : list) {
                    try {
                        // Flag 512 is passed to getPackageInfo as given. Names the package manager
                        // cannot resolve are logged and skipped, so packageInfoList can be shorter
                        // than list.
                        packageInfoList.add(packageManager.getPackageInfo(pkg, 512));
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        AppLogger.errorMessage(pkg + " not found");
                        ex.printStackTrace();
                    }
                }
                // With no resolvable packages, the pid lookup and per-app loop are skipped and
                // only completion message 2 is posted.
                if (packageInfoList.size() > 0) {
                    final Context applicationContext = AppGlobals.appContext;
                    final ActivityManager am = (ActivityManager) applicationContext.getSystemService("activity");
                    HashMap<String, Integer> appProcessPidMap = null;
                    // When processes are readable directly, each running process maps every
                    // package in its pkgList to its pid; a package in several processes keeps the
                    // pid of the last one listed. A null or empty process list leaves the map
                    // empty, so every app is reported as not running.
                    if (AppUtils.canReadProcesses(applicationContext)) {
                        final AppSizeCalculator calculator = PreInstalledAppsActivity.sizeCalculator;
                        final HashMap<String, Integer> pidMap = new HashMap<String, Integer>();
                        final ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
                        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
                            appProcessPidMap = pidMap;
                        }
                        else {
                            for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                                final String[] pkgList = runningAppProcessInfo.pkgList;
                                for (int length = pkgList.length, j = 0; j < length; ++j) {
                                    pidMap.put(pkgList[j], runningAppProcessInfo.pid);
                                }
                            }
                            appProcessPidMap = pidMap;
                        }
                    }
                    else {
                        // Otherwise the source depends on SDK level: above 23 it uses usage stats
                        // plus, below 26, running services; at 23 or lower it parses the output of
                        // ps.
                        final AppSizeCalculator calculator = PreInstalledAppsActivity.sizeCalculator;
                        final HashMap<String, Integer> pidMap = new HashMap<>();
                        List<HostPorts> processes = new ArrayList<HostPorts>();
                        final int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt > 23) {
                            final List<UsageStats> stats = UsageStatsHelper.getUsageStats(applicationContext);
                            final ArrayList<String> installed = new ArrayList<String>();
                            final ArrayList<String> seen = new ArrayList<String>();
                            AppUtils.fillPackages(applicationContext, installed, installed);
                            // On SDK 24 and 25, running services (up to 200) are grouped per
                            // package into HostPorts entries whose ports array collects distinct
                            // pids. For example, two services of one package with pids 410 and 512
                            // give ports {410, 512}. Any exception here only prints a trace, and
                            // the scan continues with what was gathered.
                            if (sdkInt < 26) {
                                try {
                                    final List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) applicationContext.getApplicationContext().getSystemService("activity")).getRunningServices(200);
                                    if (runningServices != null && runningServices.size() > 0) {
                                        for (final ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                                            final String servicePackage = runningServiceInfo.service.getPackageName();
                                            HostPorts found = null;
                                            final Iterator<HostPorts> iterator = processes.iterator();
                                            while (iterator.hasNext()) {
                                                final HostPorts candidate = iterator.next();
                                                if (candidate.host.equals(servicePackage)) {
                                                    found = candidate;
                                                    break;
                                                }
                                            }
                                            if (found == null) {
                                                final HostPorts entry = new HostPorts();
                                                entry.host = servicePackage;
                                                entry.ports = new int[1];
                                                entry.ports[0] = runningServiceInfo.pid;
                                                seen.add(servicePackage);
                                                processes.add(entry);
                                            }
                                            else {
                                                boolean known = false;
                                                for (int n = 0; n < found.ports.length; ++n) {
                                                    if (found.ports[n] == runningServiceInfo.pid) {
                                                        known = true;
                                                        break;
                                                    }
                                                }
                                                if (!known) {
                                                    // Growing the array one slot per new pid keeps the
                                                    // first pid at index 0, which is the only one later
                                                    // placed in pidMap.
                                                    final int[] grown = Arrays.copyOf(found.ports, found.ports.length + 1);
                                                    grown[found.ports.length] = runningServiceInfo.pid;
                                                    found.ports = grown;
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Usage-stats packages are added with pid 0 only if the name has no
                            // ':', is in the installed list and was not already added from
                            // services.
                            if (stats != null) {
                                for (final UsageStats usageStats : stats) {
                                    final String statsPackage = usageStats.getPackageName();
                                    if (!statsPackage.contains((CharSequence) ":") && installed.contains(statsPackage) && !seen.contains(statsPackage)) {
                                        final HostPorts entry = new HostPorts();
                                        entry.host = statsPackage;
                                        entry.ports = new int[1];
                                        entry.ports[0] = 0;
                                        seen.add(statsPackage);
                                        processes.add(entry);
                                    }
                                }
                            }
                        }
                        else {
                            // Older releases: read the running processes from the output of "ps".
                            BufferedReader reader = null;
                            try {
                                final Process process = Runtime.getRuntime().exec("ps");
                                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                final ArrayList<String> packages = new ArrayList<String>();
                                AppUtils.fillPackages(applicationContext, null, packages);
                                processes = AppUtils.parseProcessList(packages, reader);
                            }
                            catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            finally {
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    }
                                    catch (Exception ex) {}
                                }
                            }
                        }
                        // Each entry contributes only its first pid; a later entry with the same
                        // host overwrites an earlier one.
                        if (processes.size() > 0) {
                            for (int n = 0; n < processes.size(); ++n) {
                                final HostPorts entry = processes.get(n);
                                pidMap.put(entry.host, entry.ports[0]);
                            }
                        }
                        appProcessPidMap = pidMap;
                    }
                    for (final PackageInfo packageInfo : packageInfoList) {
                        // Cancellation is checked before each app. A cancelled scan still posts
                        // message 2 before returning, so the activity gets the same completion
                        // signal either way.
                        if (((PreInstalledAppsActivity) this.target).cancelled) {
                            ((PreInstalledAppsActivity) this.target).handler.obtainMessage(2).sendToTarget();
                            return;
                        }
                        // createAppItem may return null; such packages are skipped without any
                        // message.
                        final ManagedApp app = ((PreInstalledAppsActivity) this.target).createAppItem(packageInfo);
                        if (app == null) {
                            continue;
                        }
                        if (appProcessPidMap.containsKey(packageInfo.packageName)) {
                            app.running = true;
                            // Memory is the total PSS of the mapped pid, in kilobytes, times 1024
                            // to give bytes, and is stored in cacheSize. For example, 2048 KB
                            // becomes 2,097,152. If several MemoryInfo entries come back, only the
                            // last one counts.
                            final Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[] {(int) appProcessPidMap.get(packageInfo.packageName)});
                            long memory = 0L;
                            for (final Debug.MemoryInfo memoryInfo : processMemoryInfo) {
                                memory = memoryInfo.getTotalPss() * 1024;
                            }
                            app.cacheSize = memory;
                        }
                        else {
                            app.running = false;
                        }
                        // Each app is logged and posted as message 1 with the ManagedApp as its
                        // object; after the loop, message 2 marks the end of the scan.
                        AppLogger.infoMessage(app.toString());
                        ((PreInstalledAppsActivity) this.target).handler.obtainMessage(1, app).sendToTarget();
                    }
                }
                ((PreInstalledAppsActivity) this.target).handler.obtainMessage(2).sendToTarget();
                return;
            }
            case 3: {
                collectCrashLogs();
                return;
            }
            // Every mode other than 0 to 3 treats target as an Action.
            default: {
                ((Action) target).invoke();
                return;
            }
        }
    }
}
