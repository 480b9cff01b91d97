/*
 * Returns 11 only when parental control and accessibility are both enabled and the app-lock
 * conditions hold. Otherwise it returns 12, after recording the scan id.
 */
package app.check;

import android.content.Context;

import app.coroutine.ActivateEvent;
import app.core2.AppGlobals;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;
import app.parentalcontrol.ParentalControlPrefs;
import app.applock2.AppLockPrefs;
import app.scan.listener.DataEventHandler;

public final class ParentControlCheck implements DataEventHandler {
    public final long scanId;

    public ParentControlCheck(long scanId) {
        this.scanId = scanId;
    }

    @Override
    public final int execute() {
        ActivateEvent.onCheck(this.scanId);
        if (ParentalControlPrefs.isPcEnabled() && PermissionUtils2.isAccessibilityEnabled()) {
            Context context = AppGlobals.appContext;
            // A null context returns 11 without checking app lock. Otherwise app lock must be
            // enabled, overlays must be allowed or exempt, and usage-stats access must be granted.
            if (context == null || AppLockPrefs.isEnabled() && (PermissionUtils2.canDrawOverlays(context) || AppUtils.isOverlayExempt()) && PermissionUtils2.hasUsageStatsAccess(context)) {
                return 11;
            }
        }
        return 12;
    }

    @Override
    public final String getTitle() {
        return "ParentControl";
    }
}
