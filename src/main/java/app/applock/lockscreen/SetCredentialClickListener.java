/*
 * Opens the screen for setting an app lock credential and logs the tap. Mode 0 starts the PIN-code
 * activity and records a set-PIN click; any other mode starts the pattern activity and records a
 * set-pattern click. Each click is tagged with canonicalName.
 */
package app.applock.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPatternActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class SetCredentialClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    /**
     * Passed unchanged to the Firebase tracker as the label of the logged click.
     */
    public final String canonicalName;

    public SetCredentialClickListener(Context context, String canonicalName, int mode) {
        this.mode = mode;
        this.context = context;
        this.canonicalName = canonicalName;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        String canonicalName = this.canonicalName;
        Context context = this.context;
        switch (mode) {
            case 0:
                int stateNone = ApplockScreenViewOIDC.STATE_NONE;
                // FLAG_ACTIVITY_NEW_TASK (268435456) lets the start succeed when the stored
                // context is not an Activity. The click is logged only after startActivity
                // returns.
                context.startActivity(new Intent(context, APPLockPincodeActivity.class).addFlags(268435456));
                FireBaseTracker.getInstance(context).trackSetPinClick(canonicalName);
                return;
            default:
                int stateNone2 = ApplockScreenViewOIDC.STATE_NONE;
                context.startActivity(new Intent(context, APPLockPatternActivity.class).addFlags(268435456));
                FireBaseTracker.getInstance(context).trackSetPatternClick(canonicalName);
                return;
        }
    }
}
