package com.pelsavio.tmmssuite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.common2.AccountUtils;

/**
 * Chat support, from the settings, the side menu and the contact page: the customer support page
 * in a web view. Its http(s) pages stay inside; other links (a messenger app's chat link) go to
 * the app that handles them.
 */
public class ChatSupportActivity extends TrackedActivity {
	public static final String TAG = "ChatSupportActivity";
	public WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.chat_support_title);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (RuntimeException e) {
					// no app takes this link
				}
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl(AccountUtils.getSupportUrl(this, "Full", "CS"));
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
