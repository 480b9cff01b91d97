/*
 * Handles key presses on dialogs: kind picks both the type target is cast to and the reaction,
 * which ranges from dismissing the dialog to finishing the owning screen. Some cases read the key
 * code from the i10 argument and others from the KeyEvent; the two carry the same code. Returning
 * true consumes the key. Returning false lets the dialog's default key handling go on.
 */
package app.evrivo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.symenix.ui.SymeNixFragment;
import app.web.WaitDialogHelper;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import pelrimex.PelriMex;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    /**
     * Its runtime type must match kind: 1 WifiSecurityFragment, 2 WaitDialogHelper, 3
     * CreateAccountBaseInfoPageActivity, 5 SymeNixFragment, 6 WifiScanResultActivity, and any
     * other kind except 0 and 4 WtpWifiCheckerActivity. Kinds 0 and 4 never read it.
     */
    public final Object target;

    public DialogKeyListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Key code 84 is the search key, 4 is the back key
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i10, KeyEvent keyEvent) {
        int i11 = this.kind;
        Object target = this.target;
        switch (i11) {
            case 0:
                // Kinds 0 and 4 behave the same: search or back dismisses the dialog and is
                // consumed, while any other key passes through.
                if (keyEvent.getKeyCode() != 84 && keyEvent.getKeyCode() != 4) {
                    return false;
                }
                dialogInterface.dismiss();
                return true;
            case 1:
                if (i10 == 84) {
                    ((WifiSecurityFragment) target).activity.finish();
                    // The screen is finished but false is returned, so the dialog still applies
                    // its default handling to the search key.
                    return false;
                }
                return false;
            case 2:
                if (i10 != 4) {
                    return false;
                }
                WaitDialogHelper waitDialogHelper = (WaitDialogHelper) target;
                // The wait dialog is dismissed before its activity finishes, and the back key is
                // consumed.
                waitDialogHelper.dismissWaitDialog();
                waitDialogHelper.activity.finish();
                return true;
            case 3:
                // Every key other than back is consumed and so ignored. Back dismisses the dialog
                // before openMainEntry runs.
                if (i10 != 4) {
                    return true;
                }
                dialogInterface.dismiss();
                ((CreateAccountBaseInfoPageActivity) target).openMainEntry();
                return true;
            case 4:
                if (keyEvent.getKeyCode() != 84 && keyEvent.getKeyCode() != 4) {
                    return false;
                }
                dialogInterface.dismiss();
                return true;
            case 5:
                try {
                    if (keyEvent.getKeyCode() == 4) {
                        // The tracking event is sent only when PelriMex.isIncludingCallBlock() is
                        // true; the status update and the dismissal happen either way.
                        if (PelriMex.isIncludingCallBlock()) {
                            FireBaseTracker.getInstance(((SymeNixFragment) target).getContext()).trackSymeNixDCNBack();
                        }
                        ((SymeNixFragment) target).applyStatus(false);
                        Dialog dialog = ((SymeNixFragment) target).alertDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                    return false;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return false;
                }
            case 6:
                if (i10 == 84) {
                    ((WifiScanResultActivity) target).finish();
                    return false;
                }
                return false;
            default:
                if (i10 == 84) {
                    ((WtpWifiCheckerActivity) target).finish();
                    return false;
                }
                return false;
        }
    }
}
