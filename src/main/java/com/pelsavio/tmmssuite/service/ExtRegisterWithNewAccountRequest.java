/*
 * Registers a new account with the license service. On success it saves the returned credentials
 * and license state locally, then starts an access-token request for the same email and password.
 * The constructor only stores the form values. genRequestString turns them into request labels
 * along with device and app details, and processResponseBody handles the reply. Any non-zero
 * response code becomes a ServiceErrorException, so the saved preferences, the success callback
 * and the follow-up token request happen only for code "0".
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;
import com.pelsavio.android.base.log.Logger;

public class ExtRegisterWithNewAccountRequest extends HTTPPostJob {
    public static final String TAG = ServiceConfig
            .makeLogTag(ExtRegisterWithNewAccountRequest.class);

    /**
     * These values come from the constructor and are sent unchanged as request labels. mEmail and
     * mPassword are also reused to start the access-token request after registration succeeds.
     */
    private String mClientID;
    private String mClientToken;
    private String mEmail;
    private String mPassword;
    private String mFirstName;
    private String mLastName;
    private String mPhone;
    private String mCountryId;
    private String mSubscribeFlag;

    public ExtRegisterWithNewAccountRequest(Boolean useSandBox, String clientId,
                                            String clientToken, String email, String password,
                                            String firstName, String lastName, String phone, String countryId, String subscribeFlag, String reqKey) {
        super(useSandBox, !useSandBox, true, "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest",
                "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.succ",
                "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "ExtRegisterWithNewAccount", reqKey);
        this.mClientID = clientId;
        this.mClientToken = clientToken;
        this.mEmail = email;
        this.mPassword = password;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPhone = phone;
        this.mCountryId = countryId;
        this.mSubscribeFlag = subscribeFlag;
    }


    @Override
    public String processResponseBody(String responseJSONString)
            throws JSONException, ResponseDecodingException, ServiceErrorException,
            UnsupportedEncodingException, IOException {

        ProtocolJsonParser.ExtRegisterWithNewAccountResponse response = ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.ExtRegisterWithNewAccountResponse.class, responseJSONString);

        String responseCode = response.responseCode;

        TmmsLogger2.debugTagged(TAG, response.toString());

        // Every non-zero code is raised, so nothing after this block runs for a failed
        // registration.
        if (!responseCode.equals("0")) {
            final StringBuilder msg = new StringBuilder("Check account Command error! ")
                    .append(responseCode).append(" ");
            final int code = SharedHelpers.d(msg, response.responseError, TAG, responseCode);
            throw new ServiceErrorException(code);
        }

        ProtocolJsonParser.ExtRegisterWithNewAccountResponse accountResponse = (ProtocolJsonParser.ExtRegisterWithNewAccountResponse) response;

        // The response code, which is "0" at this point, is passed in as the license status value.
        NetworkJobManager.LicenseInformation status = new NetworkJobManager.LicenseInformation(responseCode, accountResponse.BizType, accountResponse.ExpireDate, accountResponse.AutoRenew);

        serviceDelegate.prefHelper.setLicenseStatus(status);

        // Credentials are saved before onSuccess and before the token request is built, so the new
        // account is already in preferences when either of them runs.
        serviceDelegate.prefHelper.setAuthKey(accountResponse.AuthKey);
        serviceDelegate.prefHelper.setHashedAccount(accountResponse.AccountID);
        serviceDelegate.prefHelper.setAccount(accountResponse.Account);
        serviceDelegate.prefHelper.setHashedPassword(accountResponse.Password);
        serviceDelegate.prefHelper.setSuperKey(accountResponse.SuperKey);

        // Setup is marked complete only after the license status and all credential fields have
        // been stored.
        serviceDelegate.prefHelper.setupAccountCompeted(true);

        TmmsLogger2.debugTagged(TAG, "After create account success, call set license request");

        Logger.debug("ext-reg-with-new-acc");

        NetworkJobManager.NewAccountInformation info = new NetworkJobManager.NewAccountInformation(accountResponse.AuthKey,
                accountResponse.AccountID, accountResponse.Account, accountResponse.Password, accountResponse.SuperKey,
                accountResponse.BizType, accountResponse.ExpireDate, accountResponse.AutoRenew);

        // The result carries this job's ID so the receiver can match it to its request; the same
        // ID is passed to the token request below.
        JobResult<NetworkJobManager.NewAccountInformation> result = new JobResult<>();
        result.result = info;
        result.jobID = this.jobID;
        onSuccess(result);

        GenerateAccessTokenRequest apiRequest;
        // This follow-up request reuses the registration email and password. Its serviceDelegate
        // is assigned by hand because the constructor call does not take one, and its error intent
        // action is set to null.
        apiRequest = new GenerateAccessTokenRequest(false,
                "com.pelsavio.tmmssuite.start.CreateCredentialRequest",
                mEmail, mPassword, false, this.jobID);
        apiRequest.onErrorIntentAction = null;
        apiRequest.serviceDelegate = serviceDelegate;

        apiRequest.execute();

        // Returns null rather than the response code; the outcome is reported through onSuccess
        // instead.
        return null;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        // No stored auth key or account is required here. The labels come from constructor values,
        // device details and the default serial number from NetworkJobManager.
        HashMap<String, String> requestLabels = new HashMap<>();

        requestLabels.put("ClientID", this.mClientID);
        requestLabels.put("ClientToken", this.mClientToken);
        requestLabels.put("ActivateCode", NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).getDefaultSn());
        requestLabels.put("PID", serviceDelegate.prefHelper.pid());
        requestLabels.put("VID", ServiceConfig.getVID(serviceDelegate));
        requestLabels.put("UniqueID", serviceDelegate.prefHelper.uid());
        requestLabels.put("Locale", serviceDelegate.prefHelper.locale());
        requestLabels.put("Model", serviceDelegate.prefHelper.model());
        requestLabels.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        requestLabels.put("IAPAccount", getGoogleAccount());
        requestLabels.put("Email", mEmail);
        requestLabels.put("Password", mPassword);
        requestLabels.put("FirstName", mFirstName);
        requestLabels.put("LastName", mLastName);
        // Phone and country are optional: null or empty values leave their labels out entirely.
        // The subscribe flag is always added, even when it is null.
        if (!TextUtils.isEmpty(mPhone)) {
            requestLabels.put("AdditionalData_Phone", mPhone);
        }
        if (!TextUtils.isEmpty(mCountryId)) {
            requestLabels.put("AdditionalData_CountryID", mCountryId);
        }
        requestLabels.put("AdditionalData_SubscribeFlag", mSubscribeFlag);
        requestLabels.put("ProjectCode", getProjectCode());

        return ProtocolJsonParser.genRequest(this.getClass(), requestLabels);
    }
};
