/*
 * Fetches the emergency contact list with an HTTP GET and saves it through CallBlockStore.
 * setRequest adds the headers: a bearer access token from AppAuth, the device uid, a millisecond
 * timestamp, and a signature. The signature is the SHA-256 hash of token, timestamp and a resource
 * path, passed through AesCipherHelper.encrypt. processResponseBody reads the "contacts" array and
 * fills any missing field with an empty string. afterException only logs, and afterTokenFetched
 * posts any queued GetContactsEvent to the shared event bus.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.PriorityQueue;
import java.util.Queue;

import app.sso.AppAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.phone.GetContactsEvent;

import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.core2.AppGlobals;
import app.icon.AesCipherHelper;
import callblock.CallBlockStore;
import callblock.EmergencyContact;
import app.util.LogHelper;

public class SagaGetContactsRequest extends HTTPGetJob {

    /**
     * Static queue shared by all instances; getAwait adds to it and afterTokenFetched empties it.
     */
    private static Queue<GetContactsEvent> awaitToProcessQueue = new PriorityQueue<>();

    public SagaGetContactsRequest(Boolean is_sync, String postData) {
        super(is_sync, !is_sync, true, "com.pelsavio.tmmssuite.start.SagaGetContactsRequest",
                "com.pelsavio.tmmssuite.start.SagaGetContactsRequest.succ",
                "com.pelsavio.tmmssuite.start.SagaGetContactsRequest.erro",
                ServiceConfig.HTTPS_GET_SAGA_CONTACTS_URL, postData);
    }

    //  Token Error
    private static final int TOKEN_INVALID_ERROR = 401;

    @Override
    @SuppressWarnings("unchecked")
    public String processResponseBody(String result) throws ResponseDecodingException, ServiceErrorException {
        LogHelper.logWithTag("processResponseBody : ", result, "_Callblock");
        try {
            JSONObject response = new JSONObject(result);
            // getJSONArray throws JSONException if "contacts" is missing or is not an array. The
            // catch below handles it, and nothing is saved.
            JSONArray jsContactsArray = response.getJSONArray("contacts");
            ArrayList<EmergencyContact> contactsArray = new ArrayList<>();
            for (int index = 0; index < jsContactsArray.length(); index++) {
                JSONObject jsonObject = jsContactsArray.getJSONObject(index);
                // Each field is read on its own, so a missing one becomes "". For example,
                // {"number":"123"} gives ("", "", "123").
                String firstName = "";
                try {
                    firstName = jsonObject.getString("first_name");
                } catch (Exception ignored) {}
                String lastName = "";
                try {
                    lastName = jsonObject.getString("last_name");
                } catch (Exception ignored) {}
                String number = "";
                try {
                    number = jsonObject.getString("number");
                } catch (Exception ignored) {}
                contactsArray.add(new EmergencyContact(
                        firstName,
                        lastName,
                        number));
            }
            TmmsLogger2.debugTagged("_Callblock", "contactsArray size : " + contactsArray.size());
            // Saves once, after the whole array is parsed. An empty array saves an empty list,
            // while a non-object element makes getJSONObject throw and nothing is saved.
            CallBlockStore.saveEmergencyContacts(contactsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setRequest(String request) {
        // Lets the parent store the request before the extra headers are attached.
        super.setRequest(request);
        try {
            final long timestamp = new Date().getTime();
            final String token = "Bearer " + AppAuth.loadAuthState().getAccessToken();
            final String pathString = AppGlobals.appContext.getString(R.string.saga_get_contacts_path);
            // Joins the values in the order token, timestamp, path. For example, "Bearer abc",
            // 1000 and "/p" give "Bearer abc1000/p".
            final String signStr = String.format(token + Long.toString(timestamp) +  pathString);
            final String sha256Str = Hashes.hash(signStr, "SHA-256");

            TmmsLogger2.debugTagged("_Callblock", "sha256 : " + sha256Str);
            final String encStr = AesCipherHelper
                    .instance
                    .encrypt(sha256Str, "!CRYPT!5235399ACE0D4EA8B1058FF04779C7AD7771E4A846103B3C3FFCE087F8DDD5F31004E8951EC1A375AE3406E2C32",
                            "!CRYPT!52398EB5601C3841DBAFB048DF0C86DD41EC117DA32CF278C895A3A2443E5A4AE4B48FA694B5730C2CF1B677362");
            TmmsLogger2.debugTagged("_Callblock", "encStr : " + encStr);

            // The timestamp header carries the same value that went into the signature.
            requestBuilder.addHeader("Authorization", token);
            requestBuilder.addHeader("x-mob-uuid", PreferenceHelper.getInstance(AppGlobals.appContext).uid());
            requestBuilder.addHeader("x-mob-timestamp", Long.toString(timestamp));
            requestBuilder.addHeader("x-mob-signautre", encStr);
        } catch (Exception ignored) {}
    }

    @Override
    public void afterException(Exception e) {
        // Logs on every call, including a null exception, which fails the instanceof check.
        TmmsLogger2.errorTagged("_Callblock", "get saga contacts exception");
        if (e instanceof ServiceErrorException) {
            ServiceErrorException serviceError = (ServiceErrorException)e;
            TmmsLogger2.errorTagged("_Callblock", "error code = " + serviceError.statusCode());
        }
    }

    public static void afterTokenFetched() {
        while(!awaitToProcessQueue.isEmpty()) {
            tk.SharedEventBus.getDefault().post(awaitToProcessQueue.poll());
        }
    }

    private static void getAwait(GetContactsEvent event) {
        awaitToProcessQueue.add(event);
    }
}
