/*
 * Handles button clicks on InputAKActivity dialogs, with the constructor's mode choosing the
 * behaviour. Each mode dismisses the dialog first. Some modes then open purchase, license transfer
 * or credential login, or finish the activity. Those steps read and write state held on the
 * activity, its jobManager and the static pendingInputAk.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.work.SharedHelpers;

import billing.PaymentStatusNotifier;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicense;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public final class InputAKDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which dialog button handler this instance runs.
    public final int type;
    public final InputAKActivity activity;

    public InputAKDialogClickListener(InputAKActivity inputAKActivity, int i) {
        this.type = i;
        this.activity = inputAKActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int type = this.type;
        InputAKActivity inputAKActivity = this.activity;
        switch (type) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                // When ViewFinder.isCesspEnabled() is true, the purchase screen is skipped and
                // only the dismiss takes effect.
                if (ViewFinder.isCesspEnabled()) {
                    return;
                }
                app.common2.AccountUtils.prepareForPurchase(inputAKActivity);
                // The purchase intent is built with source "input_ak" and carries from =
                // "gk_over_seat" so the purchase screen can tell where it was opened.
                Intent purchaseIntent = com.bumptech.glide.CommonHelpers.v(inputAKActivity, "input_ak");
                purchaseIntent.putExtra("from", "gk_over_seat");
                inputAKActivity.startActivity(purchaseIntent);
                return;
            case 3:
                dialogInterface.dismiss();
                Intent intent = new Intent();
                // Logs the pending key and copies it into the TransferLicense intent under GK_KEY
                // before clearing the static to an empty string. Clearing it first would send an
                // empty key, and not clearing it would leave the old key for a later transfer.
                SharedHelpers.v(new StringBuilder("GKWhenOverSeat is "), InputAKActivity.pendingInputAk, InputAKActivity.TAG);
                intent.putExtra("GK_KEY", InputAKActivity.pendingInputAk);
                InputAKActivity.pendingInputAk = "";
                intent.setClass(inputAKActivity, TransferLicense.class);
                inputAKActivity.startActivity(intent);
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                // Starts the transfer with the key typed into the activity, then leaves for the
                // main UI with a toast.
                inputAKActivity.jobManager.startTransferLicenseByAK(true, inputAKActivity.inputAk);
                inputAKActivity.goToMainUiAndShowToast();
                return;
            case 6:
                dialogInterface.dismiss();
                return;
            default:
                if (type == 7) {
                    dialogInterface.dismiss();
                    // Mode 7 uses activateCodeValue, the credential id that the result receiver
                    // stores when an SSO account matches linkedAccount. It sets that credential,
                    // logs in with it and then shows dialog 263.
                    inputAKActivity.jobManager.startSetCredentialByApplicationID(false, inputAKActivity.activateCodeValue);
                    inputAKActivity.jobManager.startLoginByCrendential(false, inputAKActivity.activateCodeValue, false);
                    inputAKActivity.showDialog(263);
                    return;
                }
                // Any remaining mode first signs in with a fake account, but only when neither a
                // real nor a fake login exists, then closes the activity.
                if (!inputAKActivity.jobManager.isLogin() && !inputAKActivity.jobManager.isLoginWithFakeAccount()) {
                    inputAKActivity.jobManager.startFakeSignIn(false);
                }
                dialogInterface.dismiss();
                inputAKActivity.finish();
                return;
        }
    }
}
