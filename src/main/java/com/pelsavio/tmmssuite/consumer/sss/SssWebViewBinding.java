package com.pelsavio.tmmssuite.consumer.sss;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

/** The views of activity_sss_web_view that SssWebViewActivity uses. */
public final class SssWebViewBinding {
    public final LinearLayout root;
    public final ImageView closeButton;
    public final LinearProgressIndicator loadingIndicator;
    public final TextView title;
    public final WebView webView;

    public SssWebViewBinding(LinearLayout root, ImageView close, LinearProgressIndicator loadingIndicator,
                             TextView title, WebView webView) {
        this.root = root;
        this.closeButton = close;
        this.loadingIndicator = loadingIndicator;
        this.title = title;
        this.webView = webView;
    }

    public View getRoot() {
        return root;
    }
}
