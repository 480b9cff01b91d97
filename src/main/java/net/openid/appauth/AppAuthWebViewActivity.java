package net.openid.appauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core2.AppLogger;

/**
 * This program's own screen (kept in AppAuth's package): the sign-in page shown in the app's own
 * WebView instead of a browser tab. It loads the authorization request URL given as the intent's
 * data; when the page navigates to the redirect URI (extra "redirect_uri", or any URL with the
 * redirect's scheme), the redirect is handed to AppAuth's AuthorizationManagementActivity, which
 * completes the request, and this page closes. p() stops the page (on cancel).
 */
public class AppAuthWebViewActivity extends Activity {
	private static final String TAG = "AppAuthWebViewActivity";
	public static final String EXTRA_REDIRECT_URI = "redirect_uri";

	public WebView webView;
	public Uri redirectUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String redirect = intent.getStringExtra(EXTRA_REDIRECT_URI);
		redirectUri = TextUtils.isEmpty(redirect) ? null : Uri.parse(redirect);
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return handleRedirect(request.getUrl());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleRedirect(Uri.parse(url));
			}
		});
		setContentView(webView);
		Uri request = intent.getData();
		if (request == null) {
			AppLogger.errorTagged(TAG, "no authorization request to load");
			finish();
			return;
		}
		webView.loadUrl(request.toString());
	}

	/** A navigation to the redirect URI ends the page and completes the request. */
	public boolean handleRedirect(Uri uri) {
		if (uri == null) {
			return false;
		}
		boolean isRedirect = redirectUri != null
				? TextUtils.equals(uri.getScheme(), redirectUri.getScheme())
						&& TextUtils.equals(uri.getAuthority(), redirectUri.getAuthority())
						&& TextUtils.equals(uri.getPath(), redirectUri.getPath())
				: !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme());
		if (!isRedirect) {
			return false;
		}
		startActivity(AuthorizationManagementActivity.createResponseHandlingIntent(this, uri));
		finish();
		return true;
	}

	/** Stops the page and forgets what it loaded. */
	public void p() {
		if (webView != null) {
			webView.stopLoading();
			webView.clearHistory();
			webView.loadUrl("about:blank");
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
