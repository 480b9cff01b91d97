/*
 * Lets script in an AppStoreWebView page report a native app package or a web clip, and logs what
 * it receives. A link must first be supplied through setLink; until then each callback only logs
 * an error.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.webkit.JavascriptInterface;

import app.util.LogHelper;
import app.core2.TmmsLogger2;

public final class AppStoreJsInterface {
    /**
     * Null until setLink is called; both callbacks check it before going further.
     */
    private String link;
    final AppStoreWebView webView;

    /**
     * Delegates to the private constructor; the int argument is not stored.
     */
    public AppStoreJsInterface(AppStoreWebView appStoreWebView, int i) {
        this(appStoreWebView);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Callable from page JavaScript; Android runs such methods on a WebView background thread, not
     * on the UI thread.
     */
    @JavascriptInterface
    public void nativeapp(String packageName) {
        LogHelper.debugConcat("native app's package name: ", packageName, AppStoreWebView.TAG);
        if (this.link == null) {
            TmmsLogger2.errorTagged(AppStoreWebView.TAG, "native app link is null!");
        }
    }

    @JavascriptInterface
    public void webclip(String name, String iconUrl) {
        TmmsLogger2.debugTagged(AppStoreWebView.TAG, "webclip's name: " + name + " icon's url: " + iconUrl);
        if (this.link == null) {
            TmmsLogger2.errorTagged(AppStoreWebView.TAG, "webclip link is null!");
            return;
        }
        // iconUrl must be non-null here, since startsWith on null throws NullPointerException.
        if (iconUrl.startsWith("..")) {
            this.webView.getClass();
            iconUrl.substring(2);
        }
    }

    private AppStoreJsInterface(AppStoreWebView appStoreWebView) {
        this.webView = appStoreWebView;
        this.link = null;
    }
}
