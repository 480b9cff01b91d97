/*
 * Builds AppItem entries for installed packages, giving each its label, icon, version, installer,
 * install time, size and a last used time. The last used time is the larger of the row in app_freq
 * and the system usage statistics; queryUsageStats must run first to fill usageStatsMap, otherwise
 * only the database value counts. Packages are skipped when they are this app or pre-installed
 * system apps that were never updated.
 */
package app.runner;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

import app.coroutine.AppScope;

import app.core2.AppGlobals;
import app.core2.AppUtils2;
import app.core2.LogUtil;

import app.icon.AppUtils;

import com.pelsavio.appmanager.util.AppSizeCalculator;

import app.appmanager.AppItem;

public final class AppUsageLoader {
    /**
     * Soft reference, so this loader alone does not keep the activity reachable under memory
     * pressure.
     */
    public final SoftReference activityRef;
    /**
     * Aggregated system usage keyed by package name, set by queryUsageStats; null until then.
     */
    public Map usageStatsMap = null;
    public final AppSizeCalculator appSizeCalculator;
    public final Context context = AppGlobals.appContext;
    public final PackageManager packageManager;
    public boolean queriedUsageStats = false;
    /** Gets the load results: an UninstallFragment or AppApkFragment (see androidx.activity.ThreadJobs). */
    public Object listener = null;
    public static final String logTag = AppScope.tag(AppUsageLoader.class);

    public AppUsageLoader(FragmentActivity activity) {
        this.activityRef = new SoftReference(activity);
        this.packageManager = AppUtils2.getPackageManager();
        this.appSizeCalculator = new AppSizeCalculator((Context)this.activityRef.get());
    }

    public final AppItem buildAppInfo(PackageInfo packageInfo) {
        // Returns null for a null package, missing ApplicationInfo, this app itself, or a filtered
        // system app.
        if (packageInfo != null && packageInfo.applicationInfo != null && !packageInfo.applicationInfo.packageName.equals(this.context.getPackageName())) {
            String str = AppUtils2.flavor;
            // Flag 1 is FLAG_SYSTEM and 128 FLAG_UPDATED_SYSTEM_APP: user apps pass, and system
            // apps pass only once updated; e.g. flags 0x81 pass, 0x1 is skipped.
            boolean z = (packageInfo.applicationInfo.flags & 1) <= 0;
            boolean z2 = (packageInfo.applicationInfo.flags & 128) > 0;
            if (z || z2) {
                PackageManager packageManager = this.packageManager;
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                AppItem appItem = new AppItem();
                appItem.pkgName = applicationInfo.packageName;
                appItem.appName = applicationInfo.loadLabel(packageManager).toString();
                appItem.icon = AppUtils.scaleIcon(48, this.context, applicationInfo.loadIcon(packageManager));
                appItem.versionName = packageInfo.versionName;
                appItem.flags = applicationInfo.flags;
                try {
                    // Installer lookup errors are ignored, leaving installer unset.
                    appItem.installer = packageManager.getInstallerPackageName(applicationInfo.packageName);
                } catch (Exception e) {
                }
                String str2 = AppUtils2.flavor;
                long j = packageInfo.firstInstallTime;
                // firstInstallTime of 0 or less falls back to the APK file's modification time.
                if (j > 0) {
                    appItem.installTime = j;
                } else {
                    appItem.installTime = new File(packageInfo.applicationInfo.sourceDir).lastModified();
                }
                try {
                    // A failed size lookup gives 0 rather than dropping the item.
                    appItem.size = this.appSizeCalculator.getSize(applicationInfo.packageName);
                } catch (Exception e2) {
                    appItem.size = 0;
                }
                String packageName = applicationInfo.packageName;
                AppFreqDbHelper appFreqDbHelper = AppFreqDbHelper.instance;
                AppFreqDbHelper appFreqDbHelper2;
                // Creates the shared helper if needed, as AppFreqMonitor does.
                synchronized (AppFreqDbHelper.class) {
                    if (AppFreqDbHelper.instance == null) {
                        AppFreqDbHelper.instance = new AppFreqDbHelper(AppGlobals.appContext);
                    }
                    appFreqDbHelper2 = AppFreqDbHelper.instance;
                }
                Cursor cursor = AppFreqDbHelper.instance.getReadableDatabase().query("app_freq",
                        new String[] { "last_used_time" }, "pkg_name =? ", new String[] { packageName }, null, null,
                        null);
                // -1 marks no recorded use; it stays if the query finds no row or the cursor is
                // null.
                long lastUsedTime = -1L;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        lastUsedTime = cursor.getLong(cursor.getColumnIndex("last_used_time"));
                    }
                    cursor.close();
                } else {
                    LogUtil.errorMessage("app manager db query failed");
                }
                LogUtil.debugTagged(logTag, packageName + " lastUsedTime in db: " + lastUsedTime);
                if (this.usageStatsMap != null) {
                    UsageStats stats = (UsageStats) usageStatsMap.get(packageName);
                    if (stats != null) {
                        LogUtil.debugTagged(logTag, packageName + " lastUsedTime in sys: " + stats.getLastTimeUsed());
                        // The later time wins, e.g. 1000 in the database and 5000 from the system
                        // gives 5000; with no system entry the database value or -1 remains.
                        lastUsedTime = Math.max(lastUsedTime, stats.getLastTimeUsed());
                    }
                }
                appItem.lastUsedTime = lastUsedTime;
                LogUtil.debugTagged(logTag, appItem.toString());
                return appItem;
            }
        }
        return null;
    }

    /**
     * Returns null without touching usageStatsMap when context is null; otherwise the result stays
     * in usageStatsMap for later buildAppInfo calls.
     */
    public final Map queryUsageStats(Context context) {
        if (context == null) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        long currentTimeMillis = System.currentTimeMillis();
        // Usage over the last 365 days
        this.usageStatsMap = usageStatsManager.queryAndAggregateUsageStats(currentTimeMillis - 31536000000L, currentTimeMillis);
        return usageStatsMap;
    }
}
