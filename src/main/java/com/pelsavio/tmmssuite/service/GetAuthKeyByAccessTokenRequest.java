/*
 * Exchanges the access token in the saved AppAuth state for a Uni auth key and account ID.
 * genRequestString loads that state and sends its access token with the project code. On a "0"
 * reply, processResponseBody reports the full response through onSuccess, stores the auth key and
 * account ID, and reads ConsumerAccountID from the ID token claims. It then chains a
 * RegisterWithExistAccountRequest under the same jobID unless the job was cancelled. Every success
 * also starts push registration through startRegisterToGCM, whether or not the job was cancelled,
 * and any other reply throws with the parsed code.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.sso.AppAuth;

import org.json.JSONException;

import app.core2.TmmsLogger2;

import app.oidc.TutorialFragment;
import app.oidc.TokenClaims;
import app.oidc.AuthState;

public class GetAuthKeyByAccessTokenRequest extends UniAPI {
    private static final String TAG = "GetAuthKeyByAccessTokenRequest";

    public GetAuthKeyByAccessTokenRequest(
            Boolean bRealAccountMode, String originalNotificationIntentName
    ) {
        super(bRealAccountMode, !bRealAccountMode, true,
                "com.pelsavio.start.GetAuthKeyByAccessTokenRequest",
                "com.pelsavio.GetAuthKeyByAccessTokenRequest.succ",
                "com.pelsavio.GetAuthKeyByAccessTokenRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "GetAuthKeyByAccessToken",
                originalNotificationIntentName);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        // The auth state is read when the request is built, not when the job is created.
        AuthState authState = AppAuth.loadAuthState();
        HashMap<String, String> aMap = new HashMap<>();
        aMap.put("AccessToken", authState.getAccessToken());
        aMap.put("ProjectCode", getProjectCode());

        return ProtocolJsonParser.genRequest(getClass(), aMap);
    }

    @Override
    public String processResponseBody(String responseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        ProtocolJsonParser.GetAuthKeyByAccessTokenResponse resp
                = ProtocolJsonParser.parseResponse(ProtocolJsonParser.GetAuthKeyByAccessTokenResponse.class, responseBody);

        String responseCode = resp.responseCode;
        if (responseCode.equals("0")) {
            JobResult<ProtocolJsonParser.GetAuthKeyByAccessTokenResponse> jobResult =
                    new JobResult<>();
            jobResult.jobID = jobID;
            jobResult.result = resp;
            // onSuccess is called before storeAuthKey and storeAccountId, so the result is
            // reported before the key and account ID are stored.
            onSuccess(jobResult);

            storeAuthKey(true, resp.AuthKey);
            storeAccountId(true, resp.AccountID);
            if (resp.AuthKey != null) {
                // Only the key's length is logged, never its value.
                TmmsLogger2.debugTagged(TAG, "AuthKey Size: " + resp.AuthKey.length());
            }
            TmmsLogger2.debugTagged(TAG, "AccountID: " + resp.AccountID);

            // read ConsumerAccountID from the ID token claims
            String idToken = AppAuth.loadAuthState().getIdToken();
            TokenClaims tokenClaims = null;
            try {
                // A missing ID token or a parse failure leaves tokenClaims null, which silently
                // skips the ConsumerAccountID step.
                tokenClaims = idToken != null ? TokenClaims.parse(idToken) : null;
            } catch (JSONException | TutorialFragment e) {
            }
            if (tokenClaims != null) {
                Map claims = tokenClaims.claimMap;
                if (!claims.isEmpty()) {
                    try {
                        // A claim that is not a String throws ClassCastException here and is
                        // caught below, skipping storeConsumerAccountId. An absent claim yields
                        // null, which is stored as is.
                        String consumerAccountID = (String) claims.get("ConsumerAccountID");
                        TmmsLogger2.debugTagged(TAG, "ConsumerAccountID: " + consumerAccountID);

                        storeConsumerAccountId(consumerAccountID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A cancelled job is deleted instead of chained; the chained job keeps this job's
            // intent actions and jobID so it reports as the same job.
            if (!serviceDelegate.jobStore.isCancelJob(jobID)) {
                RegisterWithExistAccountRequest regWithExistJob = new RegisterWithExistAccountRequest(false, true, jobID);
                regWithExistJob.onSuccessIntentAction = this.onSuccessIntentAction;
                regWithExistJob.onErrorIntentAction = this.onErrorIntentAction;
                regWithExistJob.serviceDelegate = this.serviceDelegate;
                regWithExistJob.internalExecute();
                TmmsLogger2.debugTagged(TAG, "Invoke register with exist account");
            } else {
                serviceDelegate.jobStore.deleteJob(jobID);
            }
            // Runs after the cancel check, on both of its branches.
            NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startRegisterToGCM(false);
        } else {
            TmmsLogger2.debugTagged(TAG, "Err: " + responseCode);
            // A non-numeric code such as "E1" leaves errorCode at -1, so ServiceErrorException(-1)
            // is thrown.
            int errorCode = -1;
            try {
                errorCode = Integer.parseInt(responseCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            throw new ServiceErrorException(errorCode);
        }

        return responseCode;
    }
}
