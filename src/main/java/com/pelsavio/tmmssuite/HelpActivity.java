package com.pelsavio.tmmssuite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.common2.AccountUtils;
import app.web.HelpWebViewClient;
import app.web.WaitDialogHelper;

/**
 * The help centre: the online help page in a web view (HelpWebViewClient keeps the maker's pages
 * inside and sends other links to the browser); offline, or when the page cannot load, a short
 * local page with a retry link is shown instead.
 */
public class HelpActivity extends TrackedActivity {
	public static final String TAG = "HelpActivity";
	/** The link of the offline page that HelpWebViewClient treats as "try again". */
	public static final String RETRY_LINK = "https://retry_trend_hsc/";

	public WaitDialogHelper waitDialog;
	public WebView webView;

	/** The online help page. */
	public static String buildHelpUrl(Context context) {
		return AccountUtils.getSupportUrl(context, "Full", "HELP");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpWebViewClient(this));
		setContentView(webView);
		waitDialog = new WaitDialogHelper(this);
		if (isOnline()) {
			loadSupportHelp(webView);
		} else {
			loadOfflineHelp(webView);
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Loads the online help, with the wait dialog until the page is half loaded. */
	public void loadSupportHelp(WebView view) {
		if (waitDialog != null && !isFinishing()) {
			waitDialog.showWaitDialog();
		}
		view.loadUrl(buildHelpUrl(this));
	}

	/** Shows the local page that says help needs a connection, with a retry link. */
	public void loadOfflineHelp(WebView view) {
		String html = "<html><body><p>" + android.text.TextUtils.htmlEncode(getString(R.string.help_offline_message))
			+ "</p><p><a href=\"" + RETRY_LINK + "\">" + android.text.TextUtils.htmlEncode(getString(R.string.help_retry))
			+ "</a></p></body></html>";
		view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		if (waitDialog != null) {
			waitDialog.dismissWaitDialog();
		}
		super.onDestroy();
	}
}
