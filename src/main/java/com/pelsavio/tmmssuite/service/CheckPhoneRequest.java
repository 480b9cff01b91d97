/*
 * Sends a batch of phone numbers to a phone-check service and posts one PhoneCheckResult per
 * number on the event bus. Each request needs a bearer token; when it is empty or still being
 * fetched, the request is parked in a shared static queue and a token fetch is started.
 * afterTokenFetched replays the parked requests as NumbersRequest events. If the call fails with
 * 401 or 500 under token auth, the request is parked again; other service errors post a
 * "no_result" placeholder for each number so listeners always get an answer.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Queue;

import app.sso.AppAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventbus.EventBus;

import app.core2.TmmsLogger2;
import app.core2.AppGlobals;

import prefs.PreferenceStore;

import app.phone.NumbersRequest;
import app.phone.PhoneCheckResult;

public class CheckPhoneRequest extends HTTPPostJob {

    /**
     * One number's check outcome; the parsing helpers below turn missing or mistyped JSON fields
     * into empty values instead of exceptions.
     */
    public static class Result {
        public String rawNumber;
        public String number;
        public String rating;
        public String country;
        public String displayName;
        public ArrayList<String> tags;
        public Category category;

        public static class Category {
            public String cat;
            public String sub;

            public Category(String cat, String sub) {
                this.cat = cat;
                this.sub = sub;
            }
        }

        public Result(String rawNumber, String number, String rating, String country, String displayName, Category category, ArrayList<String> tags) {
            this.rawNumber = rawNumber;
            this.number = number;
            this.rating = rating;
            this.country = country;
            this.displayName = displayName;
            this.category = category;
            this.tags = tags;
        }

        /**
         * Missing keys yield "" and a missing "category" yields an empty object, so both category
         * parts become "". For example {"number":"123"} gives number "123", every other string
         * empty, and no tags. The JSON key "main" fills the cat field.
         */
        public static Result fromJson(JSONObject jSONObject) {

            ArrayList<String> temp = new ArrayList<>();

            JSONArray jArray = getJsonArray(jSONObject, "tags");
            for (int i = 0; i < jArray.length(); i++) {
                try {
                    // A tag entry that cannot be read as a string is skipped while the rest are
                    // kept.
                    temp.add(jArray.getString(i));
                } catch (Exception e) {

                }
            }

            return new Result(
                    getString(jSONObject, "raw_number"),
                    getString(jSONObject, "number"),
                    getString(jSONObject, "rating"),
                    getString(jSONObject, "country"),
                    getString(jSONObject, "display_name"),
                    new Category(
                            getString(getJsonObject(jSONObject, "category"), "main"),
                            getString(getJsonObject(jSONObject, "category"), "sub")
                    )
                    , temp
            );

        }

        private static String getString(JSONObject jsonObject, String key) {
            String mString = "";
            try {
                mString = jsonObject.getString(key);
            } catch (Exception e) {

            }
            return mString;
        }

        private static JSONObject getJsonObject(JSONObject jsonObject, String key) {
            JSONObject mObject = new JSONObject();
            try {
                mObject = jsonObject.getJSONObject(key);
            } catch (Exception e) {

            }
            return mObject;
        }

        private static JSONArray getJsonArray(JSONObject jsonObject, String key) {
            JSONArray jArray = new JSONArray();
            try {
                jArray = jsonObject.getJSONArray(key);
            } catch (Exception e) {

            }
            return jArray;
        }
    }

    /**
     * Gates afterException: it starts false and becomes true only after genRequestString passes
     * both token checks, so failures raised while parking a request are not handled twice.
     */
    private boolean needTriggerAfterException = false;

    /**
     * Shared by every instance and static for the process; poll returns elements in priority
     * order, not insertion order.
     */
    private static Queue<NumbersRequest> awaitToProcessQueue = new PriorityQueue();


    private ArrayList<String> numbers;
    private String checkType;

    /**
     * Thrown locally to mark a request that was parked while a token is pending.
     */
    private static final int TOKEN_REQUEST_NOT_FINISH_ERROR = -1;
    /**
     * 401 and 500 are the status codes that trigger a token refresh in afterException.
     */
    private static final int TOKEN_INVALID_ERROR = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int RESULT_UNKNOWN_ERROR = 422;

    public CheckPhoneRequest(Boolean isRealServer, ArrayList<String> numbers, String checkType, String projectCode) {
        super(isRealServer, !isRealServer, Boolean.TRUE,
                "com.pelsavio.tmmssuite.start.CheckPhoneRequest",
                "com.pelsavio.tmmssuite.start.CheckPhoneRequest.succ",
                "com.pelsavio.tmmssuite.start.CheckPhoneRequest.erro",
                ServiceConfig.HTTPS_CHECK_PHONE_URL, projectCode);
        this.numbers = numbers;
        this.checkType = checkType;
    }

    /**
     * Empties the queue completely, posting each parked request in poll order; a request queued
     * during the loop is also drained.
     */
    public static void afterTokenFetched() {
        while (!awaitToProcessQueue.isEmpty()) {
            EventBus.getDefault().post(awaitToProcessQueue.poll());
        }
    }

    // Keeps at most 10 pending requests until a token is available
    private static void checkAwait(NumbersRequest re) {
        // Once ten requests are queued, an eleventh is dropped without notice.
        if (awaitToProcessQueue.size() >= 10) {
            return;
        }
        awaitToProcessQueue.add(re);
    }

    @Override
    public void afterException(Exception e) {
        // Exceptions that are not ServiceErrorException pass this guard but are only logged below.
        if (e == null || !needTriggerAfterException) {
            return;
        }

        TmmsLogger2.errorTagged("_Callblock", "check phone exception");

        if (e instanceof ServiceErrorException) {
            ServiceErrorException se = (ServiceErrorException) e;
            TmmsLogger2.errorTagged("_Callblock", "error code = " + se.statusCode());

            // A 401 or 500 triggers a refresh only when token auth is enabled; otherwise, like any
            // other status, it falls through to the placeholder results.
            if ((se.statusCode() == TOKEN_INVALID_ERROR || se.statusCode() == INTERNAL_SERVER_ERROR)
                    && PreferenceStore.isTokenAuthEnabled()
                    ) {
                // The getting-token flag is set before the fetch starts so concurrent requests are
                // parked by genRequestString instead of being sent with the stale token.
                PreferenceStore.setGettingToken(true);
                NetworkJobManager.getInstance(AppGlobals.appContext)
                        .startGetFmaToken();
                checkAwait(new NumbersRequest(checkType, this.numbers));
            } else {
                // Each placeholder echoes the input number as both raw and normalized number with
                // rating "no_result", so a batch of three numbers yields three events.
                for (String phoneNumber : numbers) {
                    EventBus.getDefault().post(
                            new PhoneCheckResult(
                                    new Result(
                                            phoneNumber,
                                            phoneNumber,
                                            "no_result",
                                            "",
                                            "",
                                            new Result.Category(
                                                    "",
                                                    ""
                                            ),
                                            new ArrayList<>()
                                    )
                            )
                    );
                }
            }
        }
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {

        String token = PreferenceStore.getToken();

        // An empty token only blocks the request when token auth is enabled; with auth disabled
        // the request continues.
        if (TextUtils.isEmpty(token) && PreferenceStore.isTokenAuthEnabled()) {
            TmmsLogger2.errorTagged("_Callblock", "empty token, get new token");
            PreferenceStore.setGettingToken(true);
            NetworkJobManager.getInstance(AppGlobals.appContext)
                    .startGetFmaToken();
            checkAwait(new NumbersRequest(checkType, this.numbers));
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }


        // This reads the stored is_getting_token flag directly, so a fetch already in progress
        // parks the request without starting another fetch.
        if (PreferenceStore.prefs.getBoolean("is_getting_token", false)) {
            TmmsLogger2.errorTagged("_Callblock", "is getting token, throw exception");
            needTriggerAfterException = false;
            checkAwait(new NumbersRequest(checkType, this.numbers));
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }
        needTriggerAfterException = true;

        JSONArray j = new JSONArray();

        for (String phoneNumber : numbers) {
            j.put(phoneNumber);
        }


        HashMap<String, Object> contents = new HashMap<String, Object>();

        contents.put("ca_id", AppAuth.getCurrentAccountKey()
        );

        contents.put("check_type", checkType);

        // The country code is fixed at "81" for every request, whatever the numbers look like.
        contents.put("country_code", "81");

        contents.put("phone_numbers", j);

        JSONObject metaData = new JSONObject();
        metaData.put("device_id", PreferenceHelper.getInstance(AppGlobals.appContext).uid());

        contents.put("metadata", metaData);

        JSONObject chkPhoneJobObject = new JSONObject(contents);


        // The header is attached while the body is being generated, so requestBuilder must exist
        // before this method runs.
        this.requestBuilder.addHeader("Authorization",
                "Bearer " + PreferenceStore.getToken());


        TmmsLogger2.debugTagged("_Callblock", "path : " + this.jobURL);
        TmmsLogger2.debugTagged("_Callblock", "header : Bearer ***");
        TmmsLogger2.debugTagged("_Callblock", "request : " + chkPhoneJobObject);

        return chkPhoneJobObject.toString();
    }

    @Override
    public String processResponseBody(String aResponseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {

        TmmsLogger2.debugTagged("_Callblock", "processResponseBody : " + aResponseBody);
        JSONObject object = new JSONObject(aResponseBody);

        // The returned value is discarded, but a response without "arbiter" throws JSONException
        // here, before any result is posted.
        object.getString("arbiter");
        JSONArray results = object.getJSONArray("results");

        ArrayList<Result> list = new ArrayList<>();

        // Each entry becomes its own event in server order; nothing is collected or returned.
        for (int i = 0; i < results.length(); i++) {
            JSONObject obj = results.getJSONObject(i);
            EventBus.getDefault().post(new PhoneCheckResult(Result.fromJson(obj)));
        }

        return null;
    }
}
