/*
 * Holds the MMKV store with ID try_more_apps, opened once when the class loads, and reads the
 * promote-notification time from it, returning 0 when no time is stored.
 */
package app.promo;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;

public abstract class TryMoreAppsPrefs {
    public static final MMKV prefs;

    static {
        MMKV mmkv = MMKV.mmkvWithID("try_more_apps");
        RuntimeHelpers.g(mmkv);
        prefs = mmkv;
    }

    public final static long getPromoteTime() {
        return prefs.getLong("time_for_promote_notification", 0L);
    }
}
