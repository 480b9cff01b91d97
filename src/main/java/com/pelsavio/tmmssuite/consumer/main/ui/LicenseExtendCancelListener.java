/*
 * Finishes LicenseExtend when its dialog is cancelled. Both branches call finish, so the index
 * given at construction does not change the outcome.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

public final class LicenseExtendCancelListener implements DialogInterface.OnCancelListener {
    public final int index;
    public final LicenseExtend extend;

    public LicenseExtendCancelListener(LicenseExtend fl, int index) {

        this.index = index;
        this.extend = fl;
    }
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (index) {
            case 0:
                extend.finish();
                break;
            default:
                extend.finish();
                break;
        }
    }
}
