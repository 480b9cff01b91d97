/*
 * Sends a delete request for one account credential to the omega account.credentials endpoint.
 * genRequestString wraps the credential id in a single-key JSON object and passes that body to
 * customizeHeader before returning it. processResponseBody only logs the reply and removes the job
 * from the store. It does not inspect the response and returns null.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;
import app.util.LogHelper;

public class DeleteAccountCredentials extends OmegaDeleteAPI{
	public static final String TAG = ServiceConfig.makeLogTag(DeleteAccountCredentials.class);
    private String credentialId;
	
	public DeleteAccountCredentials(Boolean isHighPriority, String credentialId, String jobExtraInfo) {
		super(isHighPriority, !isHighPriority, true,
				"com.pelsavio.tmmssuite.start.DeleteAccountCredentials",
				"com.pelsavio.tmmssuite.DeleteAccountCredentials.succ",
				"com.pelsavio.tmmssuite.DeleteAccountCredentials.erro",
				new StringBuilder(ServiceConfig.HTTP_OMEGA_URL).append("account.credentials").toString(), jobExtraInfo);
        this.credentialId = credentialId;
	}

	@Override
	public String processResponseBody(String response) throws JSONException, ResponseDecodingException, ServiceErrorException, UnsupportedEncodingException, IOException {
        LogHelper.logWithTag("DeleteAccountCredentials response ", response, TAG);
        serviceDelegate.jobStore.deleteJob(jobID);
        return null;
	}

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {

        HashMap<String, String> contentMap = new HashMap<>();
        contentMap.put("credential_id", credentialId);

        String request = ProtocolJsonParser.genJsonObjectFromMap(contentMap).toString();

        TmmsLogger2.debugTagged(TAG, "DeleteAccountCredentials request: "+ request);
        // customizeHeader gets the finished body string, so it has to run after serialization and
        // before the body is returned.
        customizeHeader(request);

        return request;
	}


}
