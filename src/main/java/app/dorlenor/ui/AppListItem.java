package app.dorlenor.ui;

import app.protection.whitelist.DeviceCapabilities;
import l4.AppInfo;

/**
 * Each constructor fills one field. toString checks level first, then itemState, then vpnStatus.
 */
public final class AppListItem {

    public boolean pinned = false;
    /**
     * -1 means the item has no level, and toString only prints levels of 0 or more.
     */
    public int level = -1;
    public AppInfo itemState = null;
    public DeviceCapabilities vpnStatus = null;

    /**
     * Sets only pinned, so toString returns "".
     */
    public AppListItem() {
        this.pinned = true;
    }

    public AppListItem(int level) {
        this.level = level;
    }

    public AppListItem(DeviceCapabilities vpnStatus) {
        this.vpnStatus = vpnStatus;
    }

    public AppListItem(AppInfo itemState) {
        this.itemState = itemState;
    }

    @Override
    public final String toString() {
        if (level >= 0) {
            return "Level: " + level;
        }
        if (itemState != null) {
            return itemState.toString();
        }
        if (vpnStatus != null) {
            return vpnStatus.toString();
        }
        return "";
    }
}
