/*
 * On the broadcast sent when system dialogs close, checks the "reason" extra and calls
 * ViewFinder.launchPackageCheck with the screen name given at construction only when that reason
 * is "homekey".
 */
package app.applock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsavio.tmmssuite.tracker.ViewFinder;

import text.StringUtils2;

public final class HomeKeyReceiver2 extends BroadcastReceiver {
    public final String screenName;

    public HomeKeyReceiver2(String str) {
        this.screenName = str;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = null;
        if (StringUtils2.stringEquals(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS", false) && intent != null) {
            action = intent.getStringExtra("reason");
            // The hash comparison only rules other reasons out early; the equals call confirms the
            // match. A missing reason extra does nothing.
            if (action != null && action.hashCode() == 1092716832 && action.equals("homekey")) {
                ViewFinder.launchPackageCheck(this.screenName);
            }
        }
    }
}
