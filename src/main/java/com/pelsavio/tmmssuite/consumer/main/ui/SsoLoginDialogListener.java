/*
 * A dialog button press dismisses the dialog and then finishes SsoLoginActivity. Both branches do
 * the same, so the index given at construction does not change the outcome.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

public final class SsoLoginDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final SsoLoginActivity activity;

    public SsoLoginDialogListener(SsoLoginActivity fl, int index) {

        this.index = index;
        this.activity = fl;
    }

    @Override
    public final void onClick(DialogInterface name, int ys) {
        switch (this.index) {
            case 0:
                name.dismiss();
                this.activity.finish();
                break;
            default:
                name.dismiss();
                this.activity.finish();
                break;
        }
    }
}
