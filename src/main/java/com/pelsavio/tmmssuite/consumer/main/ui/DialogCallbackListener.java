package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key handling for dialogs that may be closed only by their buttons (AlertDialogBuilder takes it as
 * its callbackListener): the search key is swallowed so it can't close or cover the dialog; with
 * kind 3 (the licence transfer confirmation) the back key is swallowed as well.
 */
public final class DialogCallbackListener implements DialogInterface.OnKeyListener {
    public final int kind;

    public DialogCallbackListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return this.kind == 3 && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
