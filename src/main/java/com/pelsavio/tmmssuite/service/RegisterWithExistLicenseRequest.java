/*
 * Registers the device with an existing license through the Uni service's RegisterWithExistLicense
 * endpoint. genRequestString adds a stored serial to the usual credentials and device fields,
 * choosing it by isFromLogin and isGK, and refuses to send when the serial is empty. On a "0"
 * response, processResponseBody stores license, key, serial and identifier data. It also runs the
 * sign-in follow-up on the login path, starts a license fetch, and reports the license information
 * through onSuccess before deleting the job.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import androidx.work.SharedHelpers;

import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

import app.util.LogHelper;

public class RegisterWithExistLicenseRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(RegisterWithExistLicenseRequest.class);
    /**
     * Selects which stored credentials are read and written, and in the constructor which intent
     * actions are used.
     */
    private boolean isFromLogin = true;
    /**
     * Passed to getSerial to choose which stored serial is sent; the error log reports its value
     * when none is found.
     */
    private boolean isGK = true;

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = getAuthKey(this.isFromLogin);
        String accountId = getAccountId(this.isFromLogin);
        // The serial is read before the checks, but an empty one is reported only after the key
        // check and ensureRealAccountMode.
        String serial = getSerial(this.isFromLogin, this.isGK);
        if (authKey.equals("") || accountId.equals("")) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID to register with license!");
            throw new ServiceErrorException(1010);
        }
        // Only reached when both the auth key and the account ID are non-empty.
        ensureRealAccountMode(false);
        if (TextUtils.isEmpty(serial)) {
            TmmsLogger2.errorTagged(TAG, "No available license for isGK " + this.isGK);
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
        hashMap.put("Serial", serial);
        hashMap.put("IAPAccount", getGoogleAccount());
        hashMap.put("ProjectCode", getProjectCode());
        // getClass() names the protocol request, so a subclass would serialize under its own
        // class.
        String genRequest = ProtocolJsonParser.genRequest(getClass(), hashMap);
        TmmsLogger2.debugTagged(TAG, "Register With Exist License request is sending!");
        return genRequest;
    }

    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        int errorCode;
        ProtocolJsonParser.RegisterWithExistLicenseResponse registerWithExistLicenseResponse = ProtocolJsonParser.parseResponse(ProtocolJsonParser.RegisterWithExistLicenseResponse.class, responseBody);
        String responseCode = registerWithExistLicenseResponse.responseCode;
        if (responseCode.equals("0")) {
            NetworkJobManager.LicenseInformation licenseInformation = new NetworkJobManager.LicenseInformation(registerWithExistLicenseResponse.LicenseStatus, registerWithExistLicenseResponse.BizType, registerWithExistLicenseResponse.ExpireDate, registerWithExistLicenseResponse.AutoRenew);
            storeLicenseInfo(this.isFromLogin, licenseInformation);
            storeIsTransferable(this.isFromLogin, registerWithExistLicenseResponse.IsTransferable);
            // The super key is stored without the null check the account and device requests make.
            storeSuperKey(this.isFromLogin, registerWithExistLicenseResponse.SuperKey);
            // Both available license serials from the response are stored in one call.
            storeSerial(this.isFromLogin, registerWithExistLicenseResponse.AvailableTMMSLicense, registerWithExistLicenseResponse.AvailableTiLicense);
            updateAuthKey(this.isFromLogin, registerWithExistLicenseResponse.UpdatedAuthKey);
            storePid(this.isFromLogin, registerWithExistLicenseResponse.UpdatedPID);
            storeVid(this.isFromLogin, registerWithExistLicenseResponse.UpdatedVID);
            storeGracePeriodEndDate(this.isFromLogin, registerWithExistLicenseResponse.GracePeriodEndDate);
            // Only the login path runs the sign-in follow-up through ServiceUtil.afterSignIn.
            if (this.isFromLogin) {
                NetworkCommunicationService networkCommunicationService = this.serviceDelegate;
                ServiceUtil.afterSignIn(networkCommunicationService.prefHelper, networkCommunicationService.getApplicationContext());
            }
            JobResult jobResult = new JobResult();
            jobResult.result = licenseInformation;
            String tag = TAG;
            TmmsLogger2.errorTagged(tag, "RegisterWithExistLicenseRequest response");
            // The license fetch is started before onSuccess; this job reports its own result
            // instead of chaining a GetLicenseRequest inline.
            NetworkJobManager.getInstance(this.serviceDelegate.getApplicationContext()).startGetLicense(true, false);
            onSuccess(jobResult);
            this.serviceDelegate.jobStore.deleteJob(this.jobID);
            TmmsLogger2.debugTagged(tag, "finished register with license");
        } else {
            String tag = TAG;
            errorCode = SharedHelpers.d(LogHelper.joinThreeToBuilder("Register With Exist license error! ", responseCode, " "), registerWithExistLicenseResponse.responseError, tag, responseCode);
            // Any code but 95000507 is thrown; that one returns the response code without storing
            // anything or calling onSuccess.
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        return responseCode;
    }

    /**
     * fromLogin selects the GetAuthKeyRequest or GetLicenseRequest intent actions, and the second
     * flag passed up is the inverse of retryWhenPossible.
     */
    public RegisterWithExistLicenseRequest(Boolean retryWhenPossible, Boolean fromLogin, Boolean gk, String jobId) {
        super(retryWhenPossible, Boolean.valueOf(!retryWhenPossible.booleanValue()), Boolean.TRUE, "com.pelsavio.tmmssuite.start.RegisterWithExistLicenseRequest", fromLogin.booleanValue() ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ" : "com.pelsavio.tmmssuite.GetLicenseRequest.succ", fromLogin.booleanValue() ? "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro" : "com.pelsavio.tmmssuite.GetLicenseRequest.erro", LogHelper.appendAndGet(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "RegisterWithExistLicense"), jobId);
        this.isFromLogin = fromLogin.booleanValue();
        this.isGK = gk.booleanValue();
    }
}
