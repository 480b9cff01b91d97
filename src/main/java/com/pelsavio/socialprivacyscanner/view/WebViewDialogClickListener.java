/*
 * Dialog button listener shared by two screens, with an untyped target whose class depends on the
 * action. Actions 0 and 1 both dismiss the dialog and then call FragmentCacheHelper.backToLogin
 * with the FacebookWebViewFragment's fragment manager and two zeros. Any other action passes the
 * click, unchanged, to PrivacyScannerMainEntry.onDialogClick.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.content.DialogInterface;

import com.pelsavio.socialprivacyscanner.manager.FragmentCacheHelper;

public final class WebViewDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;

        Object target = this.target;

        switch (action) {
            case 0:
                dialog.dismiss();
                // The dialog is closed first, and only then is the fragment manager used to return
                // to login.
                FragmentCacheHelper.backToLogin(((FacebookWebViewFragment) target).getFragmentManager(), 0, 0);
                break;
            case 1:
                dialog.dismiss();
                FragmentCacheHelper.backToLogin(((FacebookWebViewFragment) target).getFragmentManager(), 0, 0);
                break;
            default:
                // Here the target must be a PrivacyScannerMainEntry, and that handler is
                // responsible for any dismissing.
                PrivacyScannerMainEntry.onDialogClick((PrivacyScannerMainEntry)target, dialog, which);
                break;
        }
    }

    public WebViewDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    public final Object target;
    public final int action;

}
