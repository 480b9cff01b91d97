/*
 * Checks whether installing from unknown sources is allowed, returning 12 when the setting permits
 * it and 11 otherwise.
 */
package app.check;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.core2.DeviceUtils;
import app.scan.listener.DataEventHandler;

public final class UnknownSourceCheck implements DataEventHandler {
    public final long scanId;

    public UnknownSourceCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        // Only API 25 and lower read the install_non_market_apps secure setting, defaulting to 0,
        // and log its value. On newer releases this method always returns 11.
        if (Build.VERSION.SDK_INT <= 25) {
            Context context = AppGlobals.appContext;
            String tag = DeviceUtils.TAG;
            int value = Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", 0);
            AppLogger.log("Settings.Secure.INSTALL_NON_MARKET_APPS: " + value);
            if (value != 0) {
                return 12;
            }
        }
        return 11;
    }

    @Override
    public final String getTitle() {
        return "UnknownSource";
    }
}
