/*
 * Rebuilds the repository's three app lists in two chained passes on background threads. Type 0
 * clears the finance and shopping lists, refills them from installed packages, then starts type 1
 * on a new thread. Type 1 rebuilds the other list from saved trusted packages plus pending
 * billing-scan entries. It then refreshes all three lists, posts the app-loaded event and sets the
 * repository state to 2. Each pass edits lists only while holding the repository lock, the same
 * lock AppChangeHandler takes.
 */
package app.constants2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import app.core2.AppUtils2;
import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.prefs.AppPrefs;
import app.scanner.BillingScanManager;
import app.scanresult.TrackedApp;
import app.shield.VpnUtil;
import overlay.OverlayDetector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * type selects the pass; context is used for package and category lookups.
 */
public final class EvriVoAppLoader implements Runnable {
    public final int type;
    public final AppGuardRepository owner;
    public final Context context;

    public EvriVoAppLoader(AppGuardRepository appGuardRepository, Context context, int i) {
        this.type = i;
        this.owner = appGuardRepository;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PackageInfo packageInfo;
        switch (this.type) {
            case 0:
                AppGuardRepository appGuardRepository = this.owner;
                Context context = this.context;
                // Clearing and refilling happen in one lock hold, so any reader that takes the
                // lock never sees a half-filled list.
                synchronized (appGuardRepository.lock) {
                    appGuardRepository.financeApps.clear();
                    appGuardRepository.shoppingApps.clear();
                    PackageManager packageManager = AppUtils2.getPackageManager();
                    ArrayList installedPackageNames = AppUtils2.getInstalledPackageNames(context, true);
                    // z is true until a pass completes, because the flag is written only after the
                    // loop; added apps are therefore reported to the tracker on that first pass
                    // only.
                    boolean z = !AppPrefs.sharedPrefs.getBoolean("evrivo_app_tracked", false);
                    Iterator it = installedPackageNames.iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        // A package that cannot be looked up, for example one removed since the
                        // name list was read, is logged and skipped instead of ending the pass.
                        try {
                            packageInfo = packageManager.getPackageInfo(str, 512);
                        } catch (Exception e) {
                            e.printStackTrace();
                            packageInfo = null;
                        }
                        if (packageInfo != null) {
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            // Only packages with application info, a non-empty package name and a
                            // passing isEvriVoTarget check reach the category lookup.
                            if (applicationInfo != null && !TextUtils.isEmpty(applicationInfo.packageName) && appGuardRepository.isEvriVoTarget(context, packageInfo.applicationInfo)) {
                                String resolveAppCategory = VpnUtil.resolveAppCategory(context, str);
                                // The category code decides the list; an app must also pass the
                                // matching EvriVoPrefs check to be added.
                                if ("12007".equals(resolveAppCategory)) {
                                    if (EvriVoPrefs.isFinanceApp(packageInfo.applicationInfo.packageName)) {
                                        AppEntry appEntry = new AppEntry();
                                        appEntry.icon = AppUtils.resizeIcon(48, AppGlobals.appContext, packageInfo.applicationInfo.loadIcon(packageManager));
                                        appEntry.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                        appEntry.packageName = packageInfo.applicationInfo.packageName;
                                        appGuardRepository.financeApps.add(appEntry);
                                        if (z) {
                                            FireBaseTracker.getInstance(context).trackEvriVoAppAdd(appEntry.label, appEntry.packageName, String.valueOf(packageInfo.versionCode));
                                        }
                                    }
                                } else if ("12019".equals(resolveAppCategory) && EvriVoPrefs.isShoppingApp(packageInfo.applicationInfo.packageName)) {
                                    AppEntry appEntry2 = new AppEntry();
                                    appEntry2.icon = AppUtils.resizeIcon(48, AppGlobals.appContext, packageInfo.applicationInfo.loadIcon(packageManager));
                                    appEntry2.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                    appEntry2.packageName = packageInfo.applicationInfo.packageName;
                                    appGuardRepository.shoppingApps.add(appEntry2);
                                    if (z) {
                                        FireBaseTracker.getInstance(context).trackEvriVoAppAdd(appEntry2.label, appEntry2.packageName, String.valueOf(packageInfo.versionCode));
                                    }
                                }
                            }
                        }
                    }
                    // Written inside the lock after the loop, so a pass that throws midway leaves
                    // tracking on for the next run.
                    AppPrefs.sharedPrefs.putBoolean("evrivo_app_tracked", true);
                }
                TmmsLogger2.debugMessage("Loading billing other app data");
                // The second pass starts only after this lock hold ends, on its own thread; the
                // caller of type 0 does not wait for it.
                new Thread(new EvriVoAppLoader(appGuardRepository, context, 1)).start();
                return;
            default:
                AppGuardRepository appGuardRepository2 = this.owner;
                Context context2 = this.context;
                synchronized (appGuardRepository2.lock) {
                    appGuardRepository2.otherApps.clear();
                    // Trusted names seed the candidate set, and each pending scan entry adds its
                    // label, which is used here as a package name. No save call follows, so these
                    // additions count only for this pass.
                    HashSet loadTrustedPackages = EvriVoPrefs.loadTrustedPackages();
                    ArrayList arrayList = BillingScanManager.Companion.getPendingPackages();
                    if (arrayList != null) {
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            TrackedApp trackedApp = (TrackedApp) it2.next();
                            if (!TextUtils.isEmpty(trackedApp.label) && !loadTrustedPackages.contains(trackedApp.label)) {
                                loadTrustedPackages.add(trackedApp.label);
                            }
                        }
                    }
                    Iterator it3 = loadTrustedPackages.iterator();
                    while (it3.hasNext()) {
                        String str2 = (String) it3.next();
                        String resolveAppCategory2 = VpnUtil.resolveAppCategory(context2, str2);
                        // Packages whose category is 12007 or 12019 are skipped, since type 0
                        // places those codes in the finance and shopping lists.
                        if (!"12007".equals(resolveAppCategory2) && !"12019".equals(resolveAppCategory2)) {
                            PackageManager packageManager2 = AppUtils2.getPackageManager();
                            PackageInfo packageInfo3;
                            try {
                                packageInfo3 = packageManager2.getPackageInfo(str2, 512);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                packageInfo3 = null;
                            }
                            // A trusted name that is no longer installed fails the lookup and is
                            // left out of the list.
                            if (packageInfo3 != null) {
                                ApplicationInfo applicationInfo2 = packageInfo3.applicationInfo;
                                if (applicationInfo2 != null && !TextUtils.isEmpty(applicationInfo2.packageName) && appGuardRepository2.isEvriVoTarget(context2, packageInfo3.applicationInfo)) {
                                    AppEntry appEntry3 = new AppEntry();
                                    appEntry3.icon = AppUtils.resizeIcon(48, context2, packageInfo3.applicationInfo.loadIcon(packageManager2));
                                    appEntry3.label = packageInfo3.applicationInfo.loadLabel(packageManager2).toString();
                                    appEntry3.packageName = packageInfo3.applicationInfo.packageName;
                                    appGuardRepository2.otherApps.add(appEntry3);
                                }
                            }
                        }
                    }
                    // All three lists are refreshed here, after both passes, so the finance and
                    // shopping lists built by type 0 are covered too.
                    appGuardRepository2.refreshList(appGuardRepository2.financeApps);
                    appGuardRepository2.refreshList(appGuardRepository2.shoppingApps);
                    appGuardRepository2.refreshList(appGuardRepository2.otherApps);
                    tk.SharedEventBus.getDefault().post(new AppEvent());
                    // State 2 is set only after every list is filled and the event is posted;
                    // until then AppChangeHandler ignores package events.
                    appGuardRepository2.state = 2;
                    OverlayDetector.refreshTrustedProcesses();
                }
                return;
        }
    }
}
