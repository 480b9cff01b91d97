package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.CommonWebView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackerHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.callblock.LocaleMapper;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.icon.AppUtils;
import app.integrity.DelayedAction;
import app.logstore.NotificationScanner;
import app.web.WebViewChromeClient;

/**
 * The "extend your licence" page: the licence portal's renewal page in a WebView, opened from the
 * licence / purchase screens and after sign-in (from_page 106). The page answers through the
 * "TMMSCallbackObj" bridge (LicenseExtendJsBridge.TiRenewCallback: in-app purchase or key entry).
 * A wait dialog shows while the page loads; if it has not loaded within a minute, or fails, the
 * "unable to contact" dialog (id 1000) is shown and closing it closes the page.
 */
public class LicenseExtend extends TrackedActivity {
    public static final String TAG = AppScope.tagFor(LicenseExtend.class);

    /** Id of the load-failure dialog (showDialog). */
    public static final int DIALOG_LOAD_FAILED = 1000;

    /** How long the page may take to load before the failure dialog shows. */
    public static final long LOAD_TIMEOUT_MS = 60_000L;

    public WebView webView;
    public ProgressDialog progressDialog;
    /** The load timeout (DelayedAction kind 5 calls onLoadTimeout and shows dialog 1000). */
    public DelayedAction loadTimer;
    /** True from the first progress update until the page finished or failed. */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.renew_activite);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        String url = buildRenewUrl(this);
        if (url == null) {
            TmmsLogger2.errorTagged(TAG, "can not get guid");
            finish();
            return;
        }
        webView = CommonWebView.createWebView(this);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new ActivityWebViewClient(this, 0));
        webView.addJavascriptInterface(new LicenseExtendJsBridge(this), "TMMSCallbackObj");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LicenseExtendCancelListener(this, 0));
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl(url);
    }

    /**
     * The renewal page's address: the portal's MobileGKRenew target with the serial number,
     * product and vendor ids, the device guid (MD5 of the device info), the auth key (encoded
     * twice), locale, app version, campaign, source and device-count id. Null without device info.
     */
    public static String buildRenewUrl(Context context) {
        String deviceInfo = NotificationScanner.getCompactInfo(context.getApplicationContext());
        String guid = deviceInfo != null ? Hashes.digest("MD5", deviceInfo.getBytes()) : null;
        if (guid == null) {
            return null;
        }
        String locale = LocaleMapper.mapLocale(context.getResources().getConfiguration().locale.toString());
        String rawAuthKey = PreferenceHelper.getInstance(context).getMmkv().getString("AUTH_KEY", "");
        String authKey = null;
        try {
            authKey = URLEncoder.encode(URLEncoder.encode(rawAuthKey, "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        NetworkJobManager jobManager = NetworkJobManager.getInstance(context.getApplicationContext());
        TmmsLogger2.debugTagged(TAG, "locale:" + locale + " model:" + Build.MODEL);
        return "https://portal.example/GREntry/NonPayment?Target=MobileGKRenew&FUNID=MOSA&"
                + context.getString(R.string.url_parameter_SN) + jobManager.getDefaultSn()
                + context.getString(R.string.url_parameter_PID) + jobManager.pid()
                + context.getString(R.string.url_parameter_VID) + TrackerHelper.getVid()
                + context.getString(R.string.url_parameter_UID) + guid
                + context.getString(R.string.url_parameter_AUTHKEY) + authKey
                + context.getString(R.string.url_parameter_LOCALE) + locale
                + context.getString(R.string.url_parameter_APPVER) + com.google.gson.internal.bind.RuntimeHelpers.w()
                + context.getString(R.string.url_parameter_CID) + "InAppGL"
                + context.getString(R.string.url_parameter_SRC) + context.getString(R.string.url_parameter_SRC_value)
                + context.getString(R.string.url_parameter_devicecountID) + AppUtils.getDeviceCountId(context);
    }

    /** Progress update from the page (called on every update): starts the timeout once. */
    public void onLoadStart() {
        if (loading) {
            return;
        }
        loading = true;
        if (loadTimer == null) {
            loadTimer = new DelayedAction(this, LOAD_TIMEOUT_MS, 5, 1000L);
            loadTimer.start();
        }
    }

    /** The page reached 100 %: the timeout no longer applies. */
    public void onLoadFinished() {
        cancelTimer();
    }

    /** The page finished or failed: stops the timeout and clears the loading state. */
    public void finishLoading() {
        loading = false;
        cancelTimer();
    }

    /** The page did not load in time: loading stops and the wait dialog closes. */
    public void onLoadTimeout() {
        TmmsLogger2.debugTagged(TAG, "timeout when loading the licence page");
        loadTimer = null;
        loading = false;
        if (webView != null) {
            webView.stopLoading();
        }
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_LOAD_FAILED) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.unable_contact_tm)
                    .setMessage(R.string.unable_connect_internet_2)
                    .setPositiveButton(R.string.ok, (d, which) -> finish())
                    .create();
            dialog.setOnCancelListener(new LicenseExtendCancelListener(this, 1));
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
        cancelTimer();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
