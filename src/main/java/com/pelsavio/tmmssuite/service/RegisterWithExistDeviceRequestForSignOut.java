/*
 * Runs the RegisterWithExistDevice call for the sign-out flow, with its own start action and the
 * GetAuthKeyForDeviceTrialRequest4SignOut success and error actions. The request body is generated
 * with RegisterWithExistDeviceRequest's protocol class, and the reply is parsed as a
 * RegisterWithExistDeviceResponse. A "0" response stores license data, identifiers and the super
 * key with the flag set to true. It then runs a GetLicenseRequest inline under the same job ID.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import app.icon.AppUtils;
import app.core2.TmmsLogger2;

import app.util.LogHelper;

public class RegisterWithExistDeviceRequestForSignOut extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(RegisterWithExistDeviceRequestForSignOut.class);

    public RegisterWithExistDeviceRequestForSignOut(Boolean retryWhenPossible, String jobId) {
        // The URL targets the same RegisterWithExistDevice endpoint as the regular device request,
        // and the second flag is the inverse of retryWhenPossible.
        super(retryWhenPossible, Boolean.valueOf(!retryWhenPossible.booleanValue()), Boolean.TRUE, "com.pelsavio.tmmssuite.start.RegisterWithExistDeviceRequestForSignOut", "com.pelsavio.GetAuthKeyForDeviceTrialRequest4SignOut.succ", "com.pelsavio.GetAuthKeyForDeviceTrialRequest4SignOut.erro", LogHelper.appendAndGet(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "RegisterWithExistDevice"), jobId);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = getAuthKey(true);
        String accountId = getAccountId(true);
        // A missing auth key or account ID aborts with error 1010.
        if (authKey.equals("") || accountId.equals("")) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID to register with account!");
            throw new ServiceErrorException(1010);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("AuthKey", authKey);
        hashMap.put("AccountID", accountId);
        // PID and VID are read with false, while the auth key, account ID and every stored
        // response value use true.
        hashMap.put("PID", getPid(false));
        hashMap.put("VID", getVid(false));
        hashMap.put("UniqueID", this.serviceDelegate.prefHelper.uid());
        hashMap.put("Locale", this.serviceDelegate.prefHelper.locale());
        hashMap.put("Model", this.serviceDelegate.prefHelper.model());
        hashMap.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        hashMap.put("IAPAccount", getGoogleAccount());
        hashMap.put("DeviceCountryIso", AppUtils.getDeviceCountryIso(this.serviceDelegate.getApplicationContext()));
        hashMap.put("ProjectCode", getProjectCode());
        // The protocol class given is RegisterWithExistDeviceRequest, not this class, so the body
        // has the same shape as the regular device request.
        String genRequest = ProtocolJsonParser.genRequest(RegisterWithExistDeviceRequest.class, hashMap);
        String tag = TAG;
        // The request carries the auth key, so its content is not logged.
        TmmsLogger2.debugTagged(tag, "Register With Exist Account request is sending!");
        return genRequest;
    }

    @Override
    public String processResponseBody(String responseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        int errorCode;
        ProtocolJsonParser.RegisterWithExistDeviceResponse registerWithExistDeviceResponse = ProtocolJsonParser.parseResponse(ProtocolJsonParser.RegisterWithExistDeviceResponse.class, responseBody);
        String responseCode = registerWithExistDeviceResponse.responseCode;
        if (responseCode.equals("0")) {
            // The fourth license field is fixed to "N" because this response has no auto-renew
            // value.
            storeLicenseInfo(true, new NetworkJobManager.LicenseInformation(registerWithExistDeviceResponse.LicenseStatus, registerWithExistDeviceResponse.BizType, registerWithExistDeviceResponse.ExpireDate, "N"));
            storePid(true, registerWithExistDeviceResponse.UpdatedPID);
            storeVid(true, registerWithExistDeviceResponse.UpdatedVID);
            storeGracePeriodEndDate(true, registerWithExistDeviceResponse.GracePeriodEndDate);
            String superKey = registerWithExistDeviceResponse.SuperKey;
            if (superKey != null) {
                storeSuperKey(true, superKey);
            } else {
                TmmsLogger2.errorTagged(TAG, "The superkey is null when registerWithExistDevice");
            }
            TmmsLogger2.errorTagged(TAG, "RegisterWithExistDeviceRequest4SignOut response");
            // Because the license request reuses this job's ID and intent actions, its result is
            // what the sign-out flow receives.
            GetLicenseRequest getLicenseRequest = new GetLicenseRequest(Boolean.valueOf(this.isRetryWhenPossible), Boolean.TRUE, Boolean.FALSE, true, this.jobID);
            getLicenseRequest.onErrorIntentAction = this.onErrorIntentAction;
            getLicenseRequest.onSuccessIntentAction = this.onSuccessIntentAction;
            getLicenseRequest.serviceDelegate = this.serviceDelegate;
            getLicenseRequest.internalExecute();
            if (this.serviceDelegate.prefHelper.meetNoRegInfoError()) {
                this.serviceDelegate.prefHelper.setMeetNoRegInfoError(false);
            }
        } else {
            String tag = TAG;
            errorCode = SharedHelpers.d(LogHelper.joinThreeToBuilder("Register With Exist Account error! ", responseCode, " "), registerWithExistDeviceResponse.responseError, tag, responseCode);
            // Only 95000507 escapes the throw; it returns the response code with nothing stored.
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }
}
