/*
 * Broadcast receiver whose behaviour is chosen by the mode passed at construction. Mode 0 starts
 * MonitorEnsureRunningService with the monitor_ensure action when usage-stats access is granted.
 * Mode 1 shows a long toast reporting whether the super-key request succeeded. Any other mode logs
 * known notification actions and cancels a fixed notification id on the close action.
 */
package jalnobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelsavio.tmmssuite.common.MonitorEnsureRunningService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.shield.NetworkUtils;

public final class ApplicationInitializer extends BroadcastReceiver
{
    public final int mode;
    
    public ApplicationInitializer(final int mode) {
        this.mode = mode;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.mode) {
            // Although listed first, this branch applies only to modes other than 0 and 1. The
            // action checks are separate ifs, but a given action string can match at most one of
            // them.
            default: {
                TmmsLogger2.debugMessage("broadcast onReceive");
                final String action = intent.getAction();
                if (TextUtils.equals("NOTIFICATION_OPEN_DEEPFAKE_ACTION", action)) {
                    TmmsLogger2.debugMessage("NOTIFICATION_OPEN_DEEPFAKE_ACTION");
                }
                if (TextUtils.equals("NOTIFICATION_STOP_ACTION", action)) {
                    TmmsLogger2.debugMessage("NOTIFICATION_STOP_ACTION");
                }
                if (TextUtils.equals("NOTIFICATION_APP_ACTION", action)) {
                    TmmsLogger2.debugMessage("NOTIFICATION_APP_ACTION");
                }
                if (TextUtils.equals("NOTIFICATION_CLOSE_ACTION", action)) {
                    TmmsLogger2.debugMessage("NOTIFICATION_CLOSE_ACTION");
                    NotifyHelpers.cancelNotification(26420, context);
                }
                return;
            }
            case 0: {
                try {
                    // A null context skips the start silently. Any exception from the permission
                    // check is printed.
                    if (context != null && app.icon.PermissionUtils2.hasUsageStatsAccess(context)) {
                        final Intent intent2 = new Intent(context, MonitorEnsureRunningService.class);
                        intent2.setAction("com.pelsavio.tmms.monitor_ensure");
                        try {
                            context.startService(intent2);
                        }
                        catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                return;
            }
            case 1: {
                String s;
                // Any action other than the exact success string, including null, shows the
                // network-error text.
                if ("com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ".equals(intent.getAction())) {
                    s = context.getString(R.string.send_super_key_success);
                }
                else {
                    s = context.getString(R.string.network_error_send_super_key);
                }
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, s, 1).show();
                return;
            }
        }
    }
}
