package com.pelsavio.tmmssuite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.menu.MenuActionHandler;
import app.web.CommonWebViewClient;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.localsurvey.NpsSurveyWebViewClient;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;
import com.pelsavio.tmmssuite.service.pmac.PmacSurvey;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

/**
 * A screen that shows one web page (help, terms, renewal, surveys, promotions): the page opens in
 * a WebView under the action bar, a loading dialog shows until it has loaded, and the menu can
 * open it in the browser. Opened with {@link #createIntent}; subclasses load their own page.
 */
public class CommonWebView extends TrackedMenuActivity {

    public static final String EXTRA_URL = "extra_url";

    /** Dialog id of the load failure. */
    public static final int DIALOG_LOAD_FAILED = 1000;

    public WebView webView;
    /** The loading dialog; dismissed when the page has loaded or failed. */
    public Dialog event;
    /** The URL last loaded. */
    public String url = "";
    public String pageUrl = "";
    public String webUrl = "";
    public Map<String, String> extraHeaders;
    public Map<String, String> pageExtras;
    /** Set once the first page has finished loading. */
    public boolean isFinished;
    /** Links followed from the page open in the browser, not here. */
    public boolean openLinksExternally;
    /** Play store web links open the store app. */
    public boolean redirectToMarket = true;
    /** Keeps the title the screen set instead of the page's. */
    public boolean keepTitle;
    public MenuActionHandler mMenuComOperation;

    /** An intent that shows the page at url. */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, CommonWebView.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent o(Context context, String url) {
        return createIntent(context, url);
    }

    /** The headers sent with a page request: the user's language. */
    public static Map<String, String> buildExtraHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        Locale locale = context.getResources().getConfiguration().locale;
        headers.put("Accept-Language", locale.toString().replace('_', '-'));
        return headers;
    }

    public static Map<String, String> buildPageExtras(Context context) {
        return buildExtraHeaders(context);
    }

    /** The activity's WebView, set up to run the page's scripts and storage. */
    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createWebView(Activity activity) {
        WebView view = activity.findViewById(R.id.webview);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (activity instanceof CommonWebView) {
            view.setWebViewClient(new CommonWebViewClient((CommonWebView) activity));
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview);
        mMenuComOperation = new MenuActionHandler(this);
        webView = createWebView(this);
        String start = getIntent().getStringExtra(EXTRA_URL);
        // A survey page reports its answer through its survey client (the page's print/doneSurvey bridge).
        if (SurveyManager.INSTANCE.isUrlPmacSurvey(start)) {
            PmacSurvey.setWebViewClient(this, webView, null);
        } else if (SurveyManager.INSTANCE.isUrlNpsSurvey(start)) {
            NpsSurveyWebViewClient survey = new NpsSurveyWebViewClient(this, null);
            webView.setWebViewClient(survey);
            webView.addJavascriptInterface(survey, NpsSurveyWebViewClient.JS_CALLBACK);
        }
        if (getClass() == CommonWebView.class && !TextUtils.isEmpty(start)) {
            mMenuComOperation.pageUrl = start;
            loadPage(start, extraHeaders);
        }
    }

    private void showLoading() {
        if (event == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.webview_loading));
            dialog.setCancelable(true);
            event = dialog;
        }
        if (!isFinishing()) {
            event.show();
        }
    }

    public void loadPage(String pageUrl, Map<String, String> headers) {
        url = pageUrl != null ? pageUrl : "";
        isFinished = false;
        showLoading();
        if (headers != null && !headers.isEmpty()) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    public void loadPage(String pageUrl, WebView view) {
        if (view != null) {
            webView = view;
        }
        loadPage(pageUrl, extraHeaders);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common_webview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem open = menu.findItem(R.id.item_open_in_browser);
        if (open != null) {
            open.setVisible(mMenuComOperation != null && !TextUtils.isEmpty(mMenuComOperation.pageUrl));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home && mMenuComOperation != null
                && mMenuComOperation.handleMenuItem(item.getItemId())) {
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
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_LOAD_FAILED) {
            return new AlertDialog.Builder(this)
                    .setMessage(R.string.webview_load_failed)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .setOnCancelListener(dialog -> finish())
                    .create();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onDestroy() {
        if (event != null && event.isShowing()) {
            event.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
