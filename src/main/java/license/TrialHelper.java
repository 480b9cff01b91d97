package license;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;

/**
 * Records that the user opened the trial offer from the main screen: the time of the last launch
 * ("trial_launch_time") and how many launches there were ("trial_launch_count").
 */
public final class TrialHelper {
    private TrialHelper() {
    }

    public static void onTrialLaunch(Context context) {
        MMKV prefs = AppPrefs.sharedPrefs;
        int count = prefs.getInt("trial_launch_count", 0) + 1;
        prefs.putInt("trial_launch_count", count);
        prefs.putLong("trial_launch_time", System.currentTimeMillis());
        TmmsLogger2.debugTagged("TrialHelper", "trial launched from " + context.getClass().getSimpleName() + ", count " + count);
    }
}
