/*
 * Base of the app list entries, holding the display fields, the raw ApplicationInfo flag bits and
 * the storage sizes that subclasses build on and extend in toString.
 */
package app.appmanager;

import android.graphics.drawable.Drawable;

import com.pelsavio.tmmssuite.tracker.ViewFinder;

public abstract class AppItem2 {
    public Drawable icon;
    public String appName;
    public String pkgName;
    public String versionName;
    public String installer;
    public boolean isSystem;
    public boolean isEnabled;
    public int flags;

    public long dataSize;
    public long cacheSize;
    public long allSize;


    // ApplicationInfo.FLAG_INSTALLED (0x800000) set and FLAG_IS_DATA_ONLY (0x1000000) clear.
    public final boolean isSystem() {
        // For example, flags 0x800000 gives true, while 0x1800000 gives false because the
        // 0x1000000 bit wins.
        return (flags & 0x1000000) <= 0 ? (flags & 0x800000) > 0 : false;
    }

    @Override
    public String toString() {
        return "appName:" + appName + ", pkgName:" + pkgName + ", versionName:" + versionName +
                ", flags:" + Integer.toHexString(flags) + ", appAllSize:" +
                ViewFinder.formatFileSize(0L) + ", installer: " + installer;
    }
}
