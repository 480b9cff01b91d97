/*
 * Dialog key listener for IntroPricePopActivity that closes both the dialog and the activity when
 * Back or Search is pressed. Both caseId branches run identical steps, so the id given to the
 * constructor does not change behavior.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class IntroPriceKeyListener implements DialogInterface.OnKeyListener {
    public final int caseId;
    public final IntroPricePopActivity activity;

    public IntroPriceKeyListener(IntroPricePopActivity introPricePopActivity, int i) {
        this.caseId = i;
        this.activity = introPricePopActivity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        IntroPricePopActivity introPricePopActivity = this.activity;
        switch (this.caseId) {
            case 0:
                // RuntimeHelpers.j is called on each argument with its parameter name before any use.
                RuntimeHelpers.j(introPricePopActivity, "this$0");
                RuntimeHelpers.j(dialogInterface, "dialog");
                RuntimeHelpers.j(keyEvent, "event");
                // 84 is KeyEvent.KEYCODE_SEARCH and 4 is KEYCODE_BACK, read from the event rather
                // than from i. Returning true consumes those keys; false leaves every other key to
                // the dialog's default handling.
                if (keyEvent.getKeyCode() == 84 || keyEvent.getKeyCode() == 4) {
                    dialogInterface.dismiss();
                    // The activity is finished after the dialog is dismissed, so one key press
                    // closes both.
                    introPricePopActivity.finish();
                    return true;
                }
                return false;
            default:
                RuntimeHelpers.j(introPricePopActivity, "this$0");
                RuntimeHelpers.j(dialogInterface, "dialog");
                RuntimeHelpers.j(keyEvent, "event");
                if (keyEvent.getKeyCode() == 84 || keyEvent.getKeyCode() == 4) {
                    dialogInterface.dismiss();
                    introPricePopActivity.finish();
                    return true;
                }
                return false;
        }
    }
}
