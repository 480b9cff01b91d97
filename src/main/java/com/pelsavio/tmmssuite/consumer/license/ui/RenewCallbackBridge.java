/*
 * Lets a WebView page on the renewal screen call back into Java. The page calls TiRenewCallback
 * with a choice, which either starts the in-app purchase flow or opens the activation-key input
 * screen. Either intent is tagged with a "ti_renew" origin, and then the renewal activity closes.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

import billing.PaymentStatusNotifier;

import app.core2.TmmsLogger2;

public final class RenewCallbackBridge {
    final RenewTiSubscription renewTiSubscription;

    @JavascriptInterface
    public void TiRenewCallback(String purchase, String action) {
        String tag = RenewTiSubscription.TAG;
        TmmsLogger2.debugTagged(tag, "purchase:" + purchase + "  action:" + action);
        // Only the purchase argument picks the branch. The action argument is just logged, and an
        // unknown purchase value is logged without launching anything.
        if (purchase.equals("InAppPurchase")) {
            app.common2.AccountUtils.prepareForPurchase(this.renewTiSubscription);
            Intent purchaseIntent = com.bumptech.glide.CommonHelpers.v(this.renewTiSubscription, "renew_ti_subs");
            purchaseIntent.putExtra("from", "ti_renew");
            this.renewTiSubscription.startActivity(purchaseIntent);
        } else if (purchase.equals("InputAK")) {
            NetworkJobManager.getInstance(this.renewTiSubscription);
            Intent intent = new Intent(this.renewTiSubscription, InputAKActivity.class);
            intent.putExtra("from_page", 110);
            intent.putExtra("from", "ti_renew");
            this.renewTiSubscription.startActivity(intent);
        } else {
            TmmsLogger2.debugTagged(tag, "purchase = " + purchase);
        }
        // Runs after every branch, so the renewal page closes even when nothing was launched.
        this.renewTiSubscription.finish();
    }

    public RenewCallbackBridge(RenewTiSubscription renewTiSubscription) {
        this.renewTiSubscription = renewTiSubscription;
    }
}
