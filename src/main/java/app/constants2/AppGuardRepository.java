package app.constants2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.background2.ItemComparator;
import app.core2.AppGlobals;
import app.file.IssueInfo;
import app.file.ThreatInfo;
import app.icon.AppUtils;
import app.scanresult.ScanRecord;
import overlay.OverlayDetector;

/**
 * The pay guard's lists, in one place: the guarded apps by category (finance, shopping, others),
 * the threats of the last scan, and the apps the cloud did not know (unknown apps, level 1).
 * Overlay detection reads these lists to decide which overlays to warn about.
 *
 * Loading runs on worker threads ({@link EvriVoAppLoader}, {@link VirusListLoader}); each list has
 * its own lock and a flag that is set while it is being rebuilt.
 */
public final class AppGuardRepository {

    private static volatile AppGuardRepository instance;

    /** Listeners of list changes; the list is safe to walk while others register. */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    /** Threats of the last scan (every unhandled virus with a name). */
    public static final ArrayList<IssueInfo> threats = new ArrayList<>();

    /** The threats that {@link app.storage.db.ThreatClassifier} flags: overlay attackers. */
    public static final ArrayList<IssueInfo> flaggedThreats = new ArrayList<>();

    /** The apps whose overlays are unsafe: the threats of the last scan. */
    public static final ArrayList<IssueInfo> unsafeApps = threats;

    // ---- guarded apps
    public final Object lock = new Object();
    public final Object appLock = lock;
    public final ArrayList<AppEntry> financeApps = new ArrayList<>();
    public final ArrayList<AppEntry> shoppingApps = new ArrayList<>();
    public final ArrayList<AppEntry> otherApps = new ArrayList<>();
    public final ArrayList<AppEntry> othersApps = otherApps;
    /** 0: not loaded, 1: loading, 2: loaded (only then are package changes followed). */
    public volatile int state = 0;

    // ---- threats
    public final Object threatsLock = new Object();
    public final Object unsafeLock = threatsLock;
    public final AtomicBoolean threatsLoading = new AtomicBoolean(false);
    /** 0: not loaded, 1: loading, 2: loaded. */
    public volatile int status = 0;

    // ---- unknown apps
    public final Object recordsLock = new Object();
    public final Object unknownLock = recordsLock;
    public final AtomicBoolean recordsLoading = new AtomicBoolean(false);
    public final AtomicBoolean loading = recordsLoading;
    public final ArrayList<ScanRecord> scanRecords = new ArrayList<>();
    public final ArrayList<ScanRecord> unknownApps = scanRecords;

    // ---- apps picked on the add page, not yet saved
    public final Object pendingLock = new Object();
    public final ArrayList<AppEntry> pendingApps = new ArrayList<>();

    private AppGuardRepository() {
    }

    public static AppGuardRepository getInstance() {
        if (instance == null) {
            synchronized (AppGuardRepository.class) {
                if (instance == null) {
                    instance = new AppGuardRepository();
                }
            }
        }
        return instance;
    }

    private static Context context() {
        return AppGlobals.appContext != null ? AppGlobals.appContext : AppGlobals.context;
    }

    // ---- loading

    /** Rebuilds the guarded lists from the installed apps, on a worker thread. */
    public void reloadApps() {
        Context context = context();
        if (context == null) {
            return;
        }
        state = 1;
        new Thread(new EvriVoAppLoader(this, context, 0)).start();
    }

    /** Rebuilds the threat lists from the last scan, on a worker thread. */
    public void reloadStatus() {
        status = 1;
        new Thread(() -> {
            new VirusListLoader(this, 1).run();
            status = 2;
        }).start();
    }

    /** Reloads the guarded lists. */
    public void refresh() {
        reloadApps();
    }

    /** Loads the unknown apps from the database and the threats of the last scan. */
    public void loadState() {
        new Thread(new VirusListLoader(this, 0)).start();
        reloadStatus();
    }

    /** Sorts a list by label, as the launcher shows it. */
    public void refreshList(List list) {
        synchronized (lock) {
            Collections.sort(list, new ItemComparator(6));
        }
    }

