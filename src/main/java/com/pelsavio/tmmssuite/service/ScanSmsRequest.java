/*
 * Sends an SMS body, and optionally its sender, to the scan endpoint, then reports the verdict as
 * an SmsSpamResultEvent on the app event bus instead of returning it. genRequestString refuses to
 * build a request while the shared "is_getting_token" flag is set: it queues a ScanRetryEvent and
 * throws. afterException returns early for that case because needTriggerAfterException is false.
 * For failures after a request was built, status 401 or 500 may start a token refresh and always
 * queues a retry. Status 422 posts ScanErrorEvent with false, and every other failure posts it
 * with true.
 */
package com.pelsavio.tmmssuite.service;

import com.tencent.mmkv.MMKV;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.symenix.FeedbackStats;

import app.fraud.sms.JobQueue;

import smsevents.ScanErrorEvent;
import smsevents.ScanRetryEvent;
import smsevents.SmsSpamResultEvent;

import prefs.PreferenceStore;

import app.events.AppEventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanSmsRequest extends HTTPPostJob {
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int RESULT_UNKNOWN_ERROR = 422;
    private static final int TOKEN_INVALID_ERROR = 401;
    private String msg;
    /**
     * Written by genRequestString on every build. It is false only when the build aborted for a
     * pending token fetch, so afterException does not handle an exception whose retry is already
     * queued.
     */
    private boolean needTriggerAfterException = false;
    /**
     * When false, the "sender" field is sent as an empty string instead of id.
     */
    private boolean shouldSendId = false;
    private String id;
    private String source;
    /**
     * Passed as an errno, not as a status code; the one-argument ServiceErrorException constructor
     * also leaves statusCode at -1.
     */
    private static final int TOKEN_REQUEST_NOT_FINISH_ERROR = -1;

    public ScanSmsRequest(Boolean needAuth, String msg, String id, String source, Boolean shouldSendId, String factoryName) {
        // needAuth is passed both as given and negated, so exactly one of the first two base flags
        // is true.
        super(needAuth, !needAuth, true, "com.pelsavio.tmmssuite.start.ScanSmsRequest", "com.pelsavio.tmmssuite.start.ScanSmsRequest.succ" , "com.pelsavio.tmmssuite.start.ScanSmsRequest.erro" , ServiceConfig.HTTPS_FBN_SCAN_SMS_URL, factoryName);
        this.msg = msg;
        this.id = id;
        this.source = source;
        this.shouldSendId = shouldSendId;
    }

    @Override
    public String processResponseBody(String responseBody) throws JSONException,
            ResponseDecodingException, ServiceErrorException,
            UnsupportedEncodingException, IOException {
        // "severity" is required, and a missing key throws JSONException out of this method.
        // "isspam" and "arbiter" are optional and fall back to 0 and null.
        JSONObject jsonObject = new JSONObject(responseBody);
        String result = jsonObject.getString("severity");
        int isspam = 0;
        String arbiter = null;
        try {
            isspam = jsonObject.getInt("isspam");
        } catch (Exception e){
            TmmsLogger2.errorTagged("_SymeNix", "decode isspam failed");
            e.printStackTrace();
        }
        try {
            arbiter = jsonObject.getString("arbiter");
        } catch (Exception e) {
            TmmsLogger2.errorTagged("_SymeNix", "decode arbiter failed");
            e.printStackTrace();
        }
        TmmsLogger2.debugTagged("_SymeNix", "severity = " + result + ", isSpam = " +  isspam + ", arbiter = " + arbiter);

        // Listeners get the result through the event bus, so the null return carries no
        // information.
        AppEventBus.getDefault().post(new SmsSpamResultEvent(isspam, msg, result, arbiter, source));
        return null;
    }

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        // While a token fetch is running, a request sent now would carry a stale token, so the
        // scan is queued for retry and this build is abandoned.
        if (PreferenceStore.mmkv.getBoolean("is_getting_token", false)) {
            TmmsLogger2.errorTagged("_SymeNix", "is getting token, throw exception");
            needTriggerAfterException = false;
            JobQueue.instance.enqueueQuery(new ScanRetryEvent(msg, id, source, shouldSendId));
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }
        // Set before any further step, so that a network or HTTP failure after this point goes
        // through the full afterException handling.
        needTriggerAfterException = true;
        HashMap<String, String> postContent = new HashMap<>();
        String data = shouldSendId ? id : "";
        postContent.put("msg", msg);
        postContent.put("sender", data);
        JSONObject json = new JSONObject(postContent);

        // The bearer value is read from PreferenceStore on each build, so a retried request picks
        // up a token stored after a refresh.
        requestBuilder.c("Authorization", "Bearer " + PreferenceStore.getToken());
        MMKV mmkv = FeedbackStats.feedbackStore;
        // The counter increases once for each request built, whether or not the send later
        // succeeds.
        int feedback = mmkv.getInt("fraud_buster_sms_scan_num", 0);
        mmkv.putInt("fraud_buster_sms_scan_num", feedback + 1);
        return json.toString();
    }

    @Override
    public void afterException(Exception e) {
        if (e == null || !needTriggerAfterException) {
            return;
        }
        TmmsLogger2.errorTagged("_SymeNix", "scan sms exception");
        if (e instanceof ServiceErrorException) {
            ServiceErrorException connectionException = (ServiceErrorException) e;
            TmmsLogger2.errorTagged("_SymeNix", "error code = " + connectionException.statusCode());
            // A refresh starts only if PreferenceStore.shouldRefreshToken allows it. The
            // getting-token flag is set first, so scans built meanwhile are re-queued instead of
            // sent.
            if ((connectionException.statusCode() == TOKEN_INVALID_ERROR || connectionException.statusCode() == INTERNAL_SERVER_ERROR) && PreferenceStore.shouldRefreshToken()) {
                PreferenceStore.setGettingToken(true);
                NetworkJobManager.getInstance(AppGlobals.appContext).startGetFmaToken();
            }
            // A retry is queued for 401 or 500 even when no refresh was started, and also for the
            // token-pending errno.
            if (connectionException.statusCode() == TOKEN_INVALID_ERROR || connectionException.statusCode() == INTERNAL_SERVER_ERROR || connectionException.errno() == TOKEN_REQUEST_NOT_FINISH_ERROR) {
                JobQueue.instance.enqueueQuery(new ScanRetryEvent(msg, id, source, shouldSendId));
            } else if (connectionException.statusCode() == RESULT_UNKNOWN_ERROR) {
                AppEventBus.getDefault().post(new ScanErrorEvent(msg, false));
            } else {
                AppEventBus.getDefault().post(new ScanErrorEvent(msg, true));
            }
        } else {
            // Any exception that is not a ServiceErrorException is reported like an unlisted
            // status code.
            AppEventBus.getDefault().post(new ScanErrorEvent(msg, true));
        }
    }
}
