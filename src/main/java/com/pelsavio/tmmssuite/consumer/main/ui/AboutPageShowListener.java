/*
 * When the about page's password dialog appears, this focuses its text field and posts a task on
 * that field that asks the input method service to show the keyboard after 500 ms.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.core2.TmmsLogger2;
import app.runner.TaskRunnable;

public final class AboutPageShowListener implements
        DialogInterface.OnShowListener {

    public final AboutPageActivity activity;

    public final EditText input;

    public AboutPageShowListener(AboutPageActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final View finalInput = input;

        Context context = this.activity;
        TmmsLogger2.debugMessage("onShow");
        // Any exception only prints a stack trace, so the dialog stays shown but the keyboard may
        // not open.
        try {
            finalInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
            // A null service means no keyboard task is posted, and the field keeps focus only.
            if (inputMethodManager != null) {
                // Show the keyboard once the dialog has settled
                finalInput.postDelayed(new TaskRunnable(9, inputMethodManager, finalInput), 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
