/*
 * Treats the Enter key (code 66) in a dialog as a submit: it hands the dialog and its text field
 * to the about page's submitInput and returns true to consume the key. Any other key returns
 * false, so the dialog handles it as usual.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

public final class EnterKeyDismissListener implements DialogInterface.OnKeyListener {
    public final AboutPageActivity activity;
    public final EditText editText;

    public EnterKeyDismissListener(AboutPageActivity aboutPageActivity, EditText editText) {
        this.activity = aboutPageActivity;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        String str = AboutPageActivity.TAG;
        AboutPageActivity aboutPageActivity = this.activity;
        boolean z = false;
        if (i != 66) {
            aboutPageActivity.getClass();
        } else {
            aboutPageActivity.submitInput(dialogInterface, this.editText);
            z = true;
        }
        return z;
    }
}
