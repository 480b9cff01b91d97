/*
 * Handles the buttons of a license dialog shown over the SSO login activity: it either closes that
 * activity and opens the license transfer page, or lets the activity route onward by its
 * originating page.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.content.Intent;

public final class LicenseDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Any value other than 0 or 2 falls through to the routing branch.
     */
    public final int action;
    public final SsoLoginActivity activity;

    public LicenseDialogClickListener(SsoLoginActivity ssoLoginActivity, int action) {
        this.action = action;
        this.activity = ssoLoginActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int selected = this.action;
        SsoLoginActivity ssoLoginActivity = this.activity;
        // Cases 0 and 2 open the license transfer page, the others continue by the originating page.
        switch (selected) {
            case 0: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                ssoLoginActivity.getClass();
                Intent intent = new Intent();
                intent.setClass(ssoLoginActivity, TransferLicense.class);
                // cancelPending is cleared before finish(), the same order the account-removal
                // listener uses when it closes this activity.
                ssoLoginActivity.cancelPending = false;
                ssoLoginActivity.finish();
                // The launch happens after finish(); a finishing activity is still a valid context
                // for startActivity.
                ssoLoginActivity.startActivity(intent);
                // Each branch dismisses the dialog explicitly after acting.
                dialog.dismiss();
                break;
            }
            case 1: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                // No intent is built here; navigation is left entirely to routeByFromPage on the
                // activity.
                ssoLoginActivity.routeByFromPage();
                dialog.dismiss();
                break;
            }
            case 2: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                ssoLoginActivity.getClass();
                Intent intent = new Intent();
                intent.setClass(ssoLoginActivity, TransferLicense.class);
                ssoLoginActivity.cancelPending = false;
                ssoLoginActivity.finish();
                ssoLoginActivity.startActivity(intent);
                dialog.dismiss();
                break;
            }
            default: {
                int defaultPage = SsoLoginActivity.DEFAULT_PAGE;
                ssoLoginActivity.routeByFromPage();
                dialog.dismiss();
                break;
            }
        }
    }
}
