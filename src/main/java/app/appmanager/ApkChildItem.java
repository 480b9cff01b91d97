package app.appmanager;

import android.graphics.drawable.Drawable;

import app.icon.AppUtils;
import text.StringFormatter;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public final class ApkChildItem {
    public String fileName;
    public String appName;
    public String pkgName;
    public Drawable icon;
    public int versionCode;
    public String versionName;
    public long apkSize;
    public long apkTime;
    public boolean isSystemApp;
    public int installFlag;
    /**
     * Selection and check state both start false for each new item.
     */
    public boolean isSelected = false;
    public boolean isChecked = false;
    public String appLabel;
    /**
     * Static, so these drawables are shared by every item rather than kept per item.
     */
    /** No icon could be loaded from the archive (or the icon budget of the scan was spent). */
    public boolean noIcon;
    public boolean isApk;
    public boolean isBroken;
    /** The status line shown under the name, e.g. new, installed or broken. */
    public String description;
    /** The shared icons of broken files and of files without their own icon, loaded once. */
    public static Drawable brokenIcon;
    public static Drawable warningIcon;

    @Override
    public String toString() {
        // installFlag, apkSize and apkTime are formatted through helpers; icon, appLabel and
        // selection state are left out.
        return "file:" + fileName + ", appName:" + appName + ", pkgName:" + pkgName + ", install:" + installFlag +
                ", versionCode:" + versionCode + ", versionName:" + versionName + ", apkSize:" + ViewFinder.formatFileSize(apkSize) +
                ", apkTime:" + AppUtils.formatDate(apkTime);
    }

}
