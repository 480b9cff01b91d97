package app.evrivo;

import android.content.DialogInterface;

import app.web.WaitDialogHelper;

import com.pelsavio.optimizer.ui.AutoSaverActivity;
import com.pelsavio.tmmssuite.consumer.antitheft.ui.EditDeviceNameActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountPwdPageActivity;
import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WtpWifiCheckerActivity;

/**
 * Reacts to a dialog being cancelled for many different screens, using a kind code given at
 * construction. Each kind casts the untyped target to the class that kind expects. Most kinds
 * finish the owning activity, while kinds 2, 7, 9 and 10 only dismiss the dialog and kind 1 also
 * unchecks the saver checkbox. If the kind and target don't match, a ClassCastException is thrown
 * when the dialog is cancelled, not when the listener is built.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final int kind;
    /**
     * What this object must be depends on kind, for example an AutoSaverActivity for kind 1 or a
     * WaitDialogHelper for kind 3.
     */
    private final Object target;

    @Override
    public final void onCancel(final DialogInterface dlg) {
        switch (kind) {
            case 0:
                ((WifiSecurityFragment)target).activity.finish();
                break;
            case 1:
                AutoSaverActivity a = (AutoSaverActivity)target;
                a.enableCheckBox.setChecked(false);
                dlg.dismiss();
                break;
            case 2:
            case 7:
            case 9:
            case 10:
                dlg.dismiss();
                break;
            case 4:
                EditDeviceNameActivity e = (EditDeviceNameActivity)target;
                e.finish();
                break;
            case 5:
                CreateAccountBaseInfoPageActivity f = (CreateAccountBaseInfoPageActivity)target;
                f.finish();
                break;
            case 6:
                CreateAccountPwdPageActivity g = (CreateAccountPwdPageActivity)target;
                g.finish();
                break;
            case 8:
                SignInPopupActivity w = (SignInPopupActivity)target;
                // The pending login is cancelled with the stored token only when a job manager
                // exists, and this happens before the activity finishes.
                if (w.networkJobManager != null) {
                    w.networkJobManager.cancelLogin(w.credentialToken);
                }
                w.finish();
                break;
            case 11:
                TransferLicense z = (TransferLicense)target;
                z.finish();
                break;
            case 12:
            	WifiScanResultActivity b = (WifiScanResultActivity)target;
            	b.finish();
            	break;
            case 3:
                WaitDialogHelper helper = (WaitDialogHelper)target;
                // The wait dialog is dismissed before the helper's activity finishes.
                helper.dismissWaitDialog();
                helper.activity.finish();
                break;
            default:
            	// Every kind not listed above, including negative values and values above 12,
            	// lands here and expects a WtpWifiCheckerActivity.
            	WtpWifiCheckerActivity c = (WtpWifiCheckerActivity)target;
            	c.finish();
            	break;
        }
    }

    public DialogCancelListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

}
