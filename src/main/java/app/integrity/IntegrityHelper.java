/*
 * Keeps the last integrity check result and its age in MMKV, and shares the running timeout timer
 * with DelayedAction through activeTimer.
 */
package app.integrity;

import android.os.CountDownTimer;

import androidx.recyclerview.widget.IntegrityCheckCallback;

import com.tencent.mmkv.MMKV;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;

public final class IntegrityHelper {
    /**
     * Written here only by DelayedAction: kind 1 cancels and replaces it, and kind 0 clears it
     * when it fires.
     */
    public static CountDownTimer activeTimer = null;
    public final IntegrityCheckListener listener = new IntegrityCheckListener(this);
    public final IntegrityCheckCallback recyclerAdapter = new IntegrityCheckCallback(this);
    public IntegrityCheckCallback sessionAdapter;

    public static boolean isBasicIntegrity() {
        // Defaults to true, so a device with no recorded result counts as passing.
        boolean result = AppPrefs.sharedPrefs.getBoolean("last_safetynet_basicintegrity", true);
        TmmsLogger2.errorTagged("IntegrityHelper", "isBasicIntegrity: " + result);
        return result;
    }

    public static boolean isCheckExpired() {
        if (!isBasicIntegrity()) {
            MMKV mmkvWithID = AppPrefs.sharedPrefs;
            // A failing result forces expiry once: the flag starts true and is cleared here, so
            // later calls fall through to the age check.
            if (mmkvWithID.getBoolean("is_integrity_init_update_need", true)) {
                mmkvWithID.putBoolean("is_integrity_init_update_need", false);
                return true;
            }
        }
        long j = AppPrefs.sharedPrefs.getLong("last_safetynet_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        long j2 = currentTimeMillis - j;
        // 5184000000 ms is 60 days. With no recorded time the last value is 0, so the result
        // counts as expired; a clock set backwards gives a negative duration, which is not
        // expired.
        boolean z = j2 > 5184000000L;
        TmmsLogger2.errorTagged("IntegrityHelper", "check result expired?" + z + ", current:" + currentTimeMillis + ", last:" + j + ", duration:" + j2);
        return z;
    }

    public static void updateBasicIntegrity(boolean z) {
        TmmsLogger2.errorTagged("IntegrityHelper", "update basicIntegrity: " + z);
        AppPrefs.sharedPrefs.putBoolean("last_safetynet_basicintegrity", z);
    }
}
