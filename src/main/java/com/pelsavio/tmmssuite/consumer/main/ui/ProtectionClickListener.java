/*
 * On a purchase click, logs the event name. If the user is neither logged in nor on a fake-account
 * login, it shows dialog 10030. Otherwise it starts a billing purchase with the trimmed product id
 * and type. In both cases the click is reported to the tracker with the product name and the
 * screen's source fields.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import app.core2.TmmsLogger2;
import app.ui.fraud.SymeNixAlertBinding;
import app.coroutine.BillingManager;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.lang.ref.WeakReference;

public final class ProtectionClickListener implements
        View.OnClickListener {
    public final ExtendProtection protection;
    public final String eventName;
    public final SymeNixAlertBinding data;

    public ProtectionClickListener(
               ExtendProtection protection, String eventName,
               SymeNixAlertBinding data) {
        this.protection = protection;
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        String tag = ExtendProtection.TAG;
        androidx.work.SharedHelpers.v(new StringBuilder("Event "), this.eventName, tag);

        SymeNixAlertBinding data = this.data;

        Object first = data.productName;

        // data.productId and data.iapProductType must be non-null Strings, since they are cast and trimmed
        // with no check.
        String productId = (String) data.productId;
        String productType = (String) data.iapProductType;

        ExtendProtection protection = this.protection;
        if (!protection.networkJobManager.isLogin() && !protection.networkJobManager.isLoginWithFakeAccount()) {
            TmmsLogger2.debugTagged(tag, "is not login or is not fake login");
            protection.showDialog(10030);
        } else {
            // The screen is passed inside a WeakReference, so holding it during the purchase does
            // not keep the screen from being collected.
            BillingManager.startPurchase(new WeakReference<>(protection),
                    productId.trim(),
                    productType.trim());
        }

        // Tracked on every click, including when the login dialog was shown instead of a purchase.
        FireBaseTracker.getInstance(protection).trackClassicalPurchaseClick(protection.fromPage, protection.lastPurchaseFrom,
                (String) data.productName,
                protection.fromReportWtpApp);
    }
}
