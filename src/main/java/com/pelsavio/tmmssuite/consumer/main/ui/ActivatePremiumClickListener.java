/*
 * Handles a tap on the activate-premium control by asking the purchase activity's controller to
 * start a purchase tagged with the source fromActivatePrem.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

public final class ActivatePremiumClickListener implements View.OnClickListener {

    public final PremiumFeaturesPurchaseActivity activity;

    public ActivatePremiumClickListener(PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity) {
        this.activity = premiumFeaturesPurchaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PremiumFeaturesPurchaseActivity premiumFeaturesPurchaseActivity = this.activity;
        // The activity's flag is set only when startPurchase returns true; a false result leaves
        // the activity unchanged.
        if (premiumFeaturesPurchaseActivity.purchaseController.startPurchase(premiumFeaturesPurchaseActivity, null, "fromActivatePrem")) {
            premiumFeaturesPurchaseActivity.flag = true;
        }
    }
}
