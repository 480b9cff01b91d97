/*
 * Fetches a DRS access token and secret key with an HTTPS GET. When both are non-empty, it deletes
 * this job, starts the report job with them through startDRSReport and signals success. Missing
 * fields, empty values or a malformed body are caught and only printed. In that case the job stays
 * in the store and onSuccess is not called.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import org.json.JSONObject;

import app.core2.AppGlobals;

public class DRSTokenRequest extends HTTPGetJob {

    public DRSTokenRequest(Boolean isHighPriority, String jobExtraInfo)
    {
        super(isHighPriority, !isHighPriority, true,
                "com.pelsavio.tmmssuite.start.DRSTokenRequest",
                "com.pelsavio.tmmssuite.DRSTokenRequest.succ",
                "com.pelsavio.tmmssuite.DRSTokenRequest.erro",
                ServiceConfig.HTTPS_DRS_TOKEN_URL, jobExtraInfo);
    }

	@Override
	public String processResponseBody(String response)
			throws ResponseDecodingException, ServiceErrorException {
        try {
            JSONObject content = new JSONObject(response);
            String access_token = content.getString("access_token");
            String token_secret_key = content.getString("token_secret_key");

            if(!TextUtils.isEmpty(token_secret_key) && !TextUtils.isEmpty(access_token)){

                serviceDelegate.jobStore.deleteJob(this.jobID);

                // try send DRS report
                NetworkJobManager networkJobMgr = NetworkJobManager.getInstance(AppGlobals.context);
                networkJobMgr.startDRSReport(access_token, token_secret_key);

                onSuccess(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
	}

}
