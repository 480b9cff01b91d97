/*
 * Routes clicks on PurchaseActivity's buttons, with the caseId chosen at construction picking the
 * action: not now, back, terms page, privacy page, feature list, a bottom sheet for activation
 * code or sign-in, or buying online. The bottom sheet wires its rows to
 * PurchaseDialogClickListener with ids 0 and 1. The buy path sends signed-out users to login first
 * and signed-in users to LicenseExtend.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.common.AppUtils;
import app.common2.AccountUtils;
import notification.NotificationHelper;

public final class PurchaseClickListener2 implements View.OnClickListener {
    public final int caseId;
    public final PurchaseActivity activity;

    public PurchaseClickListener2(PurchaseActivity purchaseActivity, int i) {
        this.caseId = i;
        this.activity = purchaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PurchaseActivity purchaseActivity = this.activity;
        switch (this.caseId) {
            case 0:
                int state0 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                purchaseActivity.onNotNowBtnClicked();
                return;
            case 1:
                int state1 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                purchaseActivity.onBackPressed();
                return;
            case 2:
                int state2 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                // Opens the terms URL in whatever app handles ACTION_VIEW. If none exists, the
                // ActivityNotFoundException falls back to the in-app CommonWebView with the same
                // URL.
                Intent termsIntent = new Intent("android.intent.action.VIEW");
                String termsUrl = AccountUtils.getTermsUrl(purchaseActivity.getApplicationContext());
                termsIntent.setData(Uri.parse(termsUrl));
                try {
                    purchaseActivity.startActivity(termsIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    purchaseActivity.startActivity(CommonWebView.createIntent(purchaseActivity, termsUrl));
                    return;
                }
            case 3:
                int state3 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                // Same fallback as the terms case, applied to the privacy URL.
                Intent privacyIntent = new Intent("android.intent.action.VIEW");
                String privacyUrl = AccountUtils.getPrivacyUrl(purchaseActivity.getApplicationContext());
                privacyIntent.setData(Uri.parse(privacyUrl));
                try {
                    purchaseActivity.startActivity(privacyIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    purchaseActivity.startActivity(CommonWebView.createIntent(purchaseActivity, privacyUrl));
                    return;
                }
            case 4:
                int state4 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                AllFeaturesListActivity.Companion.start(purchaseActivity);
                return;
            case 5:
                int state5 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                // A new dialog is built on every click, so the row listeners below capture this
                // instance and can dismiss it.
                final BottomSheetDialog dialog = new BottomSheetDialog(purchaseActivity);
                dialog.setContentView(R.layout.dialog_purchase_bottom);
                Window window = dialog.getWindow();
                if (window != null) {
                    // design_bottom_sheet is the Material container around the content view.
                    // Making it transparent lets the background of dialog_purchase_bottom show
                    // through. The window and the view may each be null, so both are checked.
                    View bottomSheet = window.findViewById(com.pelsavio.landedor_sdk.R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        bottomSheet.setBackgroundResource(android.R.color.transparent);
                    }
                }
                View useActivationCode = dialog.findViewById(R.id.use_activation_code);
                if (useActivationCode != null) {
                    // Case 0 of PurchaseDialogClickListener opens activation-code entry and then
                    // dismisses this dialog.
                    useActivationCode.setOnClickListener(new app.expandlist.ClickListenerWrapper(new PurchaseDialogClickListener(purchaseActivity, dialog, 0)));
                }
                View signInAccount = dialog.findViewById(R.id.sign_in_tm_account);
                View signInAccountLine = dialog.findViewById(R.id.sign_in_tm_account_line);
                // Signed-in users get the sign-in row and its divider set to GONE (8), and
                // signed-out users get them set to VISIBLE (0). Each lookup may return null, so
                // every view is checked before use.
                boolean isLogin = NetworkJobManager.getInstance(AppGlobals.appContext).isLogin();
                if (isLogin) {
                    if (signInAccount != null) {
                        signInAccount.setVisibility(8);
                    }
                    if (signInAccountLine != null) {
                        signInAccountLine.setVisibility(8);
                    }
                } else {
                    if (signInAccount != null) {
                        signInAccount.setVisibility(0);
                    }
                    if (signInAccountLine != null) {
                        signInAccountLine.setVisibility(0);
                    }
                }
                if (signInAccount != null) {
                    // Case 1 starts sign-in through the activity's presenter and dismisses the
                    // dialog.
                    signInAccount.setOnClickListener(new app.expandlist.ClickListenerWrapper(new PurchaseDialogClickListener(purchaseActivity, dialog, 1)));
                }
                dialog.show();
                return;
            default:
                int state6 = PurchaseActivity.defaultState;
                RuntimeHelpers.j(purchaseActivity, "this$0");
                // If the presenter has not been set, this branch ends by throwing instead of
                // continuing.
                if (purchaseActivity.presenter == null) {
                    RuntimeHelpers.L("presenter");
                    throw null;
                }
                // Buying online needs a signed-in account. Signed-out users have the login trigger
                // fromPurchaseOnline recorded and are sent to login with request 106 and a return
                // intent to TmmsSuiteComMainEntry. Signed-in users go straight to LicenseExtend.
                if (!NetworkJobManager.getInstance(purchaseActivity).isLogin()) {
                    TmmsLogger2.debugTagged("PurchaseActivityPresenter", "User need sign for buy now");
                    app.icon.AppUtils.setLoginTrigger(purchaseActivity, "fromPurchaseOnline");
                    NotificationHelper.launchLoginWithDefaults(purchaseActivity, 106, new Intent(purchaseActivity, TmmsSuiteComMainEntry.class), 0, null, null, null, 248);
                    return;
                }
                purchaseActivity.startActivity(new Intent(purchaseActivity, LicenseExtend.class));
                return;
        }
    }
}
