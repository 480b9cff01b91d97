/*
 * Closes the given AppLockHiddenActivity, with no transition, when it receives a
 * CLOSE_SYSTEM_DIALOGS broadcast whose "reason" extra is "homekey". Any other action or reason is
 * ignored.
 */
package app.applock4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.internal.bind.ObjectsUtil;

import com.pelsavio.tmmssuite.applock.screen.AppLockHiddenActivity;

import text.StringUtils2;

public final class HomeKeyReceiver extends BroadcastReceiver {
    public final AppLockHiddenActivity activity;

    public HomeKeyReceiver(AppLockHiddenActivity activity) {
        ObjectsUtil.checkNotNull(activity, "activity");
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, and the intent != null check below keeps the extra
        // lookup off a null intent.
        String action = intent != null ? intent.getAction() : null;
        if (StringUtils2.stringEquals(action, "android.intent.action.CLOSE_SYSTEM_DIALOGS", false) && intent != null) {
            String reason = intent.getStringExtra("reason");
            // The hash comparison is a quick pre-check, and equals decides the match.
            if (reason != null && reason.hashCode() == 1092716832 && reason.equals("homekey")) {
                AppLockHiddenActivity activity = this.activity;
                // Cleared before finishing, the same as mode 0 of AppLockDismissAction.
                activity.notifyOnDestroy = false;
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
