/*
 * Requests account credentials for a client token as an exclusive GET job against the Omega
 * service. The full URL and the path given to customizeHeader end in the same
 * "account.credentials?client_token=" suffix. The URL puts that suffix on the HTTP base URL and
 * the path puts it on the path prefix. The response body is reported through onSuccess as a raw
 * string, and the job is then deleted from the job store.
 */
package com.pelsavio.tmmssuite.service;

import app.core2.TmmsLogger2;

public class QueryCredentialWithClientToken extends OmegaGetAPI {
    public static final String TAG = ServiceConfig.makeLogTag(QueryCredentialWithClientToken.class);

    public QueryCredentialWithClientToken(Boolean retryWhenPossible, String clientToken, String jobId) {
        super(retryWhenPossible, Boolean.TRUE, Boolean.TRUE, "com.pelsavio.tmmssuite.start.QueryCredentialWithClientToken", "com.pelsavio.tmmssuite.QueryCredentialWithClientToken.succ", "com.pelsavio.tmmssuite.QueryCredentialWithClientToken.erro", jobId);
        StringBuilder urlBuilder = new StringBuilder(ServiceConfig.HTTP_OMEGA_URL);
        urlBuilder.append("account.credentials");
        urlBuilder.append("?client_token=" + clientToken);
        // The client token is kept out of the log.
        TmmsLogger2.errorTagged(TAG, "feature set url: " + ServiceConfig.HTTP_OMEGA_URL + "account.credentials");
        setRequest(urlBuilder.toString());
        // customizeHeader receives the path prefix plus query string, not the full URL set above.
        StringBuilder pathBuilder = new StringBuilder(ServiceConfig.URL_OMEGA_PATH);
        pathBuilder.append("account.credentials");
        pathBuilder.append("?client_token=" + clientToken);
        customizeHeader(pathBuilder.toString());
        this.delegateList.add(new ExclusiveJobDelegate());
    }

    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        JobResult jobResult = new JobResult();
        jobResult.result = responseBody;
        onSuccess(jobResult);
        // The job is removed only after onSuccess has received the raw body, and the method
        // returns null.
        this.serviceDelegate.jobStore.deleteJob(this.jobID);
        return null;
    }
}
