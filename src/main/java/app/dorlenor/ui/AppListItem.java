package app.dorlenor.ui;

import header.VpnHeaderInfo;
import l4.AppInfo;

/**
 * One row of Web Guard's app list; each constructor fills one field: the demo row (demo), the
 * protection level row (level), a header row (header) or an app row (appInfo). toString checks
 * level first, then appInfo, then header.
 */
public final class AppListItem {

    public boolean demo = false;
    /**
     * -1 means the item has no level, and toString only prints levels of 0 or more.
     */
    public int level = -1;
    public AppInfo appInfo = null;
    public VpnHeaderInfo header = null;

    /**
     * Sets only demo, so toString returns "".
     */
    public AppListItem() {
        this.demo = true;
    }

    public AppListItem(int level) {
        this.level = level;
    }

    public AppListItem(VpnHeaderInfo header) {
        this.header = header;
    }

    public AppListItem(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public final String toString() {
        if (level >= 0) {
            return "Level: " + level;
        }
        if (appInfo != null) {
            return appInfo.toString();
        }
        if (header != null) {
            return header.toString();
        }
        return "";
    }
}
