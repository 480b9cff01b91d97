/*
 * Records the scan id and reads the adb_enabled global setting, defaulting to 0 when it is absent.
 * It logs the value, then returns 12 for any nonzero value and 11 for 0.
 */
package app.check;

import android.content.Context;
import android.provider.Settings;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.core2.AppLogger;
import app.core2.DeviceUtils;
import app.scan.listener.DataEventHandler;

public final class UsbDebugCheck implements DataEventHandler {
    public final long scanId;

    public UsbDebugCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        Context context = AppGlobals.appContext;
        String tag = DeviceUtils.TAG;
        int value = Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0);
        AppLogger.log("Settings.Global.ADB_ENABLED: " + value);
        return value != 0 ? 12 : 11;
    }

    @Override
    public final String getTitle() {
        return "UsbDebug";
    }
}
