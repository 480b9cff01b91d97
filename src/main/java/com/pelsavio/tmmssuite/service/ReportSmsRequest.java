/*
 * Sends a batch of SMS messages from one sender as a JSON POST. Each message becomes one entry in
 * a "classification" array, tagged with the report type and one shared receive timestamp.
 * genRequestString adds the content-type and bearer headers, then hands body building to
 * buildRequestString. There is no waiting queue: on a 401 or 500, afterException only starts a
 * token refresh, and only when one is allowed, so the messages are not resent from here.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import prefs.PreferenceStore;

public class ReportSmsRequest extends HTTPPostJob {

    private String reportType;
    private String id;
    /**
     * May be null or empty; in that case buildRequestString returns a null body.
     */
    private List<String> msgList;

    private static final int TOKEN_INVALID_ERROR = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;

    public ReportSmsRequest(
            Boolean is_sync, String reportType, String sendId, ArrayList<String> msgList, String postData) {
        super(is_sync, !is_sync, true, "com.pelsavio.tmmssuite.start.ReportSmsRequest",
                "com.pelsavio.tmmssuite.start.ReportSmsRequest.succ",
                "com.pelsavio.tmmssuite.start.ReportSmsRequest.erro",
                ServiceConfig.HTTPS_FBN_REPORT_SMS_URL, postData);
        this.reportType = reportType;
        this.id = sendId;
        this.msgList = msgList;
    }

    /**
     * Create Json string, or null when there are no messages.
     */
    @SuppressWarnings("unchecked")
    private String buildRequestString(String reportType, String sender, List<String> msgList) {

        if(msgList == null || msgList.isEmpty()) {
            return null;
        }

        // Whole seconds, found by integer division; for example, 5,500 ms becomes 5. It is taken
        // once, so every entry in the batch carries the same receive_ts.
        long timestamp = System.currentTimeMillis()/1000;
        Map<String, Object> map = new HashMap<>();
        map.put("sender", sender);

        ArrayList<Map<String, Object>> classification = new ArrayList<>();

        Map<String, Object> classiMap = null;
        // Builds one map per message. For example, ["a","b"] with type "spam" gives two entries
        // that differ only in msg.
        for(String msg: msgList) {
            classiMap = new HashMap<>();
            classiMap.put("receive_ts", timestamp);
            classiMap.put("type", reportType);
            classiMap.put("msg", msg);
            classification.add(classiMap);
        }

        map.put("classification", classification);

        JSONObject jsObj = new JSONObject(map);

        return jsObj.toString();
    }

    @Override
    public String processResponseBody(String result)
            throws JSONException, ResponseDecodingException, ServiceErrorException, UnsupportedEncodingException, IOException {
        TmmsLogger2.debugTagged("_SymeNix", "report sms success");
        return null;
    }

    @Override
    public void afterException(Exception e) {

        // Unlike the phone and saga requests, nothing gates this method: every non-null exception
        // is logged and its stack trace printed.
        if(e == null) return;

        TmmsLogger2.errorTagged("_SymeNix", "report sms exception");

        if(e instanceof ServiceErrorException) {
            ServiceErrorException serviceEX = (ServiceErrorException)e;
            TmmsLogger2.errorTagged("_SymeNix", "error code = " + serviceEX.statusCode());
            // A refresh starts only for these two codes, and only if PreferenceStore allows one.
            if(serviceEX.statusCode() == TOKEN_INVALID_ERROR || serviceEX.statusCode() == INTERNAL_SERVER_ERROR) {
                if(PreferenceStore.canRefreshToken()) {
                    PreferenceStore.setGettingToken(true);
                    NetworkJobManager.getInstance(AppGlobals.appContext).startGetFmaToken();
                }
            }
        }

        e.printStackTrace();
    }

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        // The log line holds the sender id and the full text of every message.
        TmmsLogger2.debugTagged("_SymeNix", "report sms start, senderId = " + id + ", sms = " + msgList);
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addHeader("Authorization", "Bearer " + PreferenceStore.getToken());
        // Both headers are added before it is known whether the body will be null.
        return buildRequestString(reportType, id, msgList);
    }

}
