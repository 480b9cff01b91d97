/*
 * Routes key presses from a custom alert dialog to one of two static key handlers on
 * PrivacyItemAdapter. The constructor captures the adapter, a message, an item list and the
 * dialog, and onKey passes all of these plus the key event to the chosen handler.
 */
package com.pelsavio.socialprivacyscanner.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.pelsavio.socialprivacyscanner.view.CustomAlertDialog;

import java.util.List;

public final class AdapterDialogKeyListener implements DialogInterface.OnKeyListener {
    public final PrivacyItemAdapter adapter;
    public final CustomAlertDialog dialog;
    public final List items;
    public final String message;
    /**
     * Selects the handler: 0 goes to handleDefaultPageKey, and every other value, negative ones
     * included, goes to handleOtherPageKey.
     */
    public final int mode;

    public AdapterDialogKeyListener(PrivacyItemAdapter adapter, String message, List items, CustomAlertDialog dialog, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.message = message;
        this.items = items;
        this.dialog = dialog;
    }

    /**
     * Returns the handler's result unchanged; for DialogInterface.OnKeyListener, true marks the
     * key as consumed.
     */
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        switch(this.mode) {
            case 0:
                return PrivacyItemAdapter.handleDefaultPageKey(this.adapter, this.message, this.items, this.dialog, dialogInterface, keyCode, keyEvent);
            default:
                return PrivacyItemAdapter.handleOtherPageKey(this.adapter, this.message, this.items, this.dialog, dialogInterface, keyCode, keyEvent);
        }
    }
}
