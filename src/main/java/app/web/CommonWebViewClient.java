package app.web;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.consumer.license.ui.RenewTiSubscription;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.net.URISyntaxException;

import app.util.LogHelper;

public final class CommonWebViewClient extends WebViewClient
{
    /**
     * Owning activity; every callback reads or updates its fields instead of keeping state here.
     */
    public final CommonWebView webView;
    
    public CommonWebViewClient(final CommonWebView webView) {
        super();
        this.webView = webView;
    }
    
    public final void onPageFinished(final WebView webView, final String value) {
        final CommonWebView event = this.webView;
        if (event.event != null) {
            event.event.dismiss();
        }
        // Set after each finished page and never cleared here; the String overload of
        // shouldOverrideUrlLoading reads it to decide whether RenewTiSubscription links leave the
        // app.
        this.webView.isFinished = true;
        LogHelper.logWithPrefix("onPageFinished: ", value, "CommonWebView");
    }
    
    public final void onReceivedError(final WebView webView, final int n, final String description, final String s) {
        TmmsLogger2.errorTagged("CommonWebView", "onReceivedError, code: " + n + ", desc: " + description + ", url: " + s);
        final CommonWebView webView2 = this.webView;
        if (webView2.event != null) {
            webView2.event.dismiss();
        }
        // Only a timed-out or unreachable connection closes the activity. Every other error, or an
        // empty description, shows dialog 1000 and keeps the activity open; a failure to show that
        // dialog is only printed.
        if (!TextUtils.isEmpty((CharSequence)description) && (description.equalsIgnoreCase("net::ERR_CONNECTION_TIMED_OUT") || description.equalsIgnoreCase("net::ERR_ADDRESS_UNREACHABLE"))) {
            AppUtils.showToast(this.webView.getApplicationContext(), 2131231715, R.string.something_wrong, 1);
            this.webView.finish();
        } else {
            try {
                this.webView.showDialog(1000);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final void onReceivedHttpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        final CommonWebView webView2 = this.webView;
        if (webView2.event != null) {
            webView2.event.dismiss();
        }
        // The status code is read only on API 23 and above; on older releases an HTTP error just
        // dismisses event.
        if (Build.VERSION.SDK_INT >= 23) {
            final int statusCode = webResourceResponse.getStatusCode();
            LogHelper.logCodeWithPrefix("onReceivedHttpError: ", statusCode, "CommonWebView");
            // The host test uses the activity's url field, not the failing request, so a 404 for
            // any resource of that page closes it, while a 200 does nothing; loading about:blank
            // first stops the page.
            if (200 != statusCode && webView2.url.contains((CharSequence)"https://mpad.vendor.example")) {
                webView.loadUrl("about:blank");
                AppUtils.showToast(this.webView.getApplicationContext(), 2131231715, R.string.something_wrong, 1);
                this.webView.finish();
            }
        }
    }
    
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // The default WebViewClient handling cancels the load, so a page with a certificate error
        // is not shown; this override only adds the dismissal and the log line.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        if (this.webView.event != null) {
            this.webView.event.dismiss();
        }
        TmmsLogger2.errorTagged("CommonWebView", "onReceivedSslError: " + sslError.toString());
    }
    
    public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Returning true tells the WebView not to load the address itself, since another app was
        // asked to show it.
        if (this.webView.openLinksExternally) {
            this.webView.startActivity(new Intent("android.intent.action.VIEW", webResourceRequest.getUrl()));
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
    
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String str) {
        // The bottom branch runs only when a page has finished, str is non-null, the activity is a
        // RenewTiSubscription and the link has no "?action="; every other case takes this branch.
        if (!this.webView.isFinished || str == null || !(this.webView instanceof RenewTiSubscription) || str.contains((CharSequence)"?action=")) {
            try {
                TmmsLogger2.infoTagged("CommonWebView", "current url:" + str);
                // A null str also arrives here; startsWith then throws, and the outer catch passes
                // it to the default handling.
                if (str.startsWith("intent://")) {
                    try {
                        final Intent uri = Intent.parseUri(str, 1);
                        uri.addCategory("android.intent.category.BROWSABLE");
                        uri.setComponent(null);
                        uri.setSelector(null);
                        if (this.webView.getPackageManager().queryIntentActivities(uri, 0).size() > 0) {
                            this.webView.startActivityIfNeeded(uri, -1);
                        }
                        return true;
                    }
                    catch (final URISyntaxException ex) {
                        // After a parse error, processing continues with the raw string, which
                        // does not start with http, so the generic VIEW branch below tries it.
                        ex.printStackTrace();
                    }
                }
                String string;
                // Play Store web links are turned into market:// links
                if (this.webView.redirectToMarket) {
                    if (str.startsWith("https://play.google.com/store/apps/details")) {
                        string = "market://" + str.substring(35);
                    }
                    else {
                        string = str;
                        if (str.startsWith("http://play.google.com/store/apps/details")) {
                            string = "market://" + str.substring(34);
                        }
                    }
                }
                else {
                    string = str;
                }
                // Any non-http scheme, such as market:, is handed to another app and the WebView
                // is told not to load it; http and https fall through to default loading.
                if (!string.startsWith("http")) {
                    try {
                        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(string));
                        intent.setFlags(805306368);
                        this.webView.startActivity(intent);
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                        TmmsLogger2.errorTagged("CommonWebView", "the third app is not installed in your device\uff01");
                    }
                    return true;
                }
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                return super.shouldOverrideUrlLoading(webView, str);
            }
            return super.shouldOverrideUrlLoading(webView, str);
        }
        // Reached only for a finished RenewTiSubscription page without "?action=": web links open
        // in an external browser, other schemes get the default handling.
        if (str.startsWith("http://") || str.startsWith("https://")) {
            webView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
