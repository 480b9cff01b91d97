/*
 * Registers this device with a JSON POST that carries the client uuid, pid and device name.
 * genRequestString aborts with -1 when AppAuth holds no access token; otherwise it builds the body
 * and the bearer header. On status "ok", processResponseBody records registered_saga in
 * CallBlockStore and posts a GetContactsEvent, which leads into the contact fetch. On a 401 after
 * a body was built, afterException parks a RegisterEvent and asks ConfigValueProvider to refresh
 * the auth state; afterTokenFetched later posts the parked events.
 */
package com.pelsavio.tmmssuite.service;

import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

import app.sso.AppAuth;
import app.sso.ConfigValueProvider;

import org.json.JSONException;
import org.json.JSONObject;

import app.phone.RegisterEvent;

import app.core2.AppGlobals;
import app.phone.GetContactsEvent;
import app.core2.TmmsLogger2;
import callblock.CallBlockStore;

public class SagaRegisterRequest extends HTTPPostJob {

    //  Token Error
    private static final int TOKEN_REQUEST_NOT_FINISH_ERROR = -1;
    private static final int TOKEN_INVALID_ERROR = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int RESULT_UNKNOWN_ERROR = 422;

    /**
     * True only after a body is built, so afterException skips the -1 error thrown for a missing
     * token.
     */
    private boolean needTriggerAfterException = false;

    private static Queue<RegisterEvent> awaitToProcessQueue = new PriorityQueue<>();

    public SagaRegisterRequest(Boolean is_sync, String postData) {
        super(is_sync, !is_sync, true, "com.pelsavio.tmmssuite.start.SagaRegisterRequest",
                "com.pelsavio.tmmssuite.start.SagaRegisterRequest.succ",
                "com.pelsavio.tmmssuite.start.SagaRegisterRequest.erro",
                ServiceConfig.HTTPS_REGISTER_SAGA_URL, postData);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        // The auth state is loaded again on every call, so a token that arrived since the job was
        // queued is picked up.
        if(TextUtils.isEmpty(AppAuth.loadAuthState().getAccessToken())) {
            TmmsLogger2.errorTagged("_Callblock", "is getting token, throw exception");
            // No event is parked on this path, so this method does not start a retry of the
            // registration.
            needTriggerAfterException = false;
            throw new ServiceErrorException(TOKEN_REQUEST_NOT_FINISH_ERROR);
        }
        else {
            needTriggerAfterException = true;
            Map<String, Object> map = new HashMap<>();
            map.put("client_uuid", PreferenceHelper.getInstance(AppGlobals.appContext).uid());
            map.put("tmpn_pid", PreferenceHelper.getInstance(AppGlobals.appContext).pid());
            map.put("device_name", Settings.Global.getString(AppGlobals.appContext.getContentResolver(), "device_name"));
            JSONObject jsRequest = new JSONObject(map);
            requestBuilder.addHeader("Authorization", "Bearer " + AppAuth.loadAuthState().getAccessToken());
            TmmsLogger2.debugTagged("_Callblock", "path : " + ServiceConfig.HTTPS_REGISTER_SAGA_URL);
            TmmsLogger2.debugTagged("_Callblock", "header : " + "Bearer <hidden>");
            TmmsLogger2.debugTagged("_Callblock", "request : " + jsRequest);
            return jsRequest.toString();
        }
    }

    @Override
    public String processResponseBody(String result) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        TmmsLogger2.debugTagged("_Callblock", "processResponseBody : " + result);
        JSONObject response = new JSONObject(result);
        // getString throws JSONException when "status" is absent, so that failure reaches the
        // job's error handling.
        String status = response.getString("status");
        // TextUtils.equals accepts null. Any status other than "ok" leaves the stored state
        // unchanged and posts nothing.
        if(TextUtils.equals(status, "ok")) {
            CallBlockStore.prefs.putBoolean("registered_saga", true);
            tk.SharedEventBus.getDefault().post(new GetContactsEvent());
        }
        return null;
    }

    public static void afterTokenFetched() {
        while(!awaitToProcessQueue.isEmpty()) {
            tk.SharedEventBus.getDefault().post(awaitToProcessQueue.poll());
        }
    }

    @Override
    public void afterException(Exception e) {
        if(e == null || !needTriggerAfterException) {
            return;
        }
        TmmsLogger2.errorTagged("_Callblock", "register saga exception");
        if(e instanceof ServiceErrorException) {
            ServiceErrorException serviceException = (ServiceErrorException)e;
            TmmsLogger2.errorTagged("_Callblock", "error code = " + serviceException.statusCode());
            // Only a 401 parks the event and asks for a refresh; other codes, including 500, are
            // only logged.
            if(serviceException.statusCode() == TOKEN_INVALID_ERROR) {
                TmmsLogger2.errorTagged("_Callblock", "refresh token first");
                // The event is parked before the refresh is requested, so it is already in the
                // queue whenever afterTokenFetched runs.
                getAwait(new RegisterEvent());
                ConfigValueProvider.requestRefresh(AppGlobals.appContext, AppAuth.loadAuthState());
            }
        }
    }

    private static void getAwait(RegisterEvent event) {
        awaitToProcessQueue.add(event);
    }
}
