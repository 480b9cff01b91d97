/*
 * Queries the Uni GetActivateCodeInfo endpoint about an activate code. genRequestString requires a
 * stored auth key and hashed account ID and adds device, app and Google account details.
 * processResponseBody turns a "0" reply into a NetworkJobManager.ActivateCodeInfo, passes it to
 * onSuccess and then deletes the job. For any other reply, the value returned by SharedHelpers.d
 * is thrown as a ServiceErrorException, except 95000507, which returns normally and keeps the job
 * in the store.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

/**
 * Gets activate code information such as usage and over-seat state.
 *
 */
public class GetActivateCodeInfoRequest extends UniAPI {

    public static final String TAG = ServiceConfig.makeLogTag(GetActivateCodeInfoRequest.class);
    private String activateCode;

    public GetActivateCodeInfoRequest(
            Boolean bRealAccountMode,
            String activateCode,
            String originalNotificationIntentName) {
        super(bRealAccountMode, !bRealAccountMode, true,
                "com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest",
                "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.succ",
                "com.pelsavio.tmmssuite.GetActivateCodeInfoRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetActivateCodeInfo",
                originalNotificationIntentName);
        this.activateCode = activateCode;
    }

    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        ProtocolJsonParser.GetActivateCodeInfoResponse resp
                = ProtocolJsonParser.parseResponse(ProtocolJsonParser.GetActivateCodeInfoResponse.class, responseBody);

        String responseCode = resp.responseCode;
        TmmsLogger2.debugTagged(TAG, "Get Activate Code Info response " + resp.toString());
        // The code is compared as a string, so only exactly "0" counts as success; a value such as
        // "00" goes to the error branch.
        if (responseCode.equals("0")) {
            NetworkJobManager.ActivateCodeInfo aci = new NetworkJobManager.ActivateCodeInfo(resp.IsUsed,
                    resp.IsOverSeat, resp.ActivateCodeAccount, resp.ActivateCodeType, resp.ActivateCodeChannel);
            JobResult<NetworkJobManager.ActivateCodeInfo> jobResult = new JobResult<NetworkJobManager.ActivateCodeInfo>();
            jobResult.result = aci;
            onSuccess(jobResult);
            serviceDelegate.jobStore.deleteJob(jobID);
            TmmsLogger2.debugTagged(TAG, "finished Get Activate Code Info");
        } else {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("Get Activate Code Info error! ").append(responseCode).append(" ");
            // The returned int decides the outcome: 95000507 skips both the throw and deleteJob,
            // so the method returns responseCode with the job still stored.
            int error = SharedHelpers.d(errorMessage, resp.responseError, TAG, responseCode);
            if (error != 95000507) {
                throw new ServiceErrorException(error);
            }
        }

        return responseCode;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String accountID = serviceDelegate.prefHelper.hashedAccount();

        // An empty auth key or account ID fails the job with error 1010 before any request is
        // built.
        if (authKey.equals("") || accountID.equals("")) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID to get activate code info!");
            throw new ServiceErrorException(1010);
        }

        HashMap<String, String> aMap = new HashMap<String, String>();

        aMap.put("AuthKey", authKey);
        aMap.put("AccountID", accountID);
        aMap.put("PID", serviceDelegate.prefHelper.pid());
        aMap.put("VID", ServiceConfig.getVID(serviceDelegate));
        aMap.put("UniqueID", serviceDelegate.prefHelper.uid());
        aMap.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        aMap.put("ActivateCode", activateCode);
        aMap.put("IAPAccount", getGoogleAccount());
        aMap.put("ProjectCode", getProjectCode());
        String requestStr = ProtocolJsonParser.genRequest(getClass(), aMap);
        TmmsLogger2.debugTagged(TAG, "Get Activate Code Info request is sending!");

        return requestStr;
    }

}
