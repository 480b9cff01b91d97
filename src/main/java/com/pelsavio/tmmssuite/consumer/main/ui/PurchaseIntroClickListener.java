/*
 * On click, a user who is not logged in is sent to login, after the login trigger is set to
 * "fromPurchaseGP". A logged-in user goes straight to the main entry. Both calls pass the first
 * product's id and type.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import app.icon.AppUtils;

import java.util.Objects;

public final class PurchaseIntroClickListener implements View.OnClickListener {

    public final PurchasePremSupportIntro intro;
    public PurchaseIntroClickListener(PurchasePremSupportIntro intro) {
        this.intro = intro;
    }

    @Override
    public void onClick(View v) {
        PurchasePremSupportIntro localIntro = this.intro;
        Objects.toString(localIntro.itemOneIdView.getText());
        if (!localIntro.jobManager.isLogin()) {
            AppUtils.setLoginTrigger(localIntro, "fromPurchaseGP");
            PurchasePremSupportIntro.startLogin(localIntro,
                    localIntro.firstProductId,
                    localIntro.firstProductType);
        } else {
            PurchasePremSupportIntro.goToMainEntry(localIntro,
                    localIntro.firstProductId,
                    localIntro.firstProductType);
        }
    }
}
