/*
 * Declares a POST job that forwards every constructor argument, including the caller-chosen intent
 * actions, job ID and URL, unchanged to HTTPPostJob. Both overrides return null instead of
 * building a request body or parsing a response.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class AcceptedCommandRequest extends HTTPPostJob {
	public AcceptedCommandRequest(Boolean isRealServer, Boolean needsAuth, Boolean retryable, String onSuccessIntentAction, String onErrorIntentAction, String jobID, String URL, String projectCode) {
        super(isRealServer, needsAuth, retryable, onSuccessIntentAction, onErrorIntentAction, jobID, URL, projectCode);
    }

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {
		return null;
	}

	@Override
	public String processResponseBody(String aResponseBody) throws JSONException, ResponseDecodingException, ServiceErrorException,
			UnsupportedEncodingException, IOException {
		return null;
	}
}
