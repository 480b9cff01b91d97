/*
 * Reacts to the system broadcast that closes system dialogs: when its reason extra is homekey, it
 * runs ViewFinder.launchPackageCheck with the tracking source given at construction.
 */
package app.applock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.tracker.ViewFinder;

import text.StringUtils2;

public final class HomeKeyReceiver extends BroadcastReceiver {
    public final String trackingSource;

    public HomeKeyReceiver(String trackingSource) {
        this.trackingSource = trackingSource;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (StringUtils2.isEqual(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS", false)
                && intent != null) {
            String reason = intent.getStringExtra("reason");
            // A null reason or any other reason does nothing; the equals test admits only homekey.
            if (reason != null && reason.hashCode() == 1092716832 && reason.equals("homekey")) {
                ViewFinder.launchPackageCheck(this.trackingSource);
            }
        }
    }
}
