/*
 * Dialog button handler for the sign-in popup: every action dismisses the dialog, and any action
 * other than 0 or 1 also finishes the popup activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.consumer.login.ui.SignInPopupActivity;

public final class SignInDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SignInPopupActivity activity;

    public SignInDialogClickListener(final SignInPopupActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The button pressed is not consulted; only the action given at construction decides.
        switch (this.action) {
            case 0:
                dialogInterface.dismiss();
                break;

            case 1:
                dialogInterface.dismiss();
                break;

            default:
                dialogInterface.dismiss();
                // Finishing after dismissing closes the whole popup, not just the dialog.
                activity.finish();
                break;
        }
    }
}
