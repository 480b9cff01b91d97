/*
 * Steers page loads inside the app store web view. Some links are handed to an external viewer or
 * the store app. Package and web-clip links are stored on the screen's link holder and answered by
 * injecting JavaScript into the page, and everything else loads normally. When a page finishes or
 * fails, the loading indicator is hidden and the screen's load timer is cancelled; a failure also
 * shows the screen's error dialog.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import app.core2.TmmsLogger2;

public final class AppStoreWebViewClient extends WebViewClient {
    public final AppStoreWebView appStoreView;
    public final WebView webView;

    public AppStoreWebViewClient(AppStoreWebView appStoreWebView, WebView webView) {
        this.appStoreView = appStoreWebView;
        this.webView = webView;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        TmmsLogger2.debugTagged(AppStoreWebView.TAG, "The url in app store is " + str);
        if (str.endsWith("Open=Browser")) {
            this.appStoreView.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        } else if (str.startsWith("market://")) {
            final AppStoreWebView appStoreWebView = this.appStoreView;
            if (com.bumptech.glide.PlatformHelpers.isPlayStoreEnabled(appStoreWebView.getApplicationContext())) {
                try {
                    appStoreWebView.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    TmmsLogger2.errorTagged(AppStoreWebView.TAG, "no activity for viewing market intent");
                    // A missing handler is caught and reported with a toast instead of ending the
                    // callback with an exception; duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(appStoreWebView.getApplicationContext(), appStoreWebView.getString(R.string.in_app_billing_noservice_msg), 1).show();
                }
            } else {
                TmmsLogger2.debugTagged(AppStoreWebView.TAG, "google play not exist, open website");
                String replace = str.replace("market://", "http://play.google.com/store/apps/");
                TmmsLogger2.debugTagged(AppStoreWebView.TAG, "url: " + replace);
                appStoreWebView.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(replace)));
            }
            return true;
        }
        if (str.endsWith(".apk")) {
            // The .apk address is stored first and the page load is cancelled. The script reads
            // the packagename attribute of the element with id nativeapp and passes it to
            // window.HTMLOUT.nativeapp.
            this.appStoreView.linkHolder.setLink(str);
            this.webView.loadUrl("javascript:window.HTMLOUT.nativeapp(document.getElementById('nativeapp').getAttribute('packagename'));");
            return true;
        } else if (!str.startsWith("webclip://")) {
            return super.shouldOverrideUrlLoading(webView, str);
        } else {
            this.appStoreView.linkHolder.setLink(str.substring(10));
            this.webView.loadUrl("javascript:window.HTMLOUT.webclip(document.getElementById('webclip').getAttribute('name'), document.getElementById('webclip').getAttribute('icon'));");
            return true;
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onPageFinished(WebView webView, String str) {
        this.appStoreView.hideLoading();
        try {
            // Any exception from cancelling the load timer is discarded, so this callback returns
            // normally after the loader is hidden.
            this.appStoreView.loadTimer.cancel();
        } catch (Exception e) {
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        TmmsLogger2.debugTagged(AppStoreWebView.TAG, "onReceivedError:" + i + " ,description:" + str);
        try {
            this.appStoreView.loadTimer.cancel();
        } catch (Exception e) {
        }
        this.appStoreView.hideLoading();
        try {
            // The timer is cancelled and the loader hidden before dialog 1000 is requested; an
            // exception from showing it is discarded.
            this.appStoreView.showDialog(1000);
        } catch (Exception e) {
        }
    }
}
