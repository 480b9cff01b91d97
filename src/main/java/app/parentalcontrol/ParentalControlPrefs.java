/*
 * Reads and writes the web-protection and parental-control settings in one MMKV store named
 * "wtppc_preference". It mirrors the chosen custom categories in the shared
 * IconConstants.selectedIds list. Each category id from 0 to 255 has its own
 * "pc_custom_category_<id>" key. setCustomCategory writes that key and updates the list, after
 * loadCustomCategories has filled the list from the store when it was empty.
 */
package app.parentalcontrol;

import app.urlpattern.IconConstants;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ParentalControlPrefs {
    public static final MMKV prefs = MMKV.x("wtppc_preference");

    public static boolean isVpnEnabledFor(String packageName) {
        return prefs.d("vpn_" + packageName, false);
    }

    public static void applyCategories(int categoryId) {
        // For any level but 9, every id from 0 to 255 is rewritten to match the level's id list,
        // so 256 keys are written.
        if (categoryId != 9) {
            List idList = IconConstants.getIdList(categoryId);
            for (int loop = 0; loop <= 255; loop++) {
                setCustomCategory(loop, idList.contains(loop));
            }
        }
    }

    public static boolean isFlagOn(String key) {
        return prefs.d(key, true);
    }

    public static int getWrsLevel() {
        return prefs.e(1, "wrslevel");
    }

    public static boolean isWrsEnabled() {
        return prefs.d("wrsstatus", true);
    }

    public static boolean isCustomCategory(int categoryId) {
        return prefs.d("pc_custom_category_" + categoryId, false);
    }

    public static int countCustomCategories(List categories) {
        int count = 0;
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            // Entries must be Integer; an id listed twice is counted twice.
            if (isCustomCategory(((Integer) it.next()).intValue())) {
                count++;
            }
        }
        return count;
    }

    public static int getPcLevel() {
        return prefs.e(0, "pclevel");
    }

    /** The website filter (parental controls) is on: the same switch as isPcEnabled. */
    public static boolean isFilterEnabled() {
        return isPcEnabled();
    }

    /** The website filter's level (9 = custom categories): the same as getPcLevel. */
    public static int getFilterMode() {
        return getPcLevel();
    }

    /** Web threat protection (the web reputation check) is on. */
    public static boolean isWtpEnabled() {
        return isWrsEnabled();
    }

    public static boolean isPcEnabled() {
        return prefs.d("pcstatus", false);
    }

    public static boolean isVpnEnabled() {
        return prefs.d("vpn_status", false);
    }

    public static boolean isWifiCheckerEnabled() {
        // MMKV's SharedPreferences getBoolean returns true here while the key is unset.
        return prefs.getBoolean("wificheckerstatus", true);
    }

    // Fills the in-memory selection from the stored flags when it is still empty
    public static void loadCustomCategories() {
        ArrayList selectedIds = IconConstants.selectedIds;
        synchronized (selectedIds) {
            // Only an empty list is refilled; once any id is present, the stored flags are not
            // read here again.
            if (selectedIds.size() == 0) {
                for (int loop = 0; loop <= 255; loop++) {
                    if (isCustomCategory(loop) && !IconConstants.selectedIds.contains(loop)) {
                        IconConstants.selectedIds.add(loop);
                    }
                }
            }
        }
    }

    public static void setWrsEnabled(boolean enabled) {
        prefs.r("wrsstatus", enabled);
    }

    public static void setCustomCategory(Integer categoryId, boolean selected) {
        // Loading first matters: adding to a still-empty list would make it non-empty, so later
        // loads would skip it and the other stored selections would be missing from memory.
        loadCustomCategories();
        prefs.r("pc_custom_category_" + categoryId, selected);
        if (selected) {
            if (!IconConstants.selectedIds.contains(categoryId)) {
                IconConstants.selectedIds.add(categoryId);
            }
        } else {
            // categoryId is an Integer, so this removes that value rather than the element at that
            // index.
            IconConstants.selectedIds.remove(categoryId);
        }
    }
}
