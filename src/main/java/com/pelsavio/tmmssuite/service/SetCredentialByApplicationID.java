/*
 * Sends a PUT to the Omega "account.credentials.choice" endpoint, carrying the given credential id
 * and the fixed application id "P_VBM" as JSON. The header is customised from the finished body
 * string. Any response that reaches processResponseBody deletes the stored job without being
 * parsed.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LogHelper;

public class SetCredentialByApplicationID extends OmegaPutAPI{
	public static final String TAG = ServiceConfig.makeLogTag(SetCredentialByApplicationID.class);
	private String	Credential;

	public SetCredentialByApplicationID(Boolean needAuth, String credential,
			String factoryName) {
		super(needAuth, !needAuth, true, "com.pelsavio.tmmssuite.start.SetCredentialByApplicationID" ,  "com.pelsavio.tmmssuite.SetCredentialByApplicationID.succ" , "com.pelsavio.tmmssuite.SetCredentialByApplicationID.erro" , ServiceConfig.HTTP_OMEGA_URL+"account.credentials.choice", factoryName);
		Credential = credential;
		// The set of recoverable error codes is taken from ServiceConfig.EC_RECOVERABLE_ERROR_SET.
		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
	}

	@Override
	public String processResponseBody(String responseBody)
			throws JSONException, ResponseDecodingException,
			ServiceErrorException, IOException {
		// The job is deleted before the body is logged, whatever the body contains.
		serviceDelegate.jobStore.deleteJob(jobID);
		LogHelper.logConcat("SetCredentialByApplicationID responseBody is ", responseBody, TAG);
		return null;
	}

	@Override
	public String genRequestString() throws JSONException,
			ServiceErrorException {
		HashMap<String, String> postContent = new HashMap<String, String>();
        postContent.put("credential_id", Credential);
        postContent.put("application_id", "P_VBM");
        JSONObject json = new JSONObject(postContent);

		String requestString = json.toString();
		// customizeHeader is given the serialized body, so it must run after the JSON string is
		// built.
		customizeHeader(requestString);
		LogHelper.logConcat("SetCredentialByApplicationID requestString is ", requestString, TAG);

		return requestString;
	}
}
