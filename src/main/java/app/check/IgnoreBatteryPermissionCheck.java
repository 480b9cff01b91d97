/*
 * Checks the battery-optimization exemption after recording the scan id. It returns 11 only when
 * the app can request the exemption but is not yet ignoring optimizations. Otherwise, including
 * when the request is not possible, it returns 10.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.icon.PermissionUtils2;
import app.scan.listener.DataEventHandler;

public final class IgnoreBatteryPermissionCheck implements DataEventHandler {
    public final long scanId;

    public IgnoreBatteryPermissionCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        int result = 10;
        if (PermissionUtils2.canRequestIgnoreBatteryOptimizations(AppGlobals.appContext)) {
            if (!PermissionUtils2.isIgnoringBatteryOptimizations(AppGlobals.appContext)) {
                result = 11;
            }
        }
        return result;
    }

    @Override
    public final String getTitle() {
        return "IgnoreBatteryPermission";
    }
}
