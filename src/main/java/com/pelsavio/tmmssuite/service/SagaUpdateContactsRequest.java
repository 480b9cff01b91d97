/*
 * Uploads the locally stored emergency contact list as a signed JSON POST to the contacts URL.
 * genRequestString aborts with -1 when no access token exists. Otherwise it reads the
 * "emergency_contacts" JSON string from CallBlockStore, wraps it as contact_lists, and adds
 * bearer, uid, timestamp and signature headers. The signature is the SHA-256 hash of token, body,
 * timestamp and path, passed through AesCipherHelper.encrypt. afterException only logs, and
 * processResponseBody reads the status without acting on it.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.sso.AppAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core2.AppGlobals;
import app.core2.Hashes;
import app.core2.TmmsLogger2;
import app.icon.AesCipherHelper;
import callblock.CallBlockStore;

public class SagaUpdateContactsRequest extends HTTPPostJob {

    public SagaUpdateContactsRequest(Boolean is_sync, String postData) {
        super(is_sync, !is_sync, true, "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest",
                "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest.succ",
                "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest.erro",
                ServiceConfig.HTTPS_GET_SAGA_CONTACTS_URL, postData);
    }

    /**
     * True only after a body is built, so afterException skips the -1 error thrown for a missing
     * token.
     */
    private boolean needTriggerAfterException = false;

    //  Token Error
    private static final int TOKEN_REQUEST_NOT_FINISH_ERROR = -1;
    private static final int TOKEN_INVALID_ERROR = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int RESULT_UNKNOWN_ERROR = 422;

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        if(TextUtils.isEmpty(AppAuth.loadAuthState().getAccessToken())) {
            TmmsLogger2.errorTagged("_Callblock", "is getting token, throw exception");
            needTriggerAfterException = false;
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }
        else {
            needTriggerAfterException = true;
            Map<String, Object> map = new HashMap<>();
            MMKV prefs = CallBlockStore.prefs;
            JSONArray contactsArray = new JSONArray();
            try {
                // A missing key yields "", which fails to parse, so the empty array stays. With no
                // saved contacts, the body is {"contact_lists":[]}.
                contactsArray = new JSONArray(CallBlockStore.prefs.getString("emergency_contacts", ""));
            } catch (Exception ignored) {}
            map.put("contact_lists", contactsArray);
            JSONObject jsRequest = new JSONObject(map);
            try {
                final long timestamp = new Date().getTime();
                // The signature covers this serialized body; the returned value is serialized
                // again from the same, unchanged object.
                final String jsRequestStr = jsRequest.toString();
                final String token = "Bearer " + AppAuth.loadAuthState().getAccessToken();
                final String pathString = AppGlobals.appContext.getString(R.string.saga_get_contacts_path);
                // Unlike the GET signature, the body sits between token and timestamp. For
                // example, token "Bearer t", body "{}", 1000 and "/p" give "Bearer t{}1000/p".
                final String signStr = String.format(token + jsRequestStr + Long.toString(timestamp) +  pathString);
                final String sha256Str = Hashes.hash(signStr, "SHA-256");

                TmmsLogger2.debugTagged("_Callblock", "sha256 : " + sha256Str);
                final String encStr = AesCipherHelper
                        .instance
                        .encrypt(sha256Str, "!CRYPT!5235399ACE0D4EA8B1058FF04779C7AD7771E4A846103B3C3FFCE087F8DDD5F31004E8951EC1A375AE3406E2C32",
                                "!CRYPT!52398EB5601C3841DBAFB048DF0C86DD41EC117DA32CF278C895A3A2443E5A4AE4B48FA694B5730C2CF1B677362");
                TmmsLogger2.debugTagged("_Callblock", "encStr : " + encStr);

                requestBuilder.addHeader("Authorization", token);
                requestBuilder.addHeader("x-mob-uuid", PreferenceHelper.getInstance(AppGlobals.appContext).uid());
                requestBuilder.addHeader("x-mob-timestamp", Long.toString(timestamp));
                requestBuilder.addHeader("x-mob-signautre", encStr);
            } catch (Exception ignored) {}
            return jsRequest.toString();
        }
    }

    @Override
    public void afterException(Exception e) {
        // Skips null exceptions and the -1 error from a missing token.
        if(e == null || !needTriggerAfterException) {
            return;
        }
        TmmsLogger2.errorTagged("_Callblock", "update saga contact exception");
        if(e instanceof ServiceErrorException) {
            ServiceErrorException serviceException = (ServiceErrorException)e;
            TmmsLogger2.errorTagged("_Callblock", "error code = " + serviceException.statusCode());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public String processResponseBody(String result) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        TmmsLogger2.debugTagged("_Callblock", "processResponseBody : " + result);
        JSONObject response = new JSONObject(result);
        // getString throws JSONException when "status" is absent; otherwise the parsed status has
        // no effect on the result.
        String status = response.getString("status");
        if(TextUtils.equals(status, "ok")) {
        }
        return null;
    }


}
