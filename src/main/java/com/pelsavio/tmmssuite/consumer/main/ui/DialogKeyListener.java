/*
 * Handles keys for several dialogs, with behaviour chosen by a mode number. Modes 0 and 1 dismiss
 * on back and consume every key. Mode 5 consumes only the search key. Any other mode finishes the
 * host's activity on search and passes all keys on.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements
        DialogInterface.OnKeyListener {

    public final int mode;

    /**
     * Null when built with the one-argument constructor, and only the default branch reads it, so
     * that constructor fits modes 0, 1 and 5 only.
     */
    public final MainUIHelper host;


    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0 :
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            case 1 :
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            case 5 :
                // No host: the search key is consumed so it can't close the "please wait" dialog.
                return keyCode == KeyEvent.KEYCODE_SEARCH;
            default :
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    host.entry.finish();
                }
                return false;
        }
    }

    public DialogKeyListener(int mode) {
        this(null, mode);
    }

    public DialogKeyListener(MainUIHelper dialogState, int mode) {
        this.mode = mode;
        host = dialogState;
    }
}
