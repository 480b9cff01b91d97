/*
 * Sends a JSON report about one phone number as an HTTP POST job, with the stored token as a
 * bearer header. When no token is ready, genRequestString parks the report as a NumberInfo in a
 * static queue, may start a token fetch, and aborts with code -1. afterTokenFetched later posts
 * each parked item to the shared event bus so it can be sent again. After a request body has been
 * built, afterException starts a token refresh on a 401 or 500 and parks the same report.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

import app.sso.AppAuth;

import org.json.JSONException;
import org.json.JSONObject;

import app.phone.NumberInfo;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import prefs.PreferenceStore;
import app.util.LogHelper;

public class ReportPhoneRequest extends HTTPPostJob {

    private static final int RESULT_UNKNOWN_ERROR = 422;

    //  Token Error
    private static final int TOKEN_REQUEST_NOT_FINISH_ERROR = -1;
    private static final int TOKEN_INVALID_ERROR = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;

    /**
     * Static, so it is shared by every instance and outlives any single job. reportAwait fills it
     * and only afterTokenFetched empties it.
     */
    private static Queue<NumberInfo> awaitToProcessQueue = new PriorityQueue<>();

    private String number;
    private String feedbackType;
    private String category;

    /**
     * Becomes true only once genRequestString gets past both token checks. This keeps
     * afterException from acting on the -1 errors thrown for a missing or pending token, since
     * those paths have already parked the report.
     */
    private boolean needTriggerAfterException = false;

    public ReportPhoneRequest(Boolean is_sync, String number, String feedbackType, String category, String postData) {
        super(is_sync, !is_sync, true, "com.pelsavio.tmmssuite.start.ReportPhoneRequest",
                "com.pelsavio.tmmssuite.start.ReportPhoneRequest.succ",
                "com.pelsavio.tmmssuite.start.ReportPhoneRequest.erro",
                ServiceConfig.HTTPS_FEEDBACK_PHONE_URL, postData);

        this.number = number;
        this.feedbackType = feedbackType;
        this.category = category;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {

        // An empty token with refresh allowed marks a fetch as running, starts it, parks this
        // report and aborts. With an empty token and refresh not allowed, execution moves on to
        // the next check.
        if(TextUtils.isEmpty(PreferenceStore.getToken()) && PreferenceStore.canRefreshToken()) {
            TmmsLogger2.errorTagged("_Callblock", "empty token, get new token");
            PreferenceStore.setGettingToken(true);
            NetworkJobManager.getInstance(AppGlobals.appContext).startGetFmaToken();
            reportAwait(new NumberInfo(number, feedbackType, category));
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }
        // Reads the pending-fetch flag straight from prefs, so a fetch started by another job also
        // makes this report wait instead of being sent.
        if(PreferenceStore.prefs.getBoolean("is_getting_token", false)) {
            TmmsLogger2.errorTagged("_Callblock", "is getting token, throw exception");
            needTriggerAfterException = false;
            reportAwait(new NumberInfo(number, feedbackType, category));
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }
        needTriggerAfterException = true;
        Map<String, Object> map = new HashMap<>();
        map.put("ca_id", AppAuth.getCurrentAccountKey());
        map.put("feedback_type", feedbackType);
        // The country code is always the fixed string "81", whatever form the number is in.
        map.put("country_code", "81");
        map.put("phone_numbers", number);
        // The category key is left out entirely when the category is null or empty, rather than
        // being sent blank.
        if(!TextUtils.isEmpty(category)) {
            map.put("category", category);
        }

        JSONObject jsRequest = new JSONObject(map);
        // The header holds the token as it is at build time, so a later refresh does not change a
        // request that is already built.
        requestBuilder.addHeader("Authorization", "Bearer " + PreferenceStore.getToken());
        TmmsLogger2.debugTagged("_Callblock", "path : " +jobURL);
        // Logs a placeholder so the token itself never reaches the log.
        TmmsLogger2.debugTagged("_Callblock", "header : " +"Bearer <hidden>");
        TmmsLogger2.debugTagged("_Callblock", "request : " +jsRequest);

        return jsRequest.toString();
    }

    @Override
    public String processResponseBody(String result)
            throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        LogHelper.logWithTag("processResponseBody : ", result, "_Callblock");
        // The body is only logged, and the job result is null.
        return null;
    }

    @Override
    public void afterException(Exception e) {
        // Drops null exceptions and failures from requests that never built a body.
        if (e == null || !needTriggerAfterException) {
            return;
        }
        TmmsLogger2.errorTagged("_Callblock", "report phone exception");
        if(e instanceof ServiceErrorException) {
            ServiceErrorException serviceEX = (ServiceErrorException)e;
            TmmsLogger2.errorTagged("_Callblock", "error code = " + serviceEX.statusCode());
            // Only 401 and 500 start a refresh; other codes, such as 422, are only logged. If
            // refresh is not allowed, the report is not parked.
            if(serviceEX.statusCode() == TOKEN_INVALID_ERROR || serviceEX.statusCode() == INTERNAL_SERVER_ERROR) {
                if (PreferenceStore.canRefreshToken()) {
                    PreferenceStore.setGettingToken(true);
                    NetworkJobManager.getInstance(AppGlobals.appContext).startGetFmaToken();
                    reportAwait(new NumberInfo(number, feedbackType, category));
                }
            }
        }
    }

    /**
     * Meant to run once a token arrives. It empties the queue and posts each NumberInfo to the
     * event bus in the order poll returns them.
     */
    public static void afterTokenFetched() {
        while(!awaitToProcessQueue.isEmpty()) {
            tk.SharedEventBus.getDefault().post(awaitToProcessQueue.poll());
        }
    }

    private static void reportAwait(NumberInfo number) {
        awaitToProcessQueue.add(number);
    }

}
