/*
 * Drives a survey page in a WebView and reports when the user finishes it. The wait dialog closes
 * once a page is 70% loaded, finishes or fails. Each finished page gets a script that points
 * window.print at doneSurvey_callback.print and then calls the page's doneSurvey if it is defined.
 * print, or a URL containing both questant and #end, feeds checkSurveyDone. A matching done
 * message is tracked and reported to SurveyManager, and the first match also posts a delayed
 * BackgroundTask on the activity.
 */
package com.pelsavio.tmmssuite.service.pmac;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.LogHelper;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.pagerindicator.BackgroundTask;
import app.web.WaitDialogHelper;

import com.pelsavio.tmmssuite.service.localsurvey.SurveyManager;
import com.pelsavio.tmmssuite.service.localsurvey.SurveyType;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import java.lang.ref.WeakReference;

public class PmacSurveyWebViewClient extends WebViewClient {
    /**
     * The injected window.print shim calls print on the page object with this name, so completion
     * messages only arrive if the page can see it.
     */
    public static final String JS_CALLBACK = "doneSurvey_callback";
    private static final String LOG_TAG = "PmacSurveyWebViewClient";
    private static final String WEB_DONE_FUNC = "doneSurvey";
    // Name of the interface method exposed to page javascript
    private static final String WEB_PRINT_FUNC = "print";
    // doneInAppSurvey is used for questant webpage
    private static final String[] WEB_DONE_MSG = {
            "doneWhyNotBuy",
            "doneWhyYouBuy",
            "doneInAppSurvey"
    };
    /**
     * Weak, so the client does not hold the activity alive. It is nulled after the first done
     * message, which limits the delayed task to one per client, and it stays null if the
     * constructor got a null activity.
     */
    private WeakReference<Activity> mActivity = null;
    private WaitDialogHelper mWebViewUtil = null;
    /**
     * Incremented on every onPageStarted call and never reset.
     */
    private int mPageCount = 0;

    public PmacSurveyWebViewClient(Activity activity, WaitDialogHelper helper) {
        if (activity != null) {
            mActivity = new WeakReference<>(activity);
        }
        mWebViewUtil = helper;
    }

    /**
     * Compares msg to WEB_DONE_MSG ignoring case, so "DONEWHYYOUBUY" matches, and null or "" match
     * nothing. Tracking and the SurveyManager notice run on every match, but the posted task needs
     * both the reference and a live activity. Exceptions are printed and swallowed.
     */
    private void checkSurveyDone(String msg, int delayInMs) {
        try {
            if (false == TextUtils.isEmpty(msg)) {
                for (String done : WEB_DONE_MSG) {
                    if (done.equalsIgnoreCase(msg)) {
                        TmmsLogger2.infoTagged(LOG_TAG, "Survey is done");
                        FireBaseTracker.getInstance(AppGlobals.appContext).trackSurveyComplete("pmac");
                        SurveyManager.INSTANCE.notifySurveyComplete(SurveyType.PMAC);

                        if (mActivity != null) {
                            Activity activity = mActivity.get();
                            if (activity != null) {
                                activity.getWindow().getDecorView().postDelayed(
                                        new BackgroundTask(3,
                                                this, activity),
                                        delayInMs);
                            }
                            // The reference is dropped even when the activity was already
                            // collected, so later matches skip scheduling.
                            mActivity.clear();
                            mActivity = null;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void print(String result) {
        LogHelper.log("web print: ", result, LOG_TAG);
        // A done message from the page waits 5000 ms (5 s) before the posted task runs.
        checkSurveyDone(result, 5000);
    }

    /**
     * Both checks are substring tests anywhere in the URL. A match goes through print as
     * doneInAppSurvey, so it gets the same 5 s delay, while a null or empty URL, or one without
     * #end, does nothing.
     */
    private void checkQuestantSurveyDone(String url) {
        if (null != url
                && !url.isEmpty()
                && url.contains("questant")
                && url.contains("#end")) {
            TmmsLogger2.errorTagged(LOG_TAG, "pmac -> questant survey done!");
            print(WEB_DONE_MSG[2]);
        }
    }

    public int getPageCount(){
        return mPageCount;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        TmmsLogger2.verboseTagged(LOG_TAG, "onLoadResource, " + view.getProgress() + ", url: " + url);
            // Progress runs from 0 to 100, and from 70 on, every further resource load calls
            // dismissWaitDialog again.
            if(mWebViewUtil != null && view.getProgress() >= 70){
                mWebViewUtil.dismissWaitDialog();
            }
    }

    /**
     * The questant check uses only the URL, so it needs no page script. The shim is loaded before
     * doneSurvey is invoked, so a doneSurvey that calls print(msg) reaches the bridge, and the
     * typeof guard makes pages without doneSurvey a no-op.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        TmmsLogger2.debugTagged(LOG_TAG, "onPageFinished, " + view.getProgress() + ", url: " + url);

        checkQuestantSurveyDone(url);

        if(mWebViewUtil != null){
            mWebViewUtil.dismissWaitDialog();
        }

        // Provide print function for callback
        view.loadUrl(String.format("javascript: (function(){window.%s=function(e){%s.%s(e)}})()", WEB_PRINT_FUNC, JS_CALLBACK, WEB_PRINT_FUNC));

        // Invoke the page's doneSurvey function if it exists
        view.loadUrl(String.format("javascript: (function(){if(typeof(%s)=='function'){%s()}})()", WEB_DONE_FUNC, WEB_DONE_FUNC));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mPageCount++;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Closes the dialog so a failed load does not leave it showing.
        TmmsLogger2.warnTagged(LOG_TAG, "onPageFinished, failingUrl: " + failingUrl);

        if(mWebViewUtil != null){
            mWebViewUtil.dismissWaitDialog();
        }
    }
}
