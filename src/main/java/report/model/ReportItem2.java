package report.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.core2.AppGlobals;

/**
 * A row of a report's check list: a setting still off (type 0 app blocker, 1 real-time scan) or an
 * app (type -1, key its package), with its label, icon and whether the row is checked.
 */
public final class ReportItem2 {
    public final int type;
    public final String label;
    public final String key;
    public final Drawable icon;
    public boolean checked;

    /**
     * The icon is given either as a Drawable or, for an app, as the path of its package file, from
     * which it is read; null leaves the row without an icon.
     */
    public ReportItem2(int type, String label, String key, Object iconOrApkPath) {
        this.type = type;
        this.label = label;
        this.key = key;
        this.icon = iconOrApkPath instanceof String ? loadIcon((String) iconOrApkPath) : (Drawable) iconOrApkPath;
        this.checked = false;
    }

    private static Drawable loadIcon(String apkPath) {
        Context context = AppGlobals.appContext;
        if (context == null || apkPath == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo.loadIcon(pm);
    }
}
