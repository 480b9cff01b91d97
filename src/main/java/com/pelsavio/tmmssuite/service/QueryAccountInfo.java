/*
 * Fetches the consumer account record for an access token as an HTTP GET job. The constructor
 * builds the request URL from the token's consumer account ID and its "Signature" claim. It then
 * sets the headers, records that claim in AppAuth.prefs under "account_before_verify" and marks
 * the job exclusive. When the response arrives, the raw body is handed to onSuccess unchanged and
 * the job is removed from the job store.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.core2.TmmsLogger2;
import app.sso.AppAuth;
import text.StringFormatter;
import app.oidc.TokenClaims;
import app.util.LogHelper;

public class QueryAccountInfo extends HTTPGetJob {
    /**
     * Read by setHeader, so the constructor assigns it before setHeader runs.
     */
    private String accessToken;

    public QueryAccountInfo(Boolean retryWhenPossible, String accessToken, String jobId) {
        super(retryWhenPossible, Boolean.TRUE, Boolean.TRUE, "com.pelsavio.tmmssuite.start.QueryAccountInfo", "com.pelsavio.tmmssuite.QueryAccountInfo.succ", "com.pelsavio.tmmssuite.QueryAccountInfo.erro", jobId);
        this.accessToken = accessToken;
        String consumerAccountId = AppAuth.parseConsumerAccountId(accessToken);
        String signature = null;
        // Any failure while parsing the token is swallowed and leaves signature null, so the URL
        // is still built.
        try {
            Map<String, Object> claims = TokenClaims.parse(accessToken).claims;
            if (claims != null) {
                Object obj = claims.get("Signature");
                signature = obj != null ? obj.toString() : null;
            }
        } catch (Exception ignored) {
        }
        StringBuilder builder = new StringBuilder();
        // The URL takes the form base URL + "account.accounts/consumer_account_id=" + account ID +
        // ".", with the signature from the next line appended after the dot.
        StringFormatter.appendAll(builder, ServiceConfig.HTTP_CYCLOPS_URL, "account.accounts/consumer_account_id=", consumerAccountId, ".");
        builder.append(signature);
        String url = builder.toString();
        TmmsLogger2.debugTagged("QueryAccountInfo URL: ", url);
        setRequest(url);
        setHeader();
        String signatureBeforeVerify = null;
        // The token is parsed a second time here, and a parse failure again just leaves the value
        // null.
        try {
            Map<String, Object> verifyClaims = TokenClaims.parse(accessToken).claims;
            Object signatureClaim = verifyClaims != null ? verifyClaims.get("Signature") : null;
            if (signatureClaim != null) {
                signatureBeforeVerify = signatureClaim.toString();
            }
        } catch (Exception ignored) {
        }
        // Written even when the claim is missing, in which case null is stored.
        AppAuth.prefs.putString("account_before_verify", signatureBeforeVerify);
        this.delegateList.add(new ExclusiveJobDelegate());
    }

    /**
     * Adds a JSON content type, then an omega-request-id made from LogHelper.joinToBuilder over
     * the current time (pattern yyyyMMdd_HHmmsssss) and "-", followed by this job's ID.
     */
    private void setHeader() {
        this.requestBuilder.c("Content-Type", "application/json;charset=utf-8");
        StringBuilder requestId = LogHelper.joinToBuilder(new SimpleDateFormat("yyyyMMdd_HHmmsssss").format(new Date()), "-");
        requestId.append(this.jobID);
        this.requestBuilder.c("omega-request-id", requestId.toString());
        // The bearer authorization header is sent only when the access token is non-empty.
        if (!TextUtils.isEmpty(this.accessToken)) {
            String authorization = "Bearer " + this.accessToken;
            this.requestBuilder.c("authorization", authorization);
        }
    }

    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        // The body is passed on as a raw string and nothing is parsed here; the method returns
        // null after deleting the job.
        JobResult jobResult = new JobResult();
        jobResult.result = responseBody;
        onSuccess(jobResult);
        this.serviceDelegate.jobStore.deleteJob(this.jobID);
        return null;
    }
}
