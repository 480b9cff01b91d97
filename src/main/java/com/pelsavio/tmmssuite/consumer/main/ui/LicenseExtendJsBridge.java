/*
 * Exposes two methods that the LicenseExtend web page can call from JavaScript.
 * Product4CheckoutCallback only logs its two arguments. TiRenewCallback chooses the next screen
 * from its first argument: in-app purchase, access-key entry, or nothing for any other value. In
 * every case it then finishes LicenseExtend. Methods marked @JavascriptInterface are called on the
 * WebView's bridge thread, not the main thread.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.pelsavio.tmmssuite.consumer.license.ui.InputAKActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.core2.TmmsLogger2;
import app.common2.AccountUtils;

public final class LicenseExtendJsBridge {
    final LicenseExtend licenseExtend;

    public LicenseExtendJsBridge(LicenseExtend licenseExtend) {
        this.licenseExtend = licenseExtend;
    }

    @JavascriptInterface
    public void Product4CheckoutCallback(String s, String s1) {
        TmmsLogger2.debugTagged(LicenseExtend.TAG, String.format("callback: productID[%s], " + "AdditinalData[%s]", s, s1));
    }

    @JavascriptInterface
    public void TiRenewCallback(String from, String data) {
        TmmsLogger2.debugTagged(LicenseExtend.TAG, "purchase:" + from + "  action:" + data);
        Intent intent;
        if (from.equals("InAppPurchase")) {
            // The purchase is prepared on the activity before the purchase intent is built and
            // started.
            AccountUtils.prepareForPurchase(this.licenseExtend);

            intent = com.bumptech.glide.CommonHelpers.v(this.licenseExtend, "license_extend");
            intent.putExtra("from", "license_extend_page");
            this.licenseExtend.startActivity(intent);
        } else {
            // Values other than InAppPurchase and InputAK are only logged; no screen is opened for
            // them.
            if (!from.equals("InputAK")) {
                TmmsLogger2.debugTagged(LicenseExtend.TAG, "purchase = ".concat(from));
            } else {
                NetworkJobManager.getInstance(this.licenseExtend);
                intent = new Intent(this.licenseExtend, InputAKActivity.class);
                // Both extras tell InputAKActivity that it was reached from the license extend
                // page.
                intent.putExtra("from_page", 110);
                intent.putExtra("from", "license_extend_page");
                this.licenseExtend.startActivity(intent);
            }
        }
        // Runs after every branch, so the page closes even when no new screen was started.
        this.licenseExtend.finish();
    }
}
