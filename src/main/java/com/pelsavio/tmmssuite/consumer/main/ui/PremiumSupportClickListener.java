/*
 * Acts on the second product of the premium support intro. A signed-in user goes straight to the
 * main entry with that product's id and type. A signed-out user first gets the login trigger
 * fromPurchaseGP and is then sent to log in with the same product.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import java.util.Objects;

import app.icon.AppUtils;

public final class PremiumSupportClickListener implements View.OnClickListener {
    public final PurchasePremSupportIntro intro;

    public PremiumSupportClickListener(PurchasePremSupportIntro purchasePremSupportIntro) {
        this.intro = purchasePremSupportIntro;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PurchasePremSupportIntro purchasePremSupportIntro = this.intro;
        Objects.toString(purchasePremSupportIntro.itemTwoIdView.getText());
        if (!purchasePremSupportIntro.jobManager.isLogin()) {
            AppUtils.setLoginTrigger(purchasePremSupportIntro, "fromPurchaseGP");
            PurchasePremSupportIntro.startLogin(purchasePremSupportIntro, purchasePremSupportIntro.secondProductId, purchasePremSupportIntro.secondProductType);
        } else {
            PurchasePremSupportIntro.goToMainEntry(purchasePremSupportIntro, purchasePremSupportIntro.secondProductId, purchasePremSupportIntro.secondProductType);
        }
    }
}
