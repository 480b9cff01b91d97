/*
 * Drives a PermissionJumpActivity through one of two jobs chosen by mode. Mode 0 watches, on the
 * thread that runs it, for the permission the activity is waiting on; any other mode relaunches
 * the activity. Mode 0 checks once a second while isActive stays true. When the permission shows
 * as granted, it clears isActive and posts a mode-1 instance to the main looper 300 ms later.
 * Because mode 0 sleeps in a loop, running it on the main thread would stall the UI.
 */
package permission.jump;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationSettings;

import com.pelsavio.tmmssuite.consumer.mitarix.permission.PermissionJumpActivity;

import app.core2.AppGlobals;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;

public final class PermissionJumpRunnable implements Runnable {

    public final int mode;

    public final PermissionJumpActivity activity;

    public PermissionJumpRunnable(PermissionJumpActivity permissionJumpActivity, int i10) {
        this.mode = i10;
        this.activity = permissionJumpActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PermissionJumpActivity permissionJumpActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Polls once a second until the requested permission is granted, then reopens the activity
                while (permissionJumpActivity.isActive) {
                    boolean granted;
                    // Code 301 checks overlay drawing, 302 checks notification-listener access and
                    // 303 checks that notifications are enabled. Any other code counts as granted
                    // at once, so the loop relaunches after one pass.
                    switch (permissionJumpActivity.permissionType) {
                        case 301:
                            granted = PermissionUtils2.canDrawOverlays(permissionJumpActivity);
                            break;
                        case 302:
                            granted = PermissionUtils2.isNotificationListenerEnabled(permissionJumpActivity);
                            break;
                        case 303: {
                            Context context = AppGlobals.appContext;
                            com.google.gson.internal.bind.RuntimeHelpers.g(context);
                            granted = new NotificationSettings(context).areNotificationsEnabled();
                            break;
                        }
                        default:
                            granted = true;
                            break;
                    }
                    if (granted) {
                        // Cleared before posting, so the while test fails after this pass's sleep
                        // and exactly one relaunch is posted.
                        permissionJumpActivity.isActive = false;
                        new Handler(Looper.getMainLooper()).postDelayed(new PermissionJumpRunnable(permissionJumpActivity, 1), 300L);
                    }
                    // Exceptions from the sleep, interrupts included, are swallowed; the loop just
                    // checks isActive again.
                    try {
                        AppUtils.sleep(1000);
                    } catch (Exception e10) {
                    }
                }
                return;
            default:
                // Reached for mode 1 and any other value except 0. When posted by mode 0, this
                // runs on the main thread and starts the activity again from itself.
                permissionJumpActivity.startActivity(new Intent(permissionJumpActivity, PermissionJumpActivity.class));
                return;
        }
    }
}
