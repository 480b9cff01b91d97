package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.common2.AccountUtils;

/**
 * The feedback page, reached from the rate prompts ("not sure", "no, but give feedback") and the
 * provide-feedback dialog: it shows the customer support page in a web view.
 */
public class FeedbackActivity extends BaseActivity {
	public static final String TAG = "FeedbackActivity";
	public WebView webView;

	public static void start(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launch(Activity activity) {
		start(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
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
