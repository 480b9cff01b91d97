/*
 * Dialog key listener for TransferLicense. Back dismisses the dialog and, when finishOnBack was
 * passed as true, also finishes the activity. Both caseId branches behave the same.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class TransferLicenseKeyListener implements DialogInterface.OnKeyListener {
    public final int caseId;
    public final boolean finishOnBack;
    public final TransferLicense transferLicense;

    public TransferLicenseKeyListener(int i, TransferLicense transferLicense, boolean z) {
        this.caseId = i;
        this.transferLicense = transferLicense;
        this.finishOnBack = z;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        TransferLicense transferLicense = this.transferLicense;
        boolean z = this.finishOnBack;
        switch (this.caseId) {
            case 0:
                // i is the key code, and 4 is KEYCODE_BACK. Back is always consumed, whether or
                // not the activity finishes; any other key returns false and reaches the dialog's
                // default handling.
                if (i == 4) {
                    dialogInterface.dismiss();
                    if (z) {
                        transferLicense.finish();
                        return true;
                    }
                    return true;
                }
                return false;
            default:
                if (i == 4) {
                    dialogInterface.dismiss();
                    if (z) {
                        transferLicense.finish();
                        return true;
                    }
                    return true;
                }
                return false;
        }
    }
}
