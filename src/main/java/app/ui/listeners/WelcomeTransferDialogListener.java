/*
 * Button handler for the license transfer dialog that WelcomeCallbackFunction shows. Action 0
 * reports next and opens the transfer screen; any other action reports cancel and launches the
 * welcome intro without transfer. In both cases the tracker event comes before the dialog is
 * dismissed.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.consumer.login.ui.WelcomeActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import app.prefs.AppPrefs;

public final class WelcomeTransferDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final WelcomeActivity activity;

    public WelcomeTransferDialogListener(final WelcomeActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {

        switch (this.action) {
            case 0: {
                // Transfer
                final WelcomeActivity context = this.activity;

                context.getClass();
                FireBaseTracker.getInstance(AppGlobals.appContext).trackWelcomeLicenseTransferPopupAction("next");

                dialogInterface.dismiss();
                final Intent intent = new Intent(context, TransferLicense.class);
                // Passes the auto sign-in flag set by AuthResultCallback in mode 0, and whether
                // the UTM source is one of the two partner values.
                intent.putExtra("key_did_auto_sign_in", context.didAutoSignIn);
                intent.putExtra("key_is_utm_partner", (AppPrefs.getUtmSource().equals("partner_onboard") || AppPrefs.getUtmSource().equals("cht")));
                context.startActivity(intent);

                break;
            }
            default: {
                // Cancel
                final WelcomeActivity context = this.activity;

                context.getClass();
                FireBaseTracker.getInstance(AppGlobals.appContext).trackWelcomeLicenseTransferPopupAction("cancel");

                // Cancel launches the intro with both flags false, unlike the true arguments used
                // when no transfer applies.
                dialogInterface.dismiss();
                // Not to transfer
                context.launchIntroDelayed(false, false);

                break;
            }
        }
    }
}
