/*
 * Routes WebView callbacks to one of two host screens, chosen by pageType. With 0 the host is cast
 * to LicenseExtend, and its loading state and progress dialog are closed when a page finishes or
 * fails. Other values cast it to SssWebViewActivity, whose progress bar and title follow page
 * loads. For pageType 1, links that are not network URLs leave the WebView as ACTION_VIEW intents
 * and the web screen finishes. The constructor only stores host and type, so the pair must match
 * or the casts throw ClassCastException.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.pelsavio.tmmssuite.consumer.sss.SssWebViewActivity;
import com.pelsavio.trendvpn.R;

import app.core2.TmmsLogger2;
import com.pelsavio.tmmssuite.consumer.sss.SssWebViewBinding;

public final class ActivityWebViewClient extends WebViewClient {
    /**
     * Selects the branch in each callback. onPageFinished treats every value other than 0 as the
     * SssWebViewActivity case. The other callbacks act only on 0 or only on 1 and otherwise defer
     * to the base WebViewClient.
     */
    public final int pageType;
    public final Activity host;

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (pageType) {
            case 0:
                LicenseExtend owner = (LicenseExtend)host;
                String tag = LicenseExtend.TAG;
                // Loading is ended before the dialog is cancelled. A failing or null
                // progressDialog is only printed, so the callback still completes.
                owner.finishLoading();
                try {
                    owner.progressDialog.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                super.onPageFinished(view, url);
                // Writes the WebView cookies to persistent storage after each page, so a session
                // set by the page is kept.
                CookieManager.getInstance().flush();

                SssWebViewActivity activity = (SssWebViewActivity) host;
                SssWebViewBinding binding = activity.binding;
                // A null binding is reported through RuntimeHelpers.L and then throw null, which
                // in Java raises a NullPointerException. Otherwise the indicator is set to GONE
                // (8).
                if (binding != null) {
                    ((LinearProgressIndicator) binding.loadingIndicator).setVisibility(8);
                } else {
                    com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                    throw null;
                }

                SssWebViewBinding binding2 = activity.binding;
                if (binding2 != null) {
                    TextView titleView = (TextView)binding2.title;
                    // The title comes from the view when it supplies one. A null view or a null
                    // title falls back to the app_name string, so the header text is always set.
                    String title = null;
                    if (view != null) {
                        title = view.getTitle();
                    }

                    if (title == null) {
                        title = activity.getString(R.string.app_name);
                    }
                    titleView.setText(title);
                } else {
                    com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                    throw null;
                }
                break;
        }
        return;
    }
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (pageType) {
            case 1:
                SssWebViewBinding binding = ((SssWebViewActivity) host).binding;
                if (binding != null) {
                    ((LinearProgressIndicator)binding.loadingIndicator).setVisibility(View.VISIBLE);
                } else {
                    com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                    throw null;
                }
                super.onPageStarted(view, url, favicon);
                break;
            default:
                super.onPageStarted(view, url, favicon);
        }
        return;
    }
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (pageType) {
            case 0:
                // The error is logged, the progress dialog is cancelled and loading ends, then
                // dialog 1000 opens. Any exception from showDialog is ignored.
                TmmsLogger2.debugTagged(LicenseExtend.TAG,
                    "onReceivedError:" + errorCode + " ,description:" + description);
                LicenseExtend owner = (LicenseExtend)host;
                try {
                    owner.progressDialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.finishLoading();
                try {
                    owner.showDialog(1000);
                } catch (Exception e) {
                }
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
        return;
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean handled;
        switch (pageType) {
            case 1:
                Uri uri;
                if (request != null) {
                    uri = request.getUrl();
                } else {
                    uri = null;
                }

                // URLUtil.isNetworkUrl accepts http and https, so those return false and load in
                // the WebView. A mailto: link instead opens through ACTION_VIEW, the screen
                // finishes, and true stops the WebView from loading it. A null request also
                // returns false.
                if (uri != null && !URLUtil.isNetworkUrl(uri.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    SssWebViewActivity activity = (SssWebViewActivity) host;
                    activity.startActivity(intent);
                    activity.finish();
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            default:
                handled = super.shouldOverrideUrlLoading(view, request);
        }
        return handled;
    }
    /**
     * String form of the same rule, which older Android releases call instead of the request form.
     * The URL is parsed with Uri.parse before it is sent.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        switch (pageType) {
            case 1:
                if (url != null && !URLUtil.isNetworkUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    SssWebViewActivity activity = (SssWebViewActivity) host;
                    activity.startActivity(intent);
                    activity.finish();
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    /**
     * Nothing checks here that the host type fits the given type. The callbacks cast on the
     * assumption that 0 comes with LicenseExtend and 1 with SssWebViewActivity.
     */
    public ActivityWebViewClient(Activity activity, int type) {
        this.pageType = type;
        this.host = activity;
    }
}
