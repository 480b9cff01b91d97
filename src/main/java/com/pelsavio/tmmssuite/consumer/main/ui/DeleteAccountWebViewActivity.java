package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.common2.AccountUtils;

/**
 * Account deletion, from the account page: the account service's deletion page in a web view
 * (deletion itself happens on the service's side, after the user confirms there).
 */
public class DeleteAccountWebViewActivity extends TrackedActivity {
	public static final String TAG = "DeleteAccountWebView";
	public WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.account_control_delete);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(AccountUtils.getSupportUrl(this, "Full", "DELETEACCOUNT"));
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}
}
