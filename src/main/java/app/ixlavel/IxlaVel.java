/*
 * Holds the MMKV store named saver_report and reads status codes from it as SettingState values.
 * getInstance creates one shared instance under the class lock and, only on that first creation,
 * registers the store with ViewFinder when a context has been set.
 */
package app.ixlavel;

import android.content.Context;

import app.settings2.SettingState;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public final class IxlaVel {
    public static IxlaVel instance;
    public static Context context;
    public static final MMKV store = MMKV.mmkvWithID("saver_report");

    public static synchronized IxlaVel getInstance() {
        if (instance == null) {
            instance = new IxlaVel();
            // context must be set before the first getInstance call; once instance exists this
            // block is skipped, so a context set later never gets the store registered.
            Context context = IxlaVel.context;
            if (context != null) {
                ViewFinder.registerStore(context, "saver_report", store);
            }
        }
        return instance;
    }

    // Maps the stored status code to its state; unknown codes count as unavailable.
    public static SettingState getStatus(String key) {
        // A missing key reads as 0; for example a stored 3 gives executed, 4 gives userupdated,
        // and 0 or 7 give unavaiable.
        int value = store.getInt(key, 0);
        SettingState settingState = SettingState.unavaiable;
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            return settingState;
                        }
                        return SettingState.userupdated;
                    }
                    return SettingState.executed;
                }
                return SettingState.stopped;
            }
            return SettingState.started;
        }
        return settingState;
    }
}
