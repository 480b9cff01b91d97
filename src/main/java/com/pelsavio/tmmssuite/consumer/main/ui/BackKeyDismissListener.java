/*
 * Dismisses a dialog when the back key (code 4) arrives and consumes every key by returning true.
 * All three type branches do the same thing, so the constructor argument does not change the
 * behaviour.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final int type;

    public BackKeyDismissListener(int i) {
        this.type = i;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.type) {
            case 0:
                if (i == 4) {
                    dialogInterface.dismiss();
                }
                // Returning true for non-back keys too keeps them from reaching the dialog's own
                // key handling.
                return true;
            case 1:
                if (i == 4) {
                    dialogInterface.dismiss();
                }
                return true;
            default:
                if (i == 4) {
                    dialogInterface.dismiss();
                }
                return true;
        }
    }
}
