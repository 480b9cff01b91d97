/*
 * Exchanges a credential for an auth key through a JSON POST job and, when the job was started for
 * login, continues into account registration. genRequestString runs ServiceUtil.beforeSignIn and
 * packs the credential with the project code. processResponseBody parses the reply and throws on
 * any code other than "0". On success it stores the auth key, account ID and consumer account ID,
 * then either runs a RegisterWithExistAccountRequest under the same job ID or deletes the job. The
 * constructor fixes the start, success and error action names and attaches the delegates that run
 * with the job.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class GetAuthKeyByCredentialRequest extends HTTPPostJob {
    /**
     * Sent unchanged as the "Credential" field; set only by the constructor.
     */
    private String credential;

    /**
     * Decides whether a successful reply continues into registration or ends the job once the keys
     * are stored.
     */
    private Boolean isLogin;

    public static final String TAG = ServiceConfig
            .makeLogTag(GetAuthKeyByCredentialRequest.class);

    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {
        // Runs before the parameters are assembled, so its effects come before any request body
        // built here.
        ServiceUtil.beforeSignIn();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("Credential", credential);
        param.put("ProjectCode", getProjectCode());
        String jsonRequest = ProtocolJsonParser.genRequest(
                GetAuthKeyByCredentialRequest.class, param);
        return jsonRequest;
    }

    @Override
    public String processResponseBody(String responseBody)
            throws JSONException, ResponseDecodingException,
            ServiceErrorException, UnsupportedEncodingException, IOException {

        TmmsLogger2.debugTagged(TAG, "raw response of GetAuthKeyByCredentialRequest is received .");

        com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetAuthKeyByCredentialResponse response = ProtocolJsonParser
                .parseResponse(
                        com.pelsavio.tmmssuite.service.ProtocolJsonParser.GetAuthKeyByCredentialResponse.class,
                        responseBody);
        String responseCode = response.responseCode;

        // Any code other than "0" is an error; the code mapped by SharedHelpers.d is thrown so the job's
        // error handling sees it.
        if (!responseCode.equals("0")) {
            int ec = SharedHelpers.d(new StringBuilder().append("Get Auth error! ").append(responseCode).append(" "),
                    response.responseError, TAG, responseCode);
            throw new ServiceErrorException(ec);
        }

        // Passes true as the first argument instead of a login flag, so this flow always stores
        // its keys the login way, whatever isLogin holds.
        super.storeAuthKey(true, response.AuthKey);
        super.storeAccountId(true, response.AccountID);
        super.storeConsumerAccountId(response.ConsumerAccountID);

        TmmsLogger2.debugTagged(TAG, "job " + jobID + " for login");

        // The follow-up shares this jobID and copies the intent actions and delegate, so its
        // outcome is reported through the same success and error actions; the job is deleted here
        // only when no follow-up takes it over.
        if (!serviceDelegate.jobStore.isCancelJob(jobID)
                && isLogin) {
            RegisterWithExistAccountRequest req = new RegisterWithExistAccountRequest(
                    false, true, jobID);
            req.onSuccessIntentAction = onSuccessIntentAction;
            req.onErrorIntentAction = onErrorIntentAction;
            req.serviceDelegate = serviceDelegate;
            req.internalExecute();
        } else {
            serviceDelegate.jobStore.deleteJob(jobID);
        }

        // Runs on both branches, after the keys are stored, whether or not registration was
        // started.
        NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startRegisterToGCM(false);

        return responseCode;
    }

    public GetAuthKeyByCredentialRequest(Boolean retryWhenPossible,
                                         String newCredential, Boolean mainUi, Boolean login, String jobKey) {
        // The first two arguments are retryWhenPossible and its negation, so exactly one of them
        // is true; mainUi switches to the "MainUi" success and error action names, so main-UI
        // callers and other callers are told apart by action.
        super(
                retryWhenPossible,
                !retryWhenPossible,
                true,
                "com.pelsavio.start.GetAuthKeyByCredentialRequest",
                mainUi ? "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.succ"
                        : "com.pelsavio.GetAuthKeyByCredentialRequest.succ",
                mainUi ? "com.pelsavio.GetAuthKeyByCredentialMainUiRequest.erro"
                        : "com.pelsavio.GetAuthKeyByCredentialRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetAuthKeyByCredential", jobKey);
        this.credential = newCredential;

        this.isLogin = login;
        recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
        // The exclusive-job delegate is always added first; the PID/VID and premium checks follow
        // only when the service instance is still reachable, so with a null reference only the
        // exclusive delegate runs.
        delegateList.add(new ExclusiveJobDelegate());
        NetworkCommunicationService ncs = NetworkCommunicationService.mContext
                .get();
        if (ncs != null) {
            delegateList.add(new CheckPidAndVidDelegate(ncs
                    .getApplicationContext()));
            delegateList.add(new CheckPremiumServiceDelegate(ncs
                    .getApplicationContext()));
        }
    }
}
