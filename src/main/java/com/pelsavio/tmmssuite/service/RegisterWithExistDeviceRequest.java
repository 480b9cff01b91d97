/*
 * Registers the device through the Uni service's RegisterWithExistDevice endpoint using the
 * login-side stored credentials. genRequestString sends the auth key, account ID, PID, VID and
 * device details. On a "0" response, processResponseBody stores license status, identifiers, grace
 * period end and super key. It then runs a GetLicenseRequest inline under the same job ID with
 * this job's intent actions. It always passes true to the stored-data helpers and, unlike the
 * account request, does not update the auth key or transferability.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import app.icon.AppUtils;
import app.core2.TmmsLogger2;

import app.util.LogHelper;

public class RegisterWithExistDeviceRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(RegisterWithExistDeviceRequest.class);

    /**
     * fromLogin only chooses the intent actions here; request and response handling read and write
     * the login-side data either way.
     */
    public RegisterWithExistDeviceRequest(Boolean retryWhenPossible, Boolean fromLogin, String jobId) {
        super(retryWhenPossible, Boolean.valueOf(!retryWhenPossible.booleanValue()), Boolean.TRUE, "com.pelsavio.tmmssuite.start.RegisterWithExistDeviceRequest", fromLogin.booleanValue() ? "com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ" : "com.pelsavio.tmmssuite.GetLicenseRequest.succ", fromLogin.booleanValue() ? "com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro" : "com.pelsavio.tmmssuite.GetLicenseRequest.erro", LogHelper.appendAndGet(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "RegisterWithExistDevice"), jobId);
    }

    /**
     * The two string arguments are not used, and the intent actions are fixed to the
     * GetAuthKeyForDeviceTrialRequest ones.
     */
    public RegisterWithExistDeviceRequest(Boolean retryWhenPossible, String unusedFirst, String unusedSecond, String jobId) {
        super(retryWhenPossible, Boolean.valueOf(!retryWhenPossible.booleanValue()), Boolean.TRUE, "com.pelsavio.tmmssuite.start.RegisterWithExistDeviceRequest", "com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ", "com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro", LogHelper.appendAndGet(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "RegisterWithExistDevice"), jobId);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = getAuthKey(true);
        String accountId = getAccountId(true);
        // An empty auth key or account ID ends the request with error 1010 before the body is
        // built.
        if (authKey.equals("") || accountId.equals("")) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID to register with account!");
            throw new ServiceErrorException(1010);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("AuthKey", authKey);
        hashMap.put("AccountID", accountId);
        hashMap.put("PID", getPid(true));
        hashMap.put("VID", getVid(true));
        hashMap.put("UniqueID", this.serviceDelegate.prefHelper.uid());
        hashMap.put("Locale", this.serviceDelegate.prefHelper.locale());
        hashMap.put("Model", this.serviceDelegate.prefHelper.model());
        hashMap.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        hashMap.put("IAPAccount", getGoogleAccount());
        hashMap.put("DeviceCountryIso", AppUtils.getDeviceCountryIso(this.serviceDelegate.getApplicationContext()));
        hashMap.put("ProjectCode", getProjectCode());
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
            // This response carries no auto-renew value, so the fourth license field is fixed to
            // "N".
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
            TmmsLogger2.errorTagged(TAG, "RegisterWithExistDeviceRequest response");
            // The follow-up license request shares this job's ID, intent actions and delegate and
            // runs immediately through internalExecute, so this method neither calls onSuccess nor
            // deletes the job itself. Its fourth argument is true, where the account request
            // passes false.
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
            // Codes other than 95000507 are thrown; 95000507 returns the response code with
            // nothing stored.
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }
}
