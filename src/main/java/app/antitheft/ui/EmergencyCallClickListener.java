/*
 * Click handler for the lock screen's emergency call button that does nothing unless the static
 * LockScreenActivity.emergencyCallEnabled is set. When it is set, the handler marks
 * LockPhoneMonitor.lockSent, starts a BackgroundTask in mode 4 on the activity, and then launches
 * the emergency dialer intent from the activity.
 */
package app.antitheft.ui;

import android.content.Intent;
import android.view.View;

import app.callblock.listeners.BackgroundTask;
import app.core2.TmmsLogger2;
import app.lockscreen.LockPhoneMonitor;

import com.pelsavio.tmmssuite.consumer.antitheft.ui.LockScreenActivity;

public final class EmergencyCallClickListener implements View.OnClickListener {
    public final LockScreenActivity activity;

    @Override
    public void onClick(final View view) {
        if (LockScreenActivity.emergencyCallEnabled) {
            final LockScreenActivity activity = this.activity;
            activity.getClass();
            final String tag = LockScreenActivity.TAG;
            TmmsLogger2.debugTagged(tag, "hideUIForEmergencyCall");
            LockPhoneMonitor.lockSent = true;
            new BackgroundTask(activity, 4).execute(new Void[0]);
            final Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
            intent.setFlags(276824064);
            activity.startActivity(intent);
        }
    }

    public EmergencyCallClickListener(final LockScreenActivity activity) {
        this.activity = activity;
    }
}
