/*
 * Asks the account service whether an email already has an account. It posts the client id, client
 * token, email and project code as a protocol request. A response code other than "0" becomes a
 * ServiceErrorException carrying the number from SharedHelpers.d. Otherwise IsAccountExist is
 * handed to onSuccess in a JobResult and null is returned. The job is not deleted from the store
 * here in either case.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;
import app.util.LogHelper;

public class ExtCheckAccountExistRequest extends HTTPPostJob {
    public static final String TAG = ServiceConfig.makeLogTag(ExtCheckAccountExistRequest.class);
    private String mClientID;
    private String mClientToken;
    private String mEmail;

    /**
     * The three values are only kept until genRequestString builds the body; the project code is
     * not taken here but fetched when the request is built.
     */
    public ExtCheckAccountExistRequest(Boolean isHighPriority, String clientID, String clientToken, String email, String jobExtraInfo) {
                super(isHighPriority,
                    !isHighPriority,
                    true,
                    "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest",
                    "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.succ",
                    "com.pelsavio.tmmssuite.start.ExtCheckAccountExistRequest.erro",
                    new StringBuilder(ServiceConfig.HTTP_UNI_URL).append("ExtCheckAccountExist").toString(),
                    jobExtraInfo);

        this.mClientID = clientID;
        this.mClientToken = clientToken;
        this.mEmail = email;
    }

    @Override
    public String processResponseBody(String response) throws JSONException, ResponseDecodingException, ServiceErrorException, UnsupportedEncodingException, IOException {
        ProtocolJsonParser.ExtCheckAccountExistResponse serviceResponse = ProtocolJsonParser.parseResponse(ProtocolJsonParser.ExtCheckAccountExistResponse.class, response);
        String code = serviceResponse.responseCode;
        TmmsLogger2.debugTagged(TAG, serviceResponse.toString());
        // Success here is "0", unlike the "200" the unlock request checks, so the two parsers'
        // codes are not interchangeable.
        if(!code.equals("0"))
        {
            int result = SharedHelpers.d(LogHelper.beginMessage("Check account Command error! ",
                    code, " "), serviceResponse.responseError, TAG, code);
            throw new ServiceErrorException(result);
        }
        TmmsLogger2.debugTagged(TAG,"is account exists:"+serviceResponse.IsAccountExist);
        JobResult jobResult = new JobResult();
        // Only result is set; jobResult.jobID stays at its default, unlike the cross-resource job,
        // which fills it.
        jobResult.result = serviceResponse.IsAccountExist;
        onSuccess(jobResult);
        return null;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        HashMap<String, String> contentMap = new HashMap<String, String>();
        contentMap.put("ClientID", mClientID);
        contentMap.put("ClientToken", mClientToken);
        contentMap.put("Email", mEmail);
        contentMap.put("ProjectCode", getProjectCode());

        return ProtocolJsonParser.genRequest(this.getClass(), contentMap);
    }



}
