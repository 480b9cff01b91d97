/*
 * Handles button clicks in the uninstall screen's dialogs, with the stored mode choosing the
 * action. The continue path records a click event and starts an auth check whose result goes to
 * AuthResultCallback. The other paths close the activity with no exit animation, and some dismiss
 * the dialog first.
 */
package app.uninstall;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.sso.AppAuth;

public final class UninstallButtonListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Uninstall activity;

    public UninstallButtonListener(Uninstall uninstall, int mode) {
        this.mode = mode;
        this.activity = uninstall;
    }

    // mode 0 continues to the auth check, mode 1 closes, other modes dismiss and close
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int requestNone = Uninstall.REQUEST_NONE;
        Uninstall uninstall = this.activity;
        switch (this.mode) {
            case 0:
                uninstall.getClass();
                FireBaseTracker.getInstance(uninstall).trackUninstallContinueClick();
                // The dialog is handed to AuthResultCallback so it can be dismissed once the
                // result arrives; the screen stays open until then.
                AppAuth.startVerifyAuth(uninstall, uninstall.toString(), true, false, new AuthResultCallback(uninstall, dialog));
                return;
            case 1:
                // Mode 1 finishes the activity without dismissing the dialog first.
                uninstall.finish();
                uninstall.overridePendingTransition(0, 0);
                return;
            case 2:
                uninstall.getClass();
                // The dialog is dismissed before the activity finishes; modes 2 and 3 (default)
                // run the same steps and are both used by AuthResultCallback's error dialogs.
                dialog.dismiss();
                uninstall.finish();
                uninstall.overridePendingTransition(0, 0);
                return;
            default:
                uninstall.getClass();
                dialog.dismiss();
                uninstall.finish();
                uninstall.overridePendingTransition(0, 0);
                return;
        }
    }
}
