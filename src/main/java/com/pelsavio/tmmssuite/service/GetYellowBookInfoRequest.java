/*
 * Queries a location endpoint and posts a PhoneState event marked "allow" on the default EventBus
 * for each state ISO code it returns. setRequest signs the request with the stored OAuth access
 * token and a millisecond timestamp, which it sends as headers. A static queue holds
 * GetYellowBookInfoEvent objects, and afterTokenFetched re-posts all of them on the EventBus in
 * priority order. Failures are only logged: parse errors return null, and execution exceptions
 * reach afterException.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Date;
import java.util.PriorityQueue;
import java.util.Queue;

import app.sso.AppAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogHelper;

import app.icon.AesCipherHelper;

import eventbus.EventBus;

import app.phone.GetYellowBookInfoEvent;
import app.phone.PhoneState;

import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;

public class GetYellowBookInfoRequest extends HTTPGetJob {
    private static final int TOKEN_INVALID_ERROR = 401;
    /**
     * Static, so queued events are shared by every instance and stay until afterTokenFetched
     * drains them.
     */
    private static Queue<GetYellowBookInfoEvent> awaitToProcessQueue = new PriorityQueue<GetYellowBookInfoEvent>();


    public GetYellowBookInfoRequest(Boolean wakeLock, String jobID) {
        // The location URL fills HTTPGetJob's requestString parameter, so it becomes jobURL
        // through setRequest; the jobID argument fills the parameter named baseURL.
        super(wakeLock, !wakeLock, true,
                "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest",
                "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest.succ",
                "com.pelsavio.tmmssuite.start.GetYellowBookInfoRequest.erro",
                ServiceConfig.HTTPS_GET_LOCATION_URL,
                jobID);
    }

    @Override
    public String processResponseBody(String responseBody) throws
            ResponseDecodingException, ServiceErrorException {
        LogHelper.logDebug("processResponseBody : ", responseBody, "_Callblock");

        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // These calls only check that the fields exist; a missing field throws JSONException,
            // so no event is posted.
            jsonObject.getString("req_id");
            jsonObject.getString("country");
            jsonObject.getString("city");
            JSONArray states = jsonObject.getJSONArray("state_iso_code");

            // Each state code becomes its own event. If a later element fails, events already
            // posted stay posted.
            for (int i = 0; i < states.length(); i++) {
                EventBus.getDefault().post(new PhoneState(states.getString(i), "allow"));
            }

            // HTTPGetJob.execute ignores the return value, so both paths return null.
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void setRequest(String string) {
        // This override also runs from inside the HTTPGetJob constructor, so the timestamp and
        // signature are fixed when the job is created, not when it runs.
        super.setRequest(string);
        LogHelper.logDebug("setRequest : ", string, "_Callblock");
        try {
            Date date = new Date();
            long unixTime = date.getTime();

            String Authorization = "Bearer " + AppAuth.loadAuthState().getAccessToken();

            String path = AppGlobals.appContext.getString(R.string.saga_get_location_path);
            // The signed string is the full "Bearer <token>" header, then the timestamp digits,
            // then the resource path. Its SHA-256 hash is passed to AesCipherHelper.encrypt.
            String signStr = String.format(Authorization + Long.toString(unixTime) + path);
            TmmsLogger2.debugTagged("_Callblock", "signStr built");
            String sha256 = Hashes.hash(signStr, "SHA-256");
            TmmsLogger2.debugTagged("_Callblock", "sha256 : " + sha256);
            String encStr = AesCipherHelper.instance.encrypt(sha256,
                    "!CRYPT!5235399ACE0D4EA8B1058FF04779C7AD7771E4A846103B3C3FFCE087F8DDD5F31004E8951EC1A375AE3406E2C32",
                    "!CRYPT!52398EB5601C3841DBAFB048DF0C86DD41EC117DA32CF278C895A3A2443E5A4AE4B48FA694B5730C2CF1B677362");
            TmmsLogger2.debugTagged("_Callblock", "encStr : " + encStr);

            // All four headers are set only after signing succeeds, so an exception in the steps
            // above leaves none of them set; the empty catch lets the request go out without them.
            requestBuilder.setHeader(
                    "Authorization", Authorization);
            requestBuilder.setHeader(
                    "x-mob-uuid", PreferenceHelper.getInstance(AppGlobals.appContext).uid());

            requestBuilder.setHeader(
                    "x-mob-timestamp", Long.toString(unixTime));
            requestBuilder.setHeader(
                    "x-mob-signautre", encStr);
        } catch (Exception e) {
        }
    }


    /*
     * After the token updated, send all the saved GetYellowBook request back to
     * flow
     */
    public static void afterTokenFetched() {
        // Polls in PriorityQueue order, so events are posted in priority order rather than
        // insertion order.
        while (!awaitToProcessQueue.isEmpty()) {
            EventBus.getDefault().post(awaitToProcessQueue.poll());
        }
    }

    /*
     * Queue the requests for later process after token updated
     */
    private static void getAwait(GetYellowBookInfoEvent request) {
        awaitToProcessQueue.add(request);
    }

    @Override
    public void afterException(Exception e) {
        // Called from HTTPGetJob's finally block only when execute caught an exception.
        TmmsLogger2.errorTagged("_Callblock", "get yellow book pattern exception");
    }
}
