package tasks;

import android.content.Context;
import android.os.Build;

import app.core2.AppLogger;

/**
 * Work after an upgrade from a version before 8.0.0 (kind 3): the SharedPreferences files whose
 * values were moved into MMKV stores are deleted.
 */
public final class UpgradeTask implements Runnable {
    private static final String[] MIGRATED = {
            "share_preference", "SHAREDPREFS_APP_LOCKED", "cached_app_category_pref", "premium_sharedprefs_summary",
            "ReferralParamsFile", "secondary_email_preference", "evrivo_preference"
    };

    private final Context context;
    private final int kind;

    public UpgradeTask(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3 || Build.VERSION.SDK_INT < 24) {
            return;
        }
        for (String name : MIGRATED) {
            boolean deleted = context.deleteSharedPreferences(name);
            AppLogger.debugTagged("UpgradeTask", "delete " + name + ": " + deleted);
        }
    }
}
