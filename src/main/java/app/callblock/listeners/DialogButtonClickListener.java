/*
 * Click handler for an alert dialog button that first runs an optional callback with the dialog
 * and then dismisses it. The mode is stored and switched on, but every case, including the default
 * for unknown modes, runs the same two steps in the same order. So the callback always sees the
 * dialog before it is dismissed.
 */
package app.callblock.listeners;

import android.app.AlertDialog;
import android.view.View;

import functions.Callback;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch. No mode changes the outcome, so any int is accepted.
     */
    public final int mode;
    /**
     * May be null, in which case a click only dismisses the dialog.
     */
    public final Callback callback;
    /**
     * Must not be null: each branch calls dismiss on it without a check.
     */
    public final AlertDialog dialog;

    public DialogButtonClickListener(Callback callback, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.callback = callback;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AlertDialog alertDialog = this.dialog;
        Callback callback = this.callback;
        // Example: mode 3 with a null callback skips the invoke and only dismisses. Mode 9 falls
        // to the default and does the same as mode 0.
        switch (i) {
            case 0:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
            case 1:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
            case 2:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
            case 3:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
            case 4:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
            case 5:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
            default:
                if (callback != null) {
                    callback.invoke(alertDialog);
                }
                alertDialog.dismiss();
                return;
        }
    }
}
