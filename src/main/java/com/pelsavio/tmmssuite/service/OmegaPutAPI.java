/*
 * Abstract base for PUT jobs to the omega service, signing each request with the shared static
 * access token and token secret held in ServiceUtil. The constructor stores the job URL and forces
 * PUT. customizeHeader adds a JSON content type, a per-request id and the authorization header.
 * couldBreakLoop returns true for any error code, and execute() delegates to execute(false).
 */
package com.pelsavio.tmmssuite.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.LogHelper;

import app.core2.TmmsLogger2;

import app.icon.AppUtils;

public abstract class OmegaPutAPI extends NetworkBodyJob {

   public static final String TAG = ServiceConfig.makeLogTag(OmegaPutAPI.class);

    public void customizeHeader(String omegaUrl) {
        requestBuilder.header("Content-Type", "application/json;charset=utf-8");
        // The id is computed once because the same value is both sent as omega-request-id and
        // mixed into the signing key below. A mismatch would make the signature unverifiable.
        String request_id = "" + LogHelper.newBuilder(new SimpleDateFormat("yyyyMMdd_HHmmsssss").format(new Date()), "-") + this.jobID;
        requestBuilder.header("omega-request-id", request_id);
        String access_token = ServiceUtil.access_token;
        String token_secret_key = ServiceUtil.token_secret_key;

        // The authorization header carries a signature keyed by the token secret and the request id
        String urlFromat = ServiceConfig.URL_OMEGA_PATH + "account.credentials.choice" + omegaUrl + ServiceConfig.HTTP_OMEGA_SERVER;
        String hmacMD5 = AppUtils.hmac(token_secret_key + "" + request_id, urlFromat);
        String omegaSrv = LogHelper.concat("omega_auth2 ", access_token, hmacMD5);
        requestBuilder.header("authorization", omegaSrv);
    }

    @Override
    public boolean couldBreakLoop(String error_code)
            throws ServiceErrorException {
        // The error code is never inspected, so null or unknown codes give the same answer.
        return true;
    }


    public OmegaPutAPI(Boolean keepForever, Boolean cancel, Boolean is_https, final String callbackSucc, final String callbackError, String method, String jobURL, final String jobName) {
        super(callbackSucc, callbackError, method, keepForever, cancel, is_https, jobName);
        this.jobURL = jobURL;
        // This overrides whatever method the superclass derived from the method argument, so these
        // jobs always go out as PUT.
        this.setHttpMethod(HttpMethod.PUT);
        TmmsLogger2.log(TAG, "Job " + jobName + " URL is " + jobURL);
    }

    @Override
    public void execute() {
        this.execute(false);
    }

}
