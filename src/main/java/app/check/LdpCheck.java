/*
 * Returns 11 only when the required permissions and usage-stats access are granted and LdpUtils
 * reports both permission and an active premium state. Any missing condition gives 12.
 */
package app.check;

import android.content.Context;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.icon.PermissionUtils2;
import app.scan.listener.DataEventHandler;
import app.setup.LdpUtils;
import app.shield.NetworkUtils;

public final class LdpCheck implements DataEventHandler {
    public final long scanId;

    public LdpCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        Context context = AppGlobals.appContext;
        // The flag starts at 1, so a null app context skips the permission checks and counts as
        // granted. The outcome then rests on LdpUtils alone.
        int permissionsGranted = 1;
        if (context != null) {
            if (!PermissionUtils2.hasRequiredPermissions(context) || !PermissionUtils2.hasUsageStatsAccess(context)) {
                permissionsGranted = 0;
            }
        }
        if (!(permissionsGranted != 0 && LdpUtils.hasPermission() && LdpUtils.isLdpPremiumActive())) {
            return 12;
        }
        return 11;
    }

    @Override
    public final String getTitle() {
        return "Ldp";
    }
}
