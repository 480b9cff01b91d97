package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class GetAuthKeyRequest extends HTTPPostJob {
    private String account;
    private String password;
    /**
     * Passed to each store call and gates the registration follow-up; the constructor overwrites
     * the true default.
     */
    private boolean loginPurpose = true;
    /**
     * Set only while the service instance exists at construction; otherwise it stays false even
     * for a generated-looking account, so the caller's credentials are sent as given and the 1010
     * guard is skipped.
     */
    private boolean isFakeLogin = false;

    public static final String TAG = ServiceConfig
            .makeLogTag(GetAuthKeyRequest.class);

    public GetAuthKeyRequest(Boolean retryWhenPossible, String newAccount,
                             String newPassword, Boolean loginPur, String jobKey) {
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.tmmssuite.start.GetAuthKeyRequest",
                "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ",
                "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetAuthKey",
                jobKey);
        this.account = newAccount;
        this.password = newPassword;
        loginPurpose = loginPur;
        recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
        delegateList.add(new ExclusiveJobDelegate());
        NetworkCommunicationService ncs = NetworkCommunicationService.mContext
                .get();
        if (ncs != null) {
            // Tested on the caller's newAccount before any substitution.
            isFakeLogin = ServiceUtil.isFakeAccount(newAccount);
            delegateList.add(new CheckPidAndVidDelegate(ncs
                    .getApplicationContext()));
            delegateList.add(new CheckPremiumServiceDelegate(ncs
                    .getApplicationContext()));
        }

        if (isFakeLogin) {
            TmmsLogger2.debugTagged(TAG, "Now is fake sign in");

            if (ncs != null) {
                account = ServiceUtil.genFakeAccount(ncs.prefHelper.uid(), ncs.prefHelper.pid());
                password = ServiceUtil.genFakePassword(ncs.prefHelper.uid());
            }

            // processResponseBody copies these fields onto the registration follow-up, so that
            // request also runs with null actions.
            onErrorIntentAction = null;
            onSuccessIntentAction = null;
        }
    }

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        // Unlike the device-trial request, a sign-in with a real account still proceeds while
        // already logged in; only the generated-account path is refused.
        if (isFakeLogin && NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).isLogin()) {
            TmmsLogger2.warnTagged(TAG, "already sign in with account, no need to fake sign in!");
            throw new ServiceErrorException(1010);
        }
        // Runs only after the guard, once per body generated.
        ServiceUtil.beforeSignIn();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("Account", account);
        param.put("Password", password);
        param.put("ProjectCode", getProjectCode());
        String jsonRequest = ProtocolJsonParser.genRequest(
                GetAuthKeyRequest.class, param);
        return jsonRequest;
    }

    @Override
    public String processResponseBody(String responseBody)
            throws JSONException, ResponseDecodingException,
            ServiceErrorException, UnsupportedEncodingException, IOException {

        ProtocolJsonParser.GetAuthKeyResponse response = ProtocolJsonParser
                .parseResponse(
                        com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetAuthKeyResponse.class,
                        responseBody);
        String responseCode = response.responseCode;

        // Throws before any store call, so a failing code changes no stored value.
        if (!responseCode.equals("0")) {
            int ec = SharedHelpers.d(new StringBuilder().append("Get Auth error! ").append(responseCode).append(" "),
                    response.responseError, TAG, responseCode);
            throw new ServiceErrorException(ec);
        }
        super.storeAuthKey(loginPurpose, response.AuthKey);
        super.storeAccountId(loginPurpose, response.AccountID);
        // For a generated sign-in this stores the generated account, not the caller's argument.
        super.storeAccount(loginPurpose, account);

        TmmsLogger2.debugTagged(TAG, "job " + jobID + " for login " + loginPurpose);

        // With loginPurpose false the job is deleted even if it was cancelled; otherwise
        // registration runs only for an uncancelled job.
        if (loginPurpose && !serviceDelegate.jobStore.isCancelJob(jobID)) {
            RegisterWithExistAccountRequest req = new RegisterWithExistAccountRequest(
                    false, true, jobID);
            req.onSuccessIntentAction = onSuccessIntentAction;
            req.onErrorIntentAction = onErrorIntentAction;
            req.serviceDelegate = serviceDelegate;
            req.internalExecute();
        } else {
            serviceDelegate.jobStore.deleteJob(jobID);
        }

        // Reached on both branches after the keys are stored.
        NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startRegisterToGCM(false);

        return responseCode;
    }
}
