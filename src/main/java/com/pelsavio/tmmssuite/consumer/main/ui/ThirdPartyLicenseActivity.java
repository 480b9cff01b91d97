/*
 * Shows the bundled third-party license page from the app's assets in a WebView that scrolls both
 * ways.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public class ThirdPartyLicenseActivity extends TrackedActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_license);
        getSupportActionBar().setTitle(R.string.preference_3rd_party_license_title);
        WebView web = (WebView)findViewById(R.id.wv_license);
        web.setVerticalScrollBarEnabled(true);
        web.setHorizontalScrollBarEnabled(true);
        // The android_asset path loads HTML packaged with the app, so no network is needed.
        web.loadUrl("file:///android_asset/3plinfo.html");
    }
}
