/*
 * Shows a plain screen: it inflates the wifi_security_items layout, enables Up navigation and sets
 * a fixed action-bar title, holding no state.
 */
package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.os.Bundle;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class WifiSecurityItemsActivity extends TrackedActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.wifi_security_items);
        getSupportActionBar().setTitle(R.string.wifi_scan_result_no_risk_title_new);
    }
}
