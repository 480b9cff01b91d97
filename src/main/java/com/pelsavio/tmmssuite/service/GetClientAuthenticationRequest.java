/*
 * Fetches a client ID and token for the client, then starts one of three follow-up jobs, chosen by
 * which constructor built the request. The no-email constructor sets type 1 (retrieve super key),
 * the email-only one type 2 (check whether an account exists) and the full-profile one type 3
 * (register a new account). On a "0" reply, processResponseBody passes the client ID and token,
 * any stored profile fields and this job's ID to serviceDelegate.storeAndExecuteJob. Any other
 * code raises a ServiceErrorException unless the mapped code is 95000507. All three constructors
 * share the same action names, URL and retry setup.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class GetClientAuthenticationRequest extends UniAPI {
    public static final String TAG = ServiceConfig
            .makeLogTag(GetClientAuthenticationRequest.class);

    /**
     * Stays "" for type 1 and is not read on that path; types 2 and 3 forward it to their
     * follow-up.
     */
    private String mEmail;
    /**
     * This field and the four profile fields after it are set only by the full-profile
     * constructor; for types 1 and 2 they stay null and are never read.
     */
    private String mPassword;
    private String mFirstName;
    private String mLastName;
    private String mPhone;
    private String mCountryId;
    private String mSubscribeFlag;

    /**
     * Set only by the constructors, to 1, 2 or 3; it is read only after a "0" reply to pick the
     * follow-up.
     */
    private int mRequestType;

    @Override
    public String processResponseBody(String responseBody)
            throws ResponseDecodingException, ServiceErrorException {
        TmmsLogger2.debugTagged(TAG, "ResponseBody for get client authentication is received ");
        ProtocolJsonParser.GetClientAuthenticationResponse response = ProtocolJsonParser
                .parseResponse(
                        ProtocolJsonParser.GetClientAuthenticationResponse.class,
                        responseBody);
        String responseCode = response.responseCode;

        if (responseCode.equals("0")) {
            // Every argument array has one layout: isRetryWhenPossible first, then client ID and
            // token, then type-specific values, and jobID last; for example, type 2 sends {retry,
            // clientID, token, email, jobID}.
            switch (mRequestType) {
                case 1: {
                    TmmsLogger2.debugTagged(TAG, "job " + jobID + " for retrive super key");
                    // Hands the retrieved client credentials on by action name instead of
                    // constructing the next request directly.
                    serviceDelegate.storeAndExecuteJob(
                            "com.pelsavio.tmmssuite.start.RetrieveSuperKeyRequest",
                            new Object[]{isRetryWhenPossible,
                                    response.ClientAuthentication_ClientID,
                                    response.ClientAuthentication_ClientToken, jobID});
                    break;
                }
                case 2: {
                    TmmsLogger2.debugTagged(TAG, "job " + jobID + " for check account exists");
                    serviceDelegate.storeAndExecuteJob(
                            "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest",
                            new Object[]{isRetryWhenPossible,
                                    response.ClientAuthentication_ClientID,
                                    response.ClientAuthentication_ClientToken, mEmail,
                                    jobID});
                    break;
                }
                case 3: {
                    TmmsLogger2.debugTagged(TAG, "job " + jobID + " for register new account");
                    // Last case, so control leaves the switch after this call even without a
                    // break.
                    serviceDelegate.storeAndExecuteJob(
                            "com.pelsavio.tmmssuite.start.ExtRegisterWithNewAccountRequest",
                            new Object[]{isRetryWhenPossible,
                                    response.ClientAuthentication_ClientID,
                                    response.ClientAuthentication_ClientToken, mEmail,
                                    mPassword, mFirstName, mLastName, mPhone, mCountryId,
                                    mSubscribeFlag, jobID});
                }
            }
        } else {
            // Runs only for codes other than "0"; no follow-up job is started on this path.
            int ec = SharedHelpers.d(
                    new StringBuilder().append("Get client authentication error! ").append(responseCode).append(" "),
                    response.responseError, TAG, responseCode);
            // When ec is 95000507, no exception is thrown and the non-"0" code is returned as the
            // result.
            if (ec != 95000507) {
                throw new ServiceErrorException(ec);
            }
        }
        // For a "0" reply, "0" is returned after the follow-up has been handed to
        // storeAndExecuteJob.
        return responseCode;
    }

    public GetClientAuthenticationRequest(Boolean retryWhenPossible,
                                          String jobKey) {
        // All three constructors use the same action strings, so listeners cannot tell the request
        // types apart by action name.
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetClientAuthentication", jobKey);
        this.mEmail = "";
        // Type 1 leads to the RetrieveSuperKeyRequest follow-up in processResponseBody.
        this.mRequestType = 1;
    }

    public GetClientAuthenticationRequest(Boolean retryWhenPossible,
                                          String email, String jobKey) {
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetClientAuthentication", jobKey);
        this.mRequestType = 2;
        this.mEmail = email;
    }

    public GetClientAuthenticationRequest(Boolean retryWhenPossible,
                                          String email, String password, String firstName, String lastName,
                                          String phoneNumber, String countryId, String subscribeFlag,
                                          String jobKey) {
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.tmmssuite.start.GetClientAuthenticationRequest",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetClientAuthentication", jobKey);
        // The nine profile values are held only so they can be forwarded after the reply; none of
        // them go into this request's body.
        this.mRequestType = 3;
        this.mEmail = email;
        this.mPassword = password;
        this.mFirstName = firstName;
        this.mLastName = lastName;
        this.mPhone = phoneNumber;
        this.mCountryId = countryId;
        this.mSubscribeFlag = subscribeFlag;
    }

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        // The body carries only the fixed header and password strings and the project code, so it
        // is the same for all three request types.
        HashMap<String, Object> param = new HashMap<String, Object>();
        String uniHeader = "<CLIENT_HEADER>";
        String uniPwd = "<CLIENT_PASSWORD>";
        param.put("ClientHeader", uniHeader);
        param.put("ClientPassword", uniPwd);
        param.put("ProjectCode", getProjectCode());
        // getClass() yields the runtime class, so a subclass would generate its request under its
        // own class rather than this one.
        String jsonRequest = ProtocolJsonParser.genRequest(getClass(), param);
        TmmsLogger2.debugTagged(TAG, "Get client authentication request is send! ");
        return jsonRequest;
    }

}
