/*
 * Handles the two rows of the purchase bottom sheet built by PurchaseClickListener2. Id 0 opens
 * activation-key input, and any other id starts sign-in through the activity's presenter. In both
 * cases the sheet is dismissed afterwards.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;

public final class PurchaseDialogClickListener implements View.OnClickListener {
    public final int caseId;
    public final PurchaseActivity activity;
    public final BottomSheetDialog dialog;

    public PurchaseDialogClickListener(PurchaseActivity purchaseActivity, BottomSheetDialog bottomSheetDialog, int i) {
        this.caseId = i;
        this.activity = purchaseActivity;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PurchaseActivity purchaseActivity = this.activity;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        switch (this.caseId) {
            case 0:
                int state0 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                RuntimeHelpers.j(bottomSheetDialog, "$dialog");
                InputAKActivity.startForKeyInput(purchaseActivity);
                bottomSheetDialog.dismiss();
                return;
            default:
                int state1 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                RuntimeHelpers.j(bottomSheetDialog, "$dialog");
                PurchasePresenter purchasePresenter = purchaseActivity.presenter;
                // Without a presenter the click throws before sign-in is attempted.
                if (purchasePresenter == null) {
                    RuntimeHelpers.L("presenter");
                    throw null;
                }
                // The lazily obtained helper starts sign-in with TmmsSuiteComMainEntry as the
                // return screen and fromNewPurchase as its source. loaded is set to true only when
                // the helper reports that sign-in started, and is left unchanged otherwise.
                if (((StartTrialLoginHelper) purchasePresenter.lazyBillingClient.getValue()).tryStartSignIn(purchasePresenter.context, new Intent(purchasePresenter.context, TmmsSuiteComMainEntry.class), "fromNewPurchase")) {
                    purchasePresenter.loaded = true;
                }
                // The sheet is dismissed whether or not sign-in started.
                bottomSheetDialog.dismiss();
                return;
        }
    }
}
