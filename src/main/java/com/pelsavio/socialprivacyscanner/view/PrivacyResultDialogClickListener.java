/*
 * Hands a dialog button click, with the dialog, the button index and the bound fragment, to a
 * static PrivacyResultFragment handler. Action 0 selects onNetworkErrorDialogDismiss, and every
 * other value selects onErrorDialogDismiss, which is left to handle the dialog.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.content.DialogInterface;

public final class PrivacyResultDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                PrivacyResultFragment.onNetworkErrorDialogDismiss(fragment, dialog, which);
                break;
            default:
                PrivacyResultFragment.onErrorDialogDismiss(fragment, dialog, which);
                break;
        }
    }

    public PrivacyResultDialogClickListener(PrivacyResultFragment fragment , int action) {
        this.action = action;
        this.fragment = fragment;
    }

    public final int action;

    public final PrivacyResultFragment fragment;

}
