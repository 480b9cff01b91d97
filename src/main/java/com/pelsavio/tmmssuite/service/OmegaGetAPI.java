/*
 * Abstract base for Omega API GET jobs. customizeHeader adds a JSON content type, a
 * time-and-job-id request id, and an authorization header signed with the shared token secret
 * joined with that request id.
 */
package com.pelsavio.tmmssuite.service;

import hashing.HashUtils;
import app.icon.AppUtils;
import app.util.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class OmegaGetAPI extends HTTPGetJob {

    /**
     * Differs from the DELETE variant only in the signed string: uri followed by
     * HTTP_OMEGA_SERVER, without the URL_OMEGA_PATH and "account.credentials" prefix.
     */
    public void customizeHeader(String uri) {
        requestBuilder.addHeader("Content-Type", "application/json;charset=utf-8");
        String request_id = LogHelper.joinWithSeparator(new SimpleDateFormat("yyyyMMdd_HHmmsssss").format(new Date()), "-")
                .concat(String.valueOf(this.jobID))
                .toString();
        requestBuilder.addHeader("omega-request-id", request_id);
        String access_token = ServiceUtil.access_token;
        String token_secret_key = ServiceUtil.token_secret_key;
        String fullUri = HashUtils.newStringBuilder(uri).append(ServiceConfig.HTTP_OMEGA_SERVER).toString();
        String authStr_auth = LogHelper.buildAuthHeader("omega_auth2 ", access_token, AppUtils.computeSignature(token_secret_key + request_id, fullUri));
        requestBuilder.addHeader("authorization", authStr_auth);
    }

    /**
     * Takes no URL, unlike the DELETE and POST variants; the URL is left to HTTPGetJob or
     * subclasses.
     */
    public OmegaGetAPI(Boolean retryOnFailure, Boolean isRedirectEnabled, Boolean jobPersistence,
                                 String jobTag, String jobSuccessTag, String jobErrorTag,
                                 String jobName) {
        super(retryOnFailure, isRedirectEnabled, jobPersistence,
                jobTag, jobSuccessTag, jobErrorTag,
                jobName);
    }
}
