/*
 * Connects an in-app survey page shown in a WebView to the survey flow. Each time a page finishes
 * loading, the client injects JavaScript that sends the page's print messages back to print here,
 * then calls the page's doneSurvey function if the page defines one. A printed done message, or a
 * Questant URL ending in #end, counts as completion. Completion records analytics, notifies
 * SurveyManager and schedules a BackgroundTask on the hosting activity. The page callbacks also
 * dismiss the wait dialog and count page starts.
 */
package com.pelsavio.tmmssuite.service.localsurvey;

import app.util.LogHelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.pagerindicator.BackgroundTask;
import app.web.WaitDialogHelper;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.lang.ref.WeakReference;

public class NpsSurveyWebViewClient extends WebViewClient {
    private static final String LOG_TAG = "NpsSurveyWebViewClient";
    /**
     * Completion messages are compared case-insensitively; the Questant path always reports the
     * third entry.
     */
    private static final String[] WEB_DONE_MSG = {"doneWhyNotBuy", "doneWhyYouBuy", "doneInAppSurvey"};
    private static final String WEB_DONE_FUNC = "doneSurvey";

    private static final String WEB_PRINT_FUNC = "print";
    /**
     * Resolves to "doneSurvey_callback"; the injected print shim calls print on the object
     * published under this name.
     */
    public static final String JS_CALLBACK = WEB_DONE_FUNC + "_callback";

    private WeakReference<Activity> mActivity = null;
    private WaitDialogHelper mWebViewUtil;
    private int mPageCount = 0;

    private void trackSurveyComplete() {
        String surveySource = SurveyManager.INSTANCE.getCurrentSurveySource();
        if (surveySource == null) {
            return;
        }
        FireBaseTracker.getInstance(AppGlobals.appContext).trackSurveyComplete(surveySource);
    }

    /**
     * Called from page JavaScript through the injected window.print shim, so it may run off the UI
     * thread. A matching message schedules the activity task after 5000 ms.
     */
    @JavascriptInterface
    public void print(String content) {
        LogHelper.logConcat("web print: ", content, LOG_TAG);
        checkSurveyDone(content, 5000);
    }

    public NpsSurveyWebViewClient(final Activity activity, WaitDialogHelper webViewUtil) {
        if (activity != null) {
            mActivity = new WeakReference<Activity>(activity);
        }
        mWebViewUtil = webViewUtil;
    }

    private void checkQuestantSurveyDone(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // Both substrings must appear, e.g. a Questant URL ending in "#end", to count the survey
        // as done.
        if (url.contains("questant") && url.contains("#end")) {
            TmmsLogger2.errorTagged(LOG_TAG, "nps -> questant survey done!");
            print(WEB_DONE_MSG[2]);
        }
    }

    /**
     * When no current survey type is known, the completion is reported as NPSPRO. After the first
     * match the activity reference is cleared, so the delayed BackgroundTask is posted at most
     * once per client. Any exception is caught and only its stack trace is printed.
     */
    private void checkSurveyDone(String msg, int delayMillis) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            for (String item : WEB_DONE_MSG) {
                if (item.equalsIgnoreCase(msg)) {
                    TmmsLogger2.infoTagged(LOG_TAG, "Survey is done");
                    SurveyType surveyType = SurveyManager.INSTANCE.getCurrentSurveyType();
                    if (surveyType == null) {
                        surveyType = SurveyType.NPSPRO;
                    }
                    trackSurveyComplete();
                    SurveyManager.INSTANCE.notifySurveyComplete(surveyType);

                    if (mActivity != null) {
                        Activity npsActivity = mActivity.get();
                        if (npsActivity != null) {
                            npsActivity.getWindow().getDecorView()
                                    .postDelayed(new BackgroundTask(2, this, npsActivity), delayMillis);
                        }
                        mActivity.clear();
                        mActivity = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPageCount() {
        return mPageCount;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        TmmsLogger2.verboseTagged(LOG_TAG, "onLoadResource, " + view.getProgress() + ", url: " + url);

        // WebView progress runs from 0 to 100, so the wait dialog closes once loading is at least
        // 70 percent done rather than waiting for onPageFinished.
        if (mWebViewUtil != null && (view.getProgress() >= 70)) {
            mWebViewUtil.dismissWaitDialog();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TmmsLogger2.debugTagged(LOG_TAG, "onPageFinished, " + view.getProgress() + ", url: " + url);
        checkQuestantSurveyDone(url);
        if (null != mWebViewUtil) {
            mWebViewUtil.dismissWaitDialog();
        }

        // Replaces window.print with a function that forwards its argument e to JS_CALLBACK.print,
        // which routes page output into checkSurveyDone.
        view.loadUrl(String.format(
                "javascript: (function(){window.%s=function(e){%s.%s(e)}})()", WEB_PRINT_FUNC,
                JS_CALLBACK, WEB_PRINT_FUNC));

        // Calls the page's doneSurvey only if it exists as a function, so pages without it load
        // without script errors.
        view.loadUrl(String.format(
                "javascript: (function(){if(typeof(%s)=='function'){%s()}})()",
                WEB_DONE_FUNC, WEB_DONE_FUNC));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Counts every page start, including redirects and reloads; getPageCount returns this
        // running total.
        mPageCount++;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        TmmsLogger2.warnTagged(LOG_TAG, "onPageFinished, failingUrl: " + failingUrl);
        if (null != mWebViewUtil) {
            mWebViewUtil.dismissWaitDialog();
        }
    }

}
