/*
 * Routes navigation inside the help WebView of HelpActivity and falls back to offline help when
 * loading fails. shouldOverrideUrlLoading decides for each URL whether to retry the help load,
 * open an external browser, or load it in the view. onReceivedError and onPageFinished share the
 * fields below to step back past failed pages or switch to offline help. errorOccurred and
 * goingBack describe one page load, while redirectedToHsc, hasRedirected and pageCount are never
 * reset.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.work.SharedHelpers;

import app.core2.TmmsLogger2;

import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.Locale;

public final class HelpWebViewClient extends WebViewClient {
    public final HelpActivity activity;

    public boolean hasRedirected = false;
    public boolean goingBack = false;
    /**
     * Once true it stays true: later errors skip the failure toast, and onPageFinished no longer
     * steps back automatically.
     */
    public boolean redirectedToHsc = false;
    public boolean errorOccurred = false;
    public int pageCount = 0;

    public HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean bReturn = false;
        // The retry link is handled in the app: with an active connection the online help is
        // reloaded, otherwise the offline help, and in both cases the WebView does not load the
        // link itself.
        if (url.contains("retry_trend_hsc")) {
            ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if(isConnected)
                this.activity.loadSupportHelp(view);
            else
                this.activity.loadOfflineHelp(view);
            bReturn = true;
        } else {
            // URLs matching any of these are always opened in the external browser
            String[] externalList = {
                "en-us/sitesurvey",
                "community.pelsavio.com",
                "home/pages/video-guides",
                "sso1.pelsavio.com",
                "ilostmyandroid",
                "lostdevice",
                "tmqa.jp/vbma_tounan"
            };

            boolean inExternalList = false;
            // Matching is a case-insensitive substring test on the whole URL, so a pattern can hit
            // the path or query as well as the host; a match skips the domain check and sends the
            // URL to the browser even when its host is under pelsavio.com.
            for (String pattern : externalList) {
                if (url.toLowerCase().contains(pattern)) {
                    inExternalList = true;
                    break;
                }
            }

            boolean isTrendHost = false;
            if (!inExternalList) {
                String host = Uri.parse(url).getHost();
                if (host != null) {
                    host = host.toLowerCase(Locale.ENGLISH);
                    // Example: help.pelsavio.com ends with .pelsavio.com and matches, while
                    // xpelsavio.com neither equals nor ends with .pelsavio.com and does not. A URL
                    // without a host is treated as outside both domains and goes to the browser.
                    if (isHostInDomain(host, "pelsavio.com") || isHostInDomain(host, "f-security.jp"))
                        isTrendHost = true;
                }
            }

            if (!isTrendHost) {
                final String TAG = HelpActivity.TAG;
                TmmsLogger2.infoTagged(TAG, "show url in browser: " + url);
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                this.activity.startActivity(intent);
                bReturn = true;
            } else {
                if (url.contains("esupport.pelsavio.com")
                        && !url.contains("crumb")) {
                    NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this.activity);
                    String crumb = networkJobManager.getLatestSerial();
                    if (!url.contains("?"))
                        url += ("?crumb=" + crumb);
                    else
                        url += ("&crumb=" + crumb);
                }
                // Loading through the view and returning true makes the WebView use the possibly
                // extended URL instead of the original one.
                view.loadUrl(url);
                bReturn = true;
            }
        }
        return bReturn;
    }

    private static boolean isHostInDomain(String host, String domain) {
        // Accepts an exact match or a subdomain at a dot boundary; both arguments are expected in
        // lowercase.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(this.activity.waitDialog != null)
            this.activity.waitDialog.dismissWaitDialog();

        errorOccurred = true;

        final String TAG = HelpActivity.TAG;
        SharedHelpers.v(new StringBuilder("errorCode: ").append(errorCode).append(", description: ").append(description).append(", iPageCount: ").append(pageCount).append(", bRedirectedHSC: ").append(redirectedToHsc).append(", view.canGoBack: ").append(view.canGoBack()).append(", URL: "), failingUrl, TAG);
        // Once any page has finished or offline help is in use, an error steps back in history if
        // possible; on a failing first load the offline help is shown instead.
        if((redirectedToHsc || pageCount > 0) && view.canGoBack()) {
            goingBack = true;
            TmmsLogger2.debugTagged(TAG, "Go back in onReceivedError");
            view.goBack();
        } else {
            redirectedToHsc = true;
            this.activity.loadOfflineHelp(view);
        }

        // The toast only appears when this error stepped back while offline help was not yet in
        // use, because the other branch sets redirectedToHsc.
        if(!redirectedToHsc)
            Toast.makeText(activity, this.activity.getString(R.string.download_failure_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        final String TAG = HelpActivity.TAG;
        TmmsLogger2.debugTagged(TAG, "PageFinished: " + view.getProgress() + ", URL:" + url);
        TmmsLogger2.debugTagged(TAG, "Title: " + view.getTitle() + ", URL:" + url);
        // The wait dialog is dismissed only once progress reaches 50, so a finish event at lower
        // progress leaves it showing.
        if(this.activity.waitDialog != null && view.getProgress() >= 50)
            this.activity.waitDialog.dismissWaitDialog();

        pageCount++;
        if(!redirectedToHsc) {
            // A page that finishes after an error in the same load, with no step back already
            // started by onReceivedError, is stepped back past here.
            if(errorOccurred && !goingBack && view.canGoBack()) {
                TmmsLogger2.debugTagged(TAG, "Go back in onPageFinished");
                view.goBack();
            }
        } else if(!hasRedirected && url.startsWith("file:///")){
            view.clearHistory();
            hasRedirected = true;
        }

        // Both flags are reset on every finish so they only ever describe the current load.
        errorOccurred = false;
        goingBack = false;
    }
}
