/*
 * Builds a click handler that calls createShortcut on the EvriVoActivity it was given, whatever
 * action code it holds.
 */
package app.evrivo;

import android.view.View;

import com.pelsavio.billingsecurity.ui.EvriVoActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final EvriVoActivity activity;
    public final int action;

    public ActivityClickListener(EvriVoActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        // Case 0 and default share one branch, so the stored action value never changes what a
        // click does.
        switch (this.action) {
            case 0:
            default:
                str = EvriVoActivity.TAG;
                this.activity.createShortcut();
                return;
        }
    }
}
