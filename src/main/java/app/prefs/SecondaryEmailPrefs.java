/*
 * Static helpers over the "secondary_email_preference" MMKV store. Key counting, removal and
 * migration are serialized by locking on the store-name literal.
 */
package app.prefs;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class SecondaryEmailPrefs {
    public static final MMKV preferences = MMKV.x("secondary_email_preference");
    public final Context appContext;

    public SecondaryEmailPrefs(Context context) {
        this.appContext = context.getApplicationContext();
    }
    public static boolean isFakeAddress(String str) {
        // Only these two exact strings match; a null argument throws NullPointerException.
        return str.equals("fake1") || str.equals("fake2");
    }

    public static int getKeyCount() {
        int i;
        // String literals are interned, so every block locking on this literal shares one monitor.
        synchronized ("secondary_email_preference") {
            String[] allKeys = preferences.allKeys();
            i = allKeys != null ? allKeys.length : 0;
        }
        return i;
    }
    public static void removeKey(String str) {
        synchronized ("secondary_email_preference") {
            preferences.y(str);
        }
    }
    /**
     * Returns -2 when str2 already holds a value, leaving both keys alone. Otherwise it calls
     * removeKey(str), which re-enters the same monitor. It returns 0 if str held nothing (read as
     * -1); otherwise it copies the value to str2 and returns 1. Example: str=5, str2 unset gives
     * str2=5 and 1. A null str returns 0.
     */
    public static int migrateKey(String str, String str2) {
        synchronized ("secondary_email_preference") {
            if (str != null) {
                long j = preferences.getLong(str, -1L);
                if (preferences.getLong(str2, -1L) != -1) {
                    return -2;
                }

                removeKey(str);
                if (-1 == j) {
                    return 0;
                }
                preferences.putLong(str2, j);
                return 1;
            }
            return 0;
        }
    }



}
