/*
 * Shows the vendor account dashboard in an in-app WebView. onCreate inflates the layout and checks
 * that each required view exists, then configures the WebView. It builds the page URL from the
 * launch source in the intent and the current account key, and loads it. The close button gets a
 * dispatch listener, and onBackPressed walks the WebView's history before leaving the screen.
 */
package com.pelsavio.tmmssuite.consumer.sss;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.pelsavio.tmmssuite.consumer.main.ui.AppAuthWebChromeClient;
import com.pelsavio.tmmssuite.consumer.main.ui.ActivityWebViewClient;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.apkmanager.DispatchClickListener;

import app.sso.AppAuth;

public final class SssWebViewActivity extends TrackedActivity {
    public static final int DEFAULT_SOURCE;

    /**
     * Set only after all four views are found; onBackPressed reads its web view, so it is non-null
     * whenever onCreate returned normally.
     */
    public SssWebViewBinding binding;

    static {
        DEFAULT_SOURCE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_sss_web_view, null, false);
        // missingId always holds the id being looked up, so when a lookup returns null the
        // exception below names exactly that view.
        int missingId = R.id.close;
        // Views are checked in a fixed order: close button, loading indicator, title, web view.
        // Setup continues only when all four are found.
        ImageView closeButton = (ImageView) ViewFinder.findChildViewById(R.id.close, view);
        if (closeButton != null) {
            missingId = R.id.loading_indicator;
            LinearProgressIndicator loadingIndicator =
                    (LinearProgressIndicator) ViewFinder.findChildViewById(R.id.loading_indicator, view);
            if (loadingIndicator != null) {
                missingId = com.google.android.material.R.id.title;
                TextView titleView = (TextView) ViewFinder.findChildViewById(com.google.android.material.R.id.title, view);
                if (titleView != null) {
                    missingId = R.id.web_view;
                    WebView webView = (WebView) ViewFinder.findChildViewById(R.id.web_view, view);
                    if (webView != null) {
                        this.binding = new SssWebViewBinding((LinearLayout) view, closeButton, loadingIndicator,
                                titleView, webView);
                        this.setContentView((LinearLayout) this.binding.root);

                        SssWebViewBinding binding = this.binding;
                        ((LinearProgressIndicator) binding.loadingIndicator).setIndicatorColor(Color.parseColor("#dedede"));
                        ((WebView) binding.webView).getSettings().setAllowContentAccess(true);
                        ((WebView) binding.webView).getSettings().setAllowFileAccess(false);
                        ((WebView) binding.webView).getSettings().setAllowFileAccessFromFileURLs(false);
                        ((WebView) binding.webView).getSettings().setAllowUniversalAccessFromFileURLs(false);
                        ((WebView) binding.webView).getSettings().setDatabaseEnabled(true);
                        ((WebView) binding.webView).getSettings().setJavaScriptEnabled(true);
                        ((WebView) binding.webView).getSettings().setDomStorageEnabled(true);
                        ((WebView) binding.webView).getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/114.0.0.0 Mobile Safari/537.36");
                        ((WebView) binding.webView).setWebViewClient(new ActivityWebViewClient(this, 1));
                        ((WebView) binding.webView).setWebChromeClient(new AppAuthWebChromeClient(2));
                        // Records the dashboard as shown before the URL is chosen, so it fires for
                        // every source, including the license page.
                        TelemetryCollectionManager.sssDashboardShow();
                        StringBuilder suffixBuilder = new StringBuilder();
                        String currentAccountKey = AppAuth.getCurrentAccountKey();
                        // Account parameters are added only for a non-null, non-empty key;
                        // otherwise the pages load without them.
                        if (currentAccountKey != null && currentAccountKey.length() != 0) {
                            suffixBuilder.append("caid=" + currentAccountKey + "&caid_mandatory=1");
                        }

                        String suffix = suffixBuilder.toString();
                        // A launch without key_source is treated as source 1, the plain dashboard.
                        int source = this.getIntent().getIntExtra("key_source", 1);
                        String url = "https://account.vendor.example/dashboard?source=tmms";

                        // Page depends on the source; the account suffix is appended when present
                        switch (source) {
                            // Source 1 and any unlisted value give the same URL; for example, key
                            // abc gives the dashboard URL with
                            // source=tmms&caid=abc&caid_mandatory=1.
                            case 1:
                                url = (suffix.length() != 0) ? "https://account.vendor.example/dashboard?source=tmms&" + suffix : url;
                                break;
                            // Source 2 adds popup=pad before source=tmms; without a key it is that
                            // URL with no account parameters.
                            case 2:
                                url = (suffix.length() != 0) ? "https://account.vendor.example/dashboard?popup=pad&source=tmms&" + suffix : "https://account.vendor.example/dashboard?popup=pad&source=tmms";
                                break;
                            default:
                                url = (suffix.length() != 0) ? "https://account.vendor.example/dashboard?source=tmms&" + suffix : url;
                                break;
                            // Source 4 opens the ids setup page, again with the suffix only when a
                            // key exists.
                            case 4:
                                url = (suffix.length() != 0) ? "https://account.vendor.example/dashboard/ids/setup?source=tmms&" + suffix : "https://account.vendor.example/dashboard/ids/setup?source=tmms";
                                break;
                            // Source 5 opens the license page and never carries the account
                            // suffix; as the last branch it needs no break.
                            case 5:
                                url = "https://account.vendor.example/license";
                        }

                        CookieManager cookieManager = CookieManager.getInstance();
                        // Lets this WebView accept third-party cookies; the setting is made per
                        // WebView, not for the whole app.
                        cookieManager.setAcceptThirdPartyCookies((WebView) binding.webView, true);
                        ((ImageView) binding.closeButton).setOnClickListener(new DispatchClickListener(this, 29));
                        ((WebView) binding.webView).loadUrl(url);
                        // Returning here skips the exception that follows, which is reached only
                        // when a required view is missing.
                        return;
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form, so a missing web view is reported
        // with a name ending in id/web_view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBackPressed() {
        SssWebViewBinding binding = this.binding;
        // Back first moves through pages visited inside the WebView; only when its history is
        // exhausted does the activity handle back normally and close.
        if (((WebView) binding.webView).canGoBack()) {
            ((WebView) this.binding.webView).goBack();
        } else {
            super.onBackPressed();
        }
    }
}
