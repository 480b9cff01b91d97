/*
 * Shows a help page from the app's bundled assets in a full-screen WebView. It picks a
 * locale-specific HTML file when one exists and the default page otherwise. The back key steps
 * back through the page history before closing the screen.
 */
package com.pelsavio.tmmssuite.consumer.license.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.callblock.LocaleMapper;

import assets.ApkAssets;

import app.coroutine.AppScope;

public class HowToGetAKActivity extends TrackedActivity
{
	static {
		AppScope.tagFor(HowToGetAKActivity.class);
	}

	public WebView webView = null;

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		setContentView(webView);

		// scroll bar scrolls inside item
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Passing true also clears disk-cached files, so the asset page is loaded fresh.
		webView.clearCache(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());

		getSupportActionBar().setTitle(R.string.get_activation_code);
		
		// load web page
		if(webView != null)
		{
			String language = getApplicationContext().getResources().getConfiguration().locale.toString();
			language = LocaleMapper.formatLocale(language);
			
			String filePath = "file:///android_asset/TMMS_How_to_get_activation_code.htm";
			
			// Any formatted locale containing "en" keeps the default page. For any other value,
			// such as fr, the file ending in _fr.htm is used only if the package contains it.
			if(!language.contains("en"))
			{
				String fileName = "TMMS_How_to_get_activation_code_" + language + ".htm";
				if(ApkAssets.hasAsset(getPackageCodePath(),fileName))
				{
					filePath = "file:///android_asset/" + fileName;
				}
			}
			
			webView.loadUrl(filePath);
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
			else
			{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
