/*
 * Dismisses the intro price dialog and then finishes the popup activity when a dialog button is
 * pressed.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class IntroPriceDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final IntroPricePopActivity activity;

    public IntroPriceDialogClickListener(IntroPricePopActivity introPricePopActivity, int i) {
        this.type = i;
        this.activity = introPricePopActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        IntroPricePopActivity introPricePopActivity = this.activity;
        // Case 0 and every other type take the same steps, so neither the type nor the button
        // index changes the outcome.
        switch (this.type) {
            case 0:
                int i2 = IntroPricePopActivity.DEFAULT_CODE;
                RuntimeHelpers.j(introPricePopActivity, "this$0");
                // The dialog is dismissed before finish so its window is removed ahead of the
                // activity's own teardown.
                dialogInterface.dismiss();
                introPricePopActivity.finish();
                return;
            default:
                RuntimeHelpers.j(introPricePopActivity, "this$0");
                dialogInterface.dismiss();
                introPricePopActivity.finish();
                return;
        }
    }
}
