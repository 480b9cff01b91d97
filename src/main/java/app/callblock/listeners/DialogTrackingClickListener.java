/*
 * Dialog button handler that runs an optional callback, dismisses the dialog and then records an
 * analytics event. The event depends on the mode: 0 records a scam-call tap, and any other value
 * records a contact-deletion tap.
 */
package app.callblock.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import functions.Callback;

public final class DialogTrackingClickListener implements View.OnClickListener {
    /**
     * Only 0 is special; every other value, negatives included, takes the default branch.
     */
    public final int mode;
    public final Callback callback;
    public final AlertDialog dialog;
    public final Context context;

    public DialogTrackingClickListener(Callback callback, AlertDialog alertDialog, Context context, int i) {
        this.mode = i;
        this.callback = callback;
        this.dialog = alertDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AlertDialog alertDialog = this.dialog;
        Callback callback = this.callback;
        Context context = this.context;
        // The event is recorded after the dismiss and even when the callback is null, so every
        // click is counted.
        switch (i) {
            case 0:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                // Uses the stored context to get the tracker instance, so that context must not be
                // null.
                FireBaseTracker.getInstance(context).trackCallblockTapCallScam();
                return;
            default:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                FireBaseTracker.getInstance(context).trackCallblockTapContactDel();
                return;
        }
    }
}
