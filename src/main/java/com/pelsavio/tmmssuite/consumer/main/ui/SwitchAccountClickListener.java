/*
 * Handles the buttons of the account-switch dialogs, with the action number fixed at construction.
 * Action 0 starts credential creation and shows a cancelable wait dialog. Action 1 opens an intent
 * built for "switch_account" unless isCesspEnabled() is true. Action 2 opens TransferLicense with
 * the entered key, and 3 reopens key input. Action 4 starts a licence transfer by key and then
 * calls onSubscriptionUpdated. Every other action only closes the dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import billing.PaymentStatusNotifier;

public final class SwitchAccountClickListener implements
        DialogInterface.OnClickListener {

    public final int action;

    public final SwitchAccountActivity activity;


    public SwitchAccountClickListener(SwitchAccountActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0 :
                dialog.dismiss();
                activity.jobManager.startCreateCredential(false, activity.linkedAccount, activity.pendingAccount);
                // The new wait dialog replaces any earlier one stored in activity.progressDialog.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.wait));
                activity.progressDialog.setIndeterminate(true);
                activity.progressDialog.setCancelable(true);
                // If show throws, the exception is swallowed and the credential job continues with
                // no dialog on screen.
                try {
                    activity.progressDialog.show();
                } catch (Exception localException) {
                }
                return;
            case 1 :
                dialog.dismiss();
                // The partner-managed (CESSP) edition sells no licence here, so the dialog only closes.
                if (!ViewFinder.Companion.isCesspEnabled()) {
                    Intent localIntent = com.bumptech.glide.CommonHelpers.v(activity, "switch_account");
                    localIntent.putExtra("from", "switch_account_over_seat");
                    activity.startActivity(localIntent);
                }
                return;
            case 2 : {
                dialog.dismiss();
                Intent intent = new Intent();
                // The key entered on the activity is passed under the extra "GK_KEY".
                intent.putExtra("GK_KEY", activity.inputAk);
                intent.setClass(activity, TransferLicense.class);
                activity.startActivity(intent);
                return;
            }
            case 3 :
                // Unlike the other actions, this one reopens key input before dismissing the
                // dialog.
                activity.openInputAk();
                dialog.dismiss();
                return;
            case 4 :
                dialog.dismiss();
                activity.jobManager.startTransferLicenseByAK(true, activity.inputAk);
                // Called right after startTransferLicenseByAK returns.
                activity.onSubscriptionUpdated();
                return;
            // Actions 5 to 7 behave the same as the default and only dismiss the dialog.
            case 5 :
            case 6 :
            case 7 :
                dialog.dismiss();
                return;
            default :
                dialog.dismiss();
                return;
        }
    }
}
