/*
 * Defines an HTTP POST job whose constructor forwards all eight arguments to HTTPPostJob
 * unchanged.
 */
package com.pelsavio.tmmssuite.service;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RegisterDestinationIDRequest extends HTTPPostJob {
    public RegisterDestinationIDRequest(Boolean retryWhenPossible, Boolean option, Boolean extraOption, String startAction, String successAction, String errorAction, String url, String jobId) {
        super(retryWhenPossible, option, extraOption, startAction, successAction, errorAction, url, jobId);
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        // Returns null without building a request body.
        return null;
    }

    @Override
    public String processResponseBody(String responseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, UnsupportedEncodingException, IOException {
        // Returns null without reading the response body.
        return null;
    }
}
