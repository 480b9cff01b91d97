/*
 * Extends the account's license with an activation code, and on success stores the returned
 * license, account and product identifiers locally. genRequestString checks that credentials are
 * stored, calls ensureRealAccountMode(false) and sends the code as ActivateCode along with device
 * and app details. processResponseBody writes the reply into preferences and VidTracker, reports
 * the IsOverSeat flag, deletes the job and records an activation event in telemetry. Non-zero
 * codes become ServiceErrorException, except for one code that is left unraised.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.VidTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class ExtendLicenseByACRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(ExtendLicenseByACRequest.class);

    /**
     * The activation code given to the constructor, sent unchanged as the ActivateCode label.
     */
    private String inputAK;

    public ExtendLicenseByACRequest(Boolean useSandBox, String ak, String reqKey) {
        super(useSandBox, !useSandBox, true,
                "com.pelsavio.tmmssuite.start.ExtendLicenseByACRequest",
                "com.pelsavio.tmmssuite.ExtendLicenseByACRequest.succ",
                "com.pelsavio.tmmssuite.ExtendLicenseByACRequest.erro", ServiceConfig.HTTP_UNI_URL
                + "ExtendLicenseByAC", reqKey);

        this.inputAK = ak;
    }

    @Override
    public String processResponseBody(String responseJSONString)
        throws JSONException, ResponseDecodingException, ServiceErrorException,
        UnsupportedEncodingException, IOException {
        ProtocolJsonParser.ExtendLicenseByACResponse response = ProtocolJsonParser.parseResponse(
            ProtocolJsonParser.ExtendLicenseByACResponse.class,
            responseJSONString);

        String responseCode = response.responseCode;

        if (responseCode.equals("0")) {
            ProtocolJsonParser.ExtendLicenseByACResponse resp = (ProtocolJsonParser.ExtendLicenseByACResponse)response;
            String licenseStatus = resp.LicenseStatus;
            // A reply without a LicenseStatus is stored with status "0".
            if (licenseStatus == null)
                licenseStatus = "0";
            NetworkJobManager.LicenseInformation status = new NetworkJobManager.LicenseInformation(licenseStatus,
                resp.BizType,
                resp.ExpireDate,
                resp.AutoRenew);
            serviceDelegate.prefHelper.setLicenseStatus(status);
            // The auth key from the reply is passed both to setAuthKey and to updateAuthKey.
            serviceDelegate.prefHelper.setAuthKey(resp.AuthKey);
            serviceDelegate.prefHelper.setHashedAccount(resp.AccountID);
            serviceDelegate.prefHelper.setAccount(resp.Email);
            serviceDelegate.prefHelper.setIsTranserable(resp.IsTransferable);
            serviceDelegate.prefHelper.updateAuthKey(resp.AuthKey);
            // PID and VID are overwritten with the reply's updated values unconditionally; no
            // comparison with the old values is made here.
            serviceDelegate.prefHelper.setPID(resp.UpdatedPID);
            serviceDelegate.getApplicationContext();
            VidTracker.setVid(resp.UpdatedVID);
            serviceDelegate.prefHelper.setGracePeriodEndDate(resp.GracePeriodEndDate);
            serviceDelegate.prefHelper.setHaveLDPPremiumService(resp.PremiumService);

            // Only IsOverSeat is copied into the result; the other reply fields reach callers
            // through preferences.
            JobResult<EnterAKResponse> serialResult = new JobResult<>();
            serialResult.result = new EnterAKResponse();
            serialResult.result.isOverSeat = resp.IsOverSeat;
            onSuccess(serialResult);
            serviceDelegate.jobStore.deleteJob(jobID);
            // Telemetry is recorded only on code "0", after the job has been removed.
            TelemetryCollectionManager.activationAC();
            TmmsLogger2.debugTagged(TAG,"finished extend license by AK");
        } else {
            final StringBuilder msg = new StringBuilder("Extend license by AK error! ")
                .append(responseCode).append(" ");
            final int code = SharedHelpers.d(msg, response.responseError, TAG, responseCode);

            if (code != 95000507) {
                // error 95000507 is not raised as a failure
                throw new ServiceErrorException(code);
            }
        }
        // Returns the code string on success and for the one error code that is not raised.
        return responseCode;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String hashedAccount = serviceDelegate.prefHelper.hashedAccount();

        // An empty stored auth key or hashed account ends the request with service error 1010
        // before ensureRealAccountMode runs.
        if (authKey.equals("") || hashedAccount.equals("")) {
            TmmsLogger2.errorTagged(TAG,"No authKey or accountID to extend license by AK!");
            throw new ServiceErrorException(1010);
        }

        // Called after the credential check and before any label is gathered.
        ensureRealAccountMode(false);

        // The labels go to ProtocolJsonParser.genRequest together with this class to produce the
        // request string.
        HashMap<String, String> requestLabels = new HashMap<>();
        requestLabels.put("AuthKey", authKey);
        requestLabels.put("AccountID", hashedAccount);
        requestLabels.put("PID", serviceDelegate.prefHelper.pid());
        requestLabels.put("VID", ServiceConfig.getVID(serviceDelegate));
        requestLabels.put("Locale", serviceDelegate.prefHelper.locale());
        requestLabels.put("Model", serviceDelegate.prefHelper.model());
        requestLabels.put("UniqueID", serviceDelegate.prefHelper.uid());
        requestLabels.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        requestLabels.put("ActivateCode", this.inputAK);
        requestLabels.put("IAPAccount", getGoogleAccount());
        requestLabels.put("ProjectCode", getProjectCode());

        String requestString = ProtocolJsonParser.genRequest(this.getClass(),
            requestLabels);

        TmmsLogger2.debugTagged(TAG,"Extend license by AK request is send!");

        return requestString;
    }
}
