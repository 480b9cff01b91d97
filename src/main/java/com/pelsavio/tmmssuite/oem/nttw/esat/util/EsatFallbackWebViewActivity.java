/*
 * Shows a URL passed under the url extra in a WebView, and finishes at once if the extra is
 * missing or empty. Navigations inside the page go through FallbackWebViewClient, which loads only
 * what EsatUrlChecker allows. The starting URL is loaded directly;
 * EsatLinkWithFallbackMovementMethod checks it before launching this activity.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;

/**
 * Fallback activity to open a url in a WebView.
 */
public class EsatFallbackWebViewActivity extends Activity {

    public static final String EXTRA_KEY_URL = "url";

    private WebView mWebView;

    /**
     * The client is attached before loadUrl, so navigations the page starts are checked from the
     * beginning.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrlOnWebView(String url) {
        mWebView = (WebView) findViewById(R.id.esat_webview_fallback);

        mWebView.setWebViewClient(new FallbackWebViewClient());

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        mWebView.loadUrl(url);
    }

    /**
     * Steps back through the WebView's history before leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esat_fallback_webview);

        String url = getIntent().getStringExtra(EXTRA_KEY_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        loadUrlOnWebView(url);
    }

    @Override
    public void onDestroy() {
        mWebView = null;
        super.onDestroy();
    }

    public class FallbackWebViewClient extends WebViewClient {

        private FallbackWebViewClient() { }

        /**
         * From API 24 the system passes a request; it is reduced to its URL string so both
         * overloads share one check.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        /**
         * Always returns true, so the WebView never navigates on its own. Allowed URLs are loaded
         * explicitly and all others are ignored without notice.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EsatUrlChecker checker = new EsatUrlChecker();
            if (checker.isAllowed(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
