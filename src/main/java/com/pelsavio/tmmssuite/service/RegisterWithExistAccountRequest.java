/*
 * Registers the device against an existing account through the Uni service's
 * RegisterWithExistAccount endpoint. genRequestString reads the stored auth key, account ID,
 * product identifiers and device details and serializes them. processResponseBody parses the
 * reply, stores license data, keys and flags, then moves on to fetching the license. The
 * isFromLogin flag selects which stored credentials are read and written, and in the constructor
 * which success and error intent actions are used.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import app.icon.AppUtils;
import app.core2.TmmsLogger2;

import app.util.LogHelper;

public class RegisterWithExistAccountRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(RegisterWithExistAccountRequest.class);
    /**
     * Defaults to true, so the four-argument constructor, which ignores its two string arguments,
     * works on the login-side data.
     */
    private boolean isFromLogin = true;

    public RegisterWithExistAccountRequest(Boolean retryWhenPossible, String unusedFirst, String unusedSecond, String jobId) {
        // The second flag passed up is the inverse of retryWhenPossible.
        super(retryWhenPossible, Boolean.valueOf(!retryWhenPossible.booleanValue()), Boolean.TRUE, "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest", "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ", "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro", LogHelper.appendAndGet(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "RegisterWithExistAccount"), jobId);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = getAuthKey(this.isFromLogin);
        String accountId = getAccountId(this.isFromLogin);
        // An empty auth key or account ID stops the request with error 1010 before any body is
        // built.
        if (authKey.equals("") || accountId.equals("")) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID to register with account!");
            throw new ServiceErrorException(1010);
        }
        HashMap hashMap = new HashMap();
        hashMap.put("AuthKey", authKey);
        hashMap.put("AccountID", accountId);
        hashMap.put("PID", getPid(this.isFromLogin));
        hashMap.put("VID", getVid(this.isFromLogin));
        hashMap.put("UniqueID", this.serviceDelegate.prefHelper.uid());
        hashMap.put("Locale", this.serviceDelegate.prefHelper.locale());
        hashMap.put("Model", this.serviceDelegate.prefHelper.model());
        hashMap.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        hashMap.put("IAPAccount", getGoogleAccount());
        hashMap.put("DeviceCountryIso", AppUtils.getDeviceCountryIso(this.serviceDelegate.getApplicationContext()));
        hashMap.put("ProjectCode", getProjectCode());
        // The map is serialized under this class's protocol entry.
        String genRequest = ProtocolJsonParser.genRequest(RegisterWithExistAccountRequest.class, hashMap);
        // The request carries the auth key, so its content is not logged.
        TmmsLogger2.debugTagged(TAG, "Register With Exist Account request is sending!");
        return genRequest;
    }

    @Override
    public String processResponseBody(String responseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        int errorCode;
        ProtocolJsonParser.RegisterWithExistAccountResponse registerWithExistAccountResponse = ProtocolJsonParser.parseResponse(ProtocolJsonParser.RegisterWithExistAccountResponse.class, responseBody);
        String responseCode = registerWithExistAccountResponse.responseCode;
        // Only the exact code "0" counts as success; every other value goes to the error branch.
        if (responseCode.equals("0")) {
            NetworkJobManager.LicenseInformation licenseInformation = new NetworkJobManager.LicenseInformation(registerWithExistAccountResponse.LicenseStatus, registerWithExistAccountResponse.BizType, registerWithExistAccountResponse.ExpireDate, registerWithExistAccountResponse.AutoRenew);
            storeLicenseInfo(this.isFromLogin, licenseInformation);
            storePid(this.isFromLogin, registerWithExistAccountResponse.UpdatedPID);
            storeVid(this.isFromLogin, registerWithExistAccountResponse.UpdatedVID);
            storeGracePeriodEndDate(this.isFromLogin, registerWithExistAccountResponse.GracePeriodEndDate);
            updateAuthKey(this.isFromLogin, registerWithExistAccountResponse.UpdatedAuthKey);
            String superKey = registerWithExistAccountResponse.SuperKey;
            // A missing SuperKey only logs an error, and storeSuperKey is skipped.
            if (superKey != null) {
                storeSuperKey(this.isFromLogin, superKey);
            } else {
                TmmsLogger2.errorTagged(TAG, "The superkey is null when registerWithExistAccount");
            }
            storeIsTransferable(this.isFromLogin, registerWithExistAccountResponse.IsTransferable);
            TmmsLogger2.errorTagged(TAG, "RegisterWithExistAccountRequest response");
            // On the login path a GetLicenseRequest is built with this job's ID, intent actions
            // and service delegate and executed directly, so its outcome is broadcast with the
            // actions chosen in this constructor and this method never calls onSuccess. Otherwise
            // this job is deleted and a license fetch is started through NetworkJobManager
            // instead.
            if (this.isFromLogin) {
                GetLicenseRequest getLicenseRequest = new GetLicenseRequest(Boolean.valueOf(this.isRetryWhenPossible), Boolean.TRUE, Boolean.FALSE, false, this.jobID);
                getLicenseRequest.onErrorIntentAction = this.onErrorIntentAction;
                getLicenseRequest.onSuccessIntentAction = this.onSuccessIntentAction;
                getLicenseRequest.serviceDelegate = this.serviceDelegate;
                getLicenseRequest.internalExecute();
            } else {
                this.serviceDelegate.jobStore.deleteJob(this.jobID);
                NetworkJobManager.getInstance(this.serviceDelegate.getApplicationContext()).startGetLicense(false, false);
            }
            // A successful registration clears the recorded no-registration-info flag.
            if (this.serviceDelegate.prefHelper.meetNoRegInfoError()) {
                this.serviceDelegate.prefHelper.setMeetNoRegInfoError(false);
            }
        } else {
            String tag = TAG;
            errorCode = SharedHelpers.d(LogHelper.joinThreeToBuilder("Register With Exist Account error! ", responseCode, " "), registerWithExistAccountResponse.responseError, tag, responseCode);
            // Every error code except 95000507 is thrown; for that code the method falls through
            // and returns the response code without storing anything.
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        // Returns the server's response code on both the success path and the 95000507 path.
        return responseCode;
    }

    /**
     * fromLogin picks between the GetAuthKeyRequest and GetLicenseRequest intent actions and is
     * kept for request and response handling.
     */
    public RegisterWithExistAccountRequest(Boolean retryWhenPossible, Boolean fromLogin, String jobId) {
        super(retryWhenPossible, Boolean.valueOf(!retryWhenPossible.booleanValue()), Boolean.TRUE, "com.pelsavio.tmmssuite.start.RegisterWithExistAccountRequest", fromLogin.booleanValue() ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ" : "com.pelsavio.tmmssuite.GetLicenseRequest.succ", fromLogin.booleanValue() ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro" : "com.pelsavio.tmmssuite.GetLicenseRequest.erro", LogHelper.appendAndGet(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "RegisterWithExistAccount"), jobId);
        this.isFromLogin = fromLogin.booleanValue();
    }
}
