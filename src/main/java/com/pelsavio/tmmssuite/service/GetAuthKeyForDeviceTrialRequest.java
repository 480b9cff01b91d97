/*
 * Obtains an auth key for a device trial by signing in with an account and password generated from
 * the device's stored preferences, then optionally registers the existing device. The constructor
 * keeps the given account and password but replaces both with generated values whenever the
 * service instance is available. genRequestString refuses with error 1010 when a sign-in is
 * already recorded. processResponseBody stores the auth key, account ID and the account that was
 * sent, then hands off to RegisterWithExistDeviceRequest under the same job ID or deletes the job.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class GetAuthKeyForDeviceTrialRequest extends HTTPPostJob {
    private String account;
    private String password;
    /**
     * Passed as the first argument of every store call and gates the device-registration
     * follow-up; the true default is overwritten by the constructor.
     */
    private boolean loginPurpose = true;

    public static final String TAG = ServiceConfig
            .makeLogTag(GetAuthKeyForDeviceTrialRequest.class);

    public GetAuthKeyForDeviceTrialRequest(Boolean retryWhenPossible,
                                           String newAccount, String newPassword, Boolean loginPur,
                                           String jobKey) {
        // Same retry pair as the other auth requests: retryWhenPossible and its negation, so
        // exactly one is true.
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.start.GetAuthKeyForDeviceTrialRequest",
                "com.pelsavio.GetAuthKeyForDeviceTrialRequest.succ",
                "com.pelsavio.GetAuthKeyForDeviceTrialRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetAuthKeyForDeviceTrial", jobKey);
        this.account = newAccount;
        this.password = newPassword;
        loginPurpose = loginPur;
        recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
        delegateList.add(new ExclusiveJobDelegate());
        NetworkCommunicationService ncs = NetworkCommunicationService.mContext
                .get();
        if (ncs != null) {
            delegateList.add(new CheckPidAndVidDelegate(ncs
                    .getApplicationContext()));
            delegateList.add(new CheckPremiumServiceDelegate(ncs
                    .getApplicationContext()));

            // When ncs exists, the caller's newAccount and newPassword are discarded in favour of
            // these generated values; when ncs is null the caller's values are kept and no check
            // delegates are attached.
            account = ServiceUtil.genFakeAccount(ncs.prefHelper.uid(), ncs.prefHelper.pid());
            password = ServiceUtil.genFakePassword(ncs.prefHelper.uid());
        }


    }

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        // Checked before beforeSignIn, so an app that is already logged in never reaches the
        // pre-sign-in step or the network; the thrown 1010 goes down the job's error path.
        if (NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).isLogin()) {
            TmmsLogger2.warnTagged(TAG, "already sign in with account, no need to fake sign in!");
            throw new ServiceErrorException(1010);
        }
        // Runs only after the login guard has passed.
        ServiceUtil.beforeSignIn();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("Account", account);
        param.put("Password", password);
        param.put("ProjectCode", getProjectCode());
        String jsonRequest = ProtocolJsonParser.genRequest(
                GetAuthKeyForDeviceTrialRequest.class, param);
        return jsonRequest;
    }

    @Override
    public String processResponseBody(String responseBody)
            throws JSONException, ResponseDecodingException,
            ServiceErrorException, UnsupportedEncodingException, IOException {
        TmmsLogger2.debugTagged(TAG, "raw response of GetAuthkey is received .");

        ProtocolJsonParser.GetAuthKeyForDeviceTrialResponse response = ProtocolJsonParser
                .parseResponse(
                        com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetAuthKeyForDeviceTrialResponse.class,
                        responseBody);
        String responseCode = response.responseCode;

        // A failing code leaves every stored value untouched, because the exception is thrown
        // before any store call.
        if (!responseCode.equals("0")) {
            int ec = SharedHelpers.d(new StringBuilder().append("Get Auth error! ").append(responseCode).append(" "),
                    response.responseError, TAG, responseCode);
            throw new ServiceErrorException(ec);
        }
        super.storeAuthKey(loginPurpose, response.AuthKey);
        super.storeAccountId(loginPurpose, response.AccountID);
        // Stores the account that was actually sent, which is the generated one whenever the
        // constructor replaced it.
        super.storeAccount(loginPurpose, account);

        TmmsLogger2.debugTagged(TAG, "job " + jobID + " for login " + loginPurpose);

        // Cancellation is checked only when loginPurpose is true: with loginPurpose false the job
        // is deleted whether or not it was cancelled, so a non-login fetch stores the keys and
        // ends here.
        if (loginPurpose && !serviceDelegate.jobStore.isCancelJob(jobID)) {
            RegisterWithExistDeviceRequest req = new RegisterWithExistDeviceRequest(
                    false, true, jobID);
            req.onSuccessIntentAction = onSuccessIntentAction;
            req.onErrorIntentAction = onErrorIntentAction;
            req.serviceDelegate = serviceDelegate;
            req.internalExecute();
        } else {
            serviceDelegate.jobStore.deleteJob(jobID);
        }

        // Runs after either branch, once the keys are stored.
        NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startRegisterToGCM(false);

        return responseCode;
    }
}