    /** Keeps a list in label order after apps were added, and tells the listeners. */
    public void saveApps(List list) {
        refreshList(list);
        for (Object listener : listeners) {
            if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }

    /** Keeps the cloud's verdict on one app: level 1 marks it unknown. */
    public void saveRecord(ScanRecord record) {
        if (record == null || TextUtils.isEmpty(record.label)) {
            return;
        }
        synchronized (recordsLock) {
            for (int i = scanRecords.size() - 1; i >= 0; i--) {
                if (record.label.equals(scanRecords.get(i).label)) {
                    scanRecords.remove(i);
                }
            }
            scanRecords.add(record);
        }
        OverlayDetector.loadUnknownPackages();
    }

    /**
     * An app the cloud does not know is still known when it comes from the system image or the
     * Play store.
     */
    public static boolean isKnownApp(ThreatInfo info) {
        if (info == null || TextUtils.isEmpty(info.pkgName)) {
            return false;
        }
        if (info.pkgInfo != null && info.pkgInfo.applicationInfo != null
                && (info.pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return true;
        }
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            String installer = context.getPackageManager().getInstallerPackageName(info.pkgName);
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether the pay guard can guard the app: an installed app with a launcher entry, not us. */
    public boolean isEvriVoTarget(Context context, ApplicationInfo info) {
        if (info == null || TextUtils.isEmpty(info.packageName) || context == null) {
            return false;
        }
        if (info.packageName.equals(context.getPackageName())) {
            return false;
        }
        return context.getPackageManager().getLaunchIntentForPackage(info.packageName) != null;
    }

    // ---- guarded apps

    public ArrayList<AppEntry> getFinanceApps() {
        synchronized (lock) {
            return new ArrayList<>(financeApps);
        }
    }

    public ArrayList<AppEntry> getShoppingApps() {
        synchronized (lock) {
            return new ArrayList<>(shoppingApps);
        }
    }

    public ArrayList<AppEntry> getOthersApps() {
        synchronized (lock) {
            return new ArrayList<>(otherApps);
        }
    }

    /** The banking apps are the finance category. */
    public ArrayList<AppEntry> getBankingApps() {
        return getFinanceApps();
    }

    /** Apps the user added to the guard by hand: the "others" list. */
    public ArrayList<AppEntry> getPaymentApps() {
        return getOthersApps();
    }

    public ArrayList<AppEntry> getGuardedApps() {
        return getFinanceApps();
    }

    public ArrayList<AppEntry> getAddedApps() {
        return getShoppingApps();
    }

    public ArrayList<AppEntry> getOtherApps() {
        return getOthersApps();
    }

    /** The packages of every guarded app. */
    public HashSet<String> getTrustedSet() {
        HashSet<String> set = new HashSet<>();
        synchronized (lock) {
            for (AppEntry e : financeApps) {
                if (!TextUtils.isEmpty(e.packageName)) set.add(e.packageName);
            }
            for (AppEntry e : shoppingApps) {
                if (!TextUtils.isEmpty(e.packageName)) set.add(e.packageName);
            }
            for (AppEntry e : otherApps) {
                if (!TextUtils.isEmpty(e.packageName)) set.add(e.packageName);
            }
        }
        return set;
    }

    /** Processes in whose foreground overlays are watched: the guarded apps. */
    public Set getTrustedProcesses() {
        return getTrustedSet();
    }

    public Set<String> getWhitelist() {
        return getTrustedSet();
    }

    public Set<String> whitelist() {
        return getTrustedSet();
    }

    /** System packages that may draw over other apps: the launchers and input methods. */
    public HashSet getSystemTrustedPackages() {
        HashSet<String> set = new HashSet<>();
        Context context = context();
        if (context == null) {
            return set;
        }
        PackageManager pm = context.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo ri : pm.queryIntentActivities(home, 0)) {
            if (ri.activityInfo != null) set.add(ri.activityInfo.packageName);
        }
        Intent ime = new Intent("android.view.InputMethod");
        for (ResolveInfo ri : pm.queryIntentServices(ime, 0)) {
            if (ri.serviceInfo != null) set.add(ri.serviceInfo.packageName);
        }
        set.add("com.android.systemui");
        return set;
    }

    /** Installed launchable apps that are not guarded yet, for the add page, in label order. */
    public ArrayList getInstalledApps() {
        ArrayList<AppEntry> list = new ArrayList<>();
        Context context = context();
        if (context == null) {
            return list;
        }
        HashSet<String> guarded = getTrustedSet();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (guarded.contains(info.packageName) || !isEvriVoTarget(context, info)) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.packageName = info.packageName;
            entry.label = String.valueOf(info.loadLabel(pm));
            entry.icon = AppUtils.resizeIcon(48, context, info.loadIcon(pm));
            list.add(entry);
        }
        Collections.sort(list, new ItemComparator(6));
        return list;
    }

    // ---- threats

    public int getIssueCount() {
        synchronized (threatsLock) {
            return threats.size();
        }
    }

    public ArrayList getIssueList() {
        synchronized (threatsLock) {
            return new ArrayList<>(threats);
        }
    }

    public IssueInfo findIssueByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        synchronized (threatsLock) {
            for (IssueInfo issue : threats) {
                if (packageName.equals(issue.pkgName)) {
                    return issue;
                }
            }
        }
        return null;
    }
}
