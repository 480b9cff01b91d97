/*
 * Shows the WifiChecker "how" screen with the same window style as DorleNorHowActivity and handles
 * its close and trial buttons. The trial button starts the intent returned by CommonHelpers.v for
 * "wifi_checker_how" and then finishes; the close button only finishes.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import billing.PaymentStatusNotifier;
import app.icon.AppUtils;

public final class WifiCheckerHowActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifichecker_how);
        AppUtils.applyWindowStyle(this, false, AppUtils.DEFAULT_STYLE, true);
    }

    /**
     * The same flow as DorleNorHowActivity, but the purchase intent carries no extra "from" tag.
     */
    public final void click(View view) {
        Integer id = null;
        if (view != null) {
            id = view.getId();
        }
        // A null view or any other id returns early without finishing.
        if (id == null || id != R.id.closeButton) {
            if (id == null || id != R.id.btn_oot_trial) {
                return;
            }
            PaymentStatusNotifier paymentStatusNotifier = PaymentStatusNotifier.INSTANCE;
            startActivity(com.bumptech.glide.CommonHelpers.v(this, "wifi_checker_how"));
        }
        finish();
    }
}
