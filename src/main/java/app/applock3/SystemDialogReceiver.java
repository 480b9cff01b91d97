/*
 * Replays a held app-launch event once the user presses Home or opens Recents. onReceive accepts
 * only CLOSE_SYSTEM_DIALOGS broadcasts whose reason is "recentapps" or "homekey". It then
 * re-enables self-lock, clears SelfLockManager.skipLock and pending, passes pendingEvent to
 * AppLockManager.onAppEvent and sets AppLockPrefs.firstRun.
 */
package app.applock3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.applock2.AppLockPrefs;

import jalnobex.A11yEventInfo;

import text.StringUtils2;

public final class SystemDialogReceiver extends BroadcastReceiver {
    /** Set while an app-launch event is held back until the system dialog goes away. */
    public static volatile boolean pending = false;
    /** The held app-launch event, replayed when the system dialog is closed. */
    public static volatile A11yEventInfo pendingEvent = null;

    public final AppLockManager listener;

    public SystemDialogReceiver(AppLockManager appLockManager) {
        this.listener = appLockManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String stringExtra;
        // A null intent, another action or a missing reason extra leaves every flag unchanged.
        if (StringUtils2.stringEquals(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS", false) && intent != null && (stringExtra = intent.getStringExtra("reason")) != null) {
            Log.d("ExitSysKeyReceiver", "onReceive: " + stringExtra + " ");
            // The hash picks a candidate and equals confirms it, because other reasons can share a
            // hash; any other reason returns before any state changes.
            switch (stringExtra.hashCode()) {
                case 350448461:
                    if (!stringExtra.equals("recentapps")) {
                        return;
                    }
                    break;
                case 1092716832:
                    if (!stringExtra.equals("homekey")) {
                        return;
                    }
                    break;
                default:
                    return;
            }
            AppLockPrefs.setSelfLockDisabled(false);
            if (SelfLockManager.INSTANCE != null) {
                SelfLockManager.skipLock = false;
            }
            SystemDialogReceiver.pending = false;
            A11yEventInfo a11yEventInfo = SystemDialogReceiver.pendingEvent;
            // The held event is replayed at most once and then dropped; when none is held, only
            // the flags change.
            if (a11yEventInfo != null) {
                this.listener.onAppEvent(a11yEventInfo);
                SystemDialogReceiver.pendingEvent = null;
            }
            AppLockPrefs.firstRun.set(true);
        }
    }
}
