package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.integrity.DelayedAction;
import app.web.WebViewChromeClient;

/**
 * The app store page: a web page listing apps to install, opened with the page address in the
 * CommonWebView.EXTRA_URL extra. AppStoreWebViewClient sends market links to Google Play (or its
 * web site), and asks the page (through the "HTMLOUT" bridge, AppStoreJsInterface) for the package
 * of an .apk link or the name/icon of a web clip. A wait dialog shows while loading; a failure or
 * a load taking over a minute shows the "unable to contact" dialog (id 1000), which closes the page.
 */
public class AppStoreWebView extends TrackedActivity {
    public static final String TAG = AppScope.tagFor(AppStoreWebView.class);

    public static final int DIALOG_LOAD_FAILED = 1000;
    public static final long LOAD_TIMEOUT_MS = 60_000L;

    public WebView webView;
    /** The page's bridge; holds the link the page was asked about. */
    public AppStoreJsInterface linkHolder;
    public ProgressDialog progressDialog;
    /** The load timeout (DelayedAction kind 4 calls onLoadTimeout and shows dialog 1000). */
    public DelayedAction loadTimer;
    public boolean loading;

    /** The intent that opens the app store page at url. */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, AppStoreWebView.class);
        intent.putExtra(CommonWebView.EXTRA_URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(CommonWebView.EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            TmmsLogger2.errorTagged(TAG, "no app store url");
            finish();
            return;
        }
        setContentView(R.layout.common_webview);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView = CommonWebView.createWebView(this);
        linkHolder = new AppStoreJsInterface(this, 0);
        webView.addJavascriptInterface(linkHolder, "HTMLOUT");
        webView.setWebViewClient(new AppStoreWebViewClient(this, webView));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new AppStoreCancelListener(this, 0));
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TmmsLogger2.debugTagged(TAG, "load " + url);
        webView.loadUrl(url);
    }

    /** Progress update from the page (called on every update): starts the timeout once. */
    public void onLoadStart() {
        if (loading) {
            return;
        }
        loading = true;
        if (loadTimer == null) {
            loadTimer = new DelayedAction(this, LOAD_TIMEOUT_MS, 4, 1000L);
            loadTimer.start();
        }
    }

    /** The page reached 100 %. */
    public void onLoadFinished() {
        hideLoading();
    }

    /** Closes the wait dialog and stops the timeout. */
    public void hideLoading() {
        loading = false;
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The page did not load in time: loading stops. */
    public void onLoadTimeout() {
        TmmsLogger2.debugTagged(TAG, "timeout when loading the app store page");
        if (webView != null) {
            webView.stopLoading();
        }
        hideLoading();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_LOAD_FAILED) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet_2)
                    .setPositiveButton(R.string.ok, (d, which) -> finish())
                    .create();
            dialog.setOnCancelListener(new AppStoreCancelListener(this, 1));
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
