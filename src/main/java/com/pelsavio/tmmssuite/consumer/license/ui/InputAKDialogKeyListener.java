/*
 * Handles key presses on InputAKActivity dialogs. Modes 0 to 2 dismiss the dialog on Back and
 * consume every key, while any other mode finishes the activity on Back or Search and lets other
 * keys pass through.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class InputAKDialogKeyListener implements DialogInterface.OnKeyListener {
    // Selects which dialog key handler this instance runs.
    public final int type;
    public final InputAKActivity activity;

    public InputAKDialogKeyListener(InputAKActivity inputAKActivity, int i) {
        this.type = i;
        this.activity = inputAKActivity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        int type = this.type;
        Activity activity = this.activity;
        boolean handled = true;
        switch (type) {
            case 0:
                // Key code 4 is KeyEvent.KEYCODE_BACK; returning true for every other key stops it
                // from reaching the dialog's default handling.
                if (i != 4) {
                    return true;
                }
                dialogInterface.dismiss();
                activity.getClass();
                return true;
            case 1:
                if (i != 4) {
                    return true;
                }
                dialogInterface.dismiss();
                return true;
            case 2:
                if (i != 4) {
                    return true;
                }
                dialogInterface.dismiss();
                return true;
            default:
                // Codes 84 and 4 are KEYCODE_SEARCH and KEYCODE_BACK; returning false for any
                // other key lets the dialog process it normally.
                if (keyEvent.getKeyCode() != 84 && keyEvent.getKeyCode() != 4) {
                    handled = false;
                } else {
                    activity.finish();
                }
                return handled;
        }
    }
}
