/*
 * Records the scan id, then returns 11 when PermissionUtils2 reports notification-listener access
 * enabled for the app context, and 12 otherwise.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.icon.PermissionUtils2;
import app.scan.listener.DataEventHandler;

public final class ScanPermissionCheck implements DataEventHandler {
    public final long scanId;

    public ScanPermissionCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        return PermissionUtils2.isNotificationListenerEnabled(AppGlobals.appContext) ? 11 : 12;
    }

    @Override
    public final String getTitle() {
        return "ScanPermission";
    }
}
