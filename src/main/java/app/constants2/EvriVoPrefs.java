/*
 * Keeps Pay Guard app lists and per-app switches in one MMKV store named "evrivo_preference". The
 * "other" apps are stored as a count plus one string entry per index. Per-app switches are plain
 * booleans keyed by package name, and the two key sets record every non-empty key that has been
 * read or written.
 */
package app.constants2;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;

public abstract class EvriVoPrefs {
    public static final HashSet keysA = new HashSet();
    public static final HashSet keysB = new HashSet();
    /**
     * Shared by every method. Flags and the indexed "OthersApp" entries live side by side in this
     * one store.
     */
    public static final MMKV prefs = MMKV.x("evrivo_preference");

    /**
     * Entries are read from "OthersApp0" up to the stored count. Reading stops early at the first
     * missing or empty entry, so an empty set comes back when no count was ever saved.
     */
    public static synchronized HashSet loadOtherApps() {
        HashSet hashSet = new HashSet();
        int count = prefs.getInt("otherscount", 0);
        for (int i = 0; i < count; i++) {
            String string = prefs.getString("OthersApp" + String.valueOf(i), "");
            if (string == null || string.length() == 0) {
                break;
            }
            hashSet.add(string);
        }
        return hashSet;
    }

    /**
     * Entries go in the set's iteration order. Entries left from an earlier, larger set keep their
     * keys, but loading never reads them because it stops at the new count.
     */
    public static synchronized void saveOtherApps(HashSet hashSet) {
        for (int i = 0; i < hashSet.size(); i++) {
            prefs.putString("OthersApp" + String.valueOf(i), (String) hashSet.toArray()[i]);
        }
        prefs.putInt("otherscount", hashSet.size());
    }

    /**
     * A finance-category app is on the Pay Guard list unless the user removed it (its flag false);
     * the same for shopping apps. The "other" apps are the stored set (also called the trusted
     * packages).
     */
    public static boolean isFinanceApp(String packageName) {
        return getFlag(packageName);
    }

    public static boolean isShoppingApp(String packageName) {
        return getOtherFlag(packageName);
    }

    public static HashSet loadTrustedPackages() {
        return loadOtherApps();
    }

    public static void saveTrustedPackages(HashSet packages) {
        saveOtherApps(packages);
    }

    /**
     * An unset key reads as true. getOtherFlag reads the same key in the same store, so the two
     * getters differ only in which key set records the name.
     */
    public static boolean getFlag(String key) {
        if (!TextUtils.isEmpty(key)) {
            keysA.add(key);
        }
        return prefs.getBoolean(key, true);
    }

    public static boolean getOtherFlag(String key) {
        if (!TextUtils.isEmpty(key)) {
            keysB.add(key);
        }
        return prefs.getBoolean(key, true);
    }

    public static void setFlag(String key, boolean enabled) {
        if (!TextUtils.isEmpty(key)) {
            keysA.add(key);
        }
        prefs.putBoolean(key, enabled);
    }

    public static void setOtherFlag(String key, boolean enabled) {
        if (!TextUtils.isEmpty(key)) {
            keysB.add(key);
        }
        prefs.putBoolean(key, enabled);
    }
}
