/*
 * Reports whether the app may draw over other apps. After recording the scan id, execute returns
 * 10 when PermissionUtils2.canDrawOverlays allows it for the app context, and 11 otherwise.
 */
package app.check;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.icon.PermissionUtils2;
import app.scan.listener.DataEventHandler;

public final class DrawOverPermissionCheck implements DataEventHandler {
    public final long scanId;

    public DrawOverPermissionCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (PermissionUtils2.canDrawOverlays(AppGlobals.appContext)) {
            return 10;
        }
        return 11;
    }

    @Override
    public final String getTitle() {
        return "DrawOverPermission";
    }
}
