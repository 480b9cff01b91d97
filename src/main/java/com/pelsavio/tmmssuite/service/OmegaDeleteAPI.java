/*
 * Abstract base for Omega API jobs sent as HTTP DELETE to a URL given at construction.
 * customizeHeader adds a JSON content type and a request id made from the current time and the job
 * id. It also adds an authorization header whose signature covers the full resource path, keyed by
 * the shared token secret joined with that request id.
 */
package com.pelsavio.tmmssuite.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core2.TmmsLogger2;
import app.icon.AppUtils;
import app.util.LogHelper;

public abstract class OmegaDeleteAPI extends NetworkBodyJob {
    public static final String TAG = ServiceConfig.makeLogTag(OmegaPutAPI.class);

    /**
     * The request id and signature are built fresh on each call. ServiceUtil.access_token and
     * token_secret_key are read at call time, so they must be set before the request is built. The
     * signed string is URL_OMEGA_PATH + "account.credentials" + uri + HTTP_OMEGA_SERVER.
     */
    public void customizeHeader(String uri) {
        requestBuilder.addHeader("Content-Type", "application/json;charset=utf-8");
        String request_id = LogHelper.joinWithSeparator(new SimpleDateFormat("yyyyMMdd_HHmmsssss").format(new Date()), "-")
                .concat(String.valueOf(this.jobID))
                .toString();
        requestBuilder.addHeader("omega-request-id", request_id);
        String access_token = ServiceUtil.access_token;
        String token_secret_key = ServiceUtil.token_secret_key;
        String fullUri = ServiceConfig.URL_OMEGA_PATH + "account.credentials" + uri + ServiceConfig.HTTP_OMEGA_SERVER;
        String authStr_auth = LogHelper.buildAuthHeader("omega_auth2 ", access_token, AppUtils.computeSignature(token_secret_key + request_id, fullUri));
        requestBuilder.addHeader("authorization", authStr_auth);
    }

    public OmegaDeleteAPI(Boolean retryOnFailure, Boolean isRedirectEnabled, Boolean jobPersistence,
                                 String jobTag, String jobSuccessTag, String jobErrorTag, String jobUrl,
                                 String jobName) {
        super(jobTag, jobSuccessTag, jobErrorTag, retryOnFailure, isRedirectEnabled, jobPersistence, jobName);
        this.jobURL=jobUrl;
        TmmsLogger2.infoTagged(TAG, "Job " + jobName + " URL is " + this.jobURL);
        // The DELETE method is set once here, after the URL has been stored.
        setHttpMethod(HttpMethod.DELETE);
    }

    /**
     * Always true for every log passed in.
     */
    @Override
    public boolean couldBreakLoop(String log) throws ServiceErrorException {
        return true;
    }

    @Override
    public void execute() {
        // Runs through the superclass execute(boolean) with false.
        execute(false);
    }
}
