/*
 * Creates an account credential from an email and password, then chains straight into fetching an
 * auth key with that credential. The request body carries the login details, a fixed application
 * ID and, if one is stored, the client token. A response with a credential ID is stored along with
 * the consumer account ID and any new client token. Unless the job has been cancelled, a
 * GetAuthKeyByCredentialRequest is then run inline under the same job ID, with this job's intent
 * actions and service delegate.
 */
package com.pelsavio.tmmssuite.service;

import com.tencent.mmkv.MMKV;

import app.prefs.AppPrefs;

import app.sso.ConfigValueProvider;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateCredentialRequest extends OmegaPostAPI {
    public static final String TAG = ServiceConfig.makeLogTag(CreateCredentialRequest.class);

    private String account;
    private String password;
    private Boolean isLogin;

    public CreateCredentialRequest(Boolean isRealServer, String account, String password, Boolean isLogin, String projectCode) {
        // The success and error actions are the auth-key ones because the chained auth-key job
        // inherits them and reports the final outcome.
        super(
                isRealServer,
                !isRealServer,
                Boolean.TRUE,
                "com.pelsavio.tmmssuite.start.CreateCredentialRequest",
                "com.pelsavio.tmmssuite.GetAuthKeyRequest.succ",
                "com.pelsavio.tmmssuite.GetAuthKeyRequest.erro",
                ServiceConfig.HTTP_OMEGA_URL + "account.credentials",
                projectCode
        );
        this.account = account;
        this.password = password;
        this.isLogin = isLogin;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
    	
        HashMap<String, Object> contents = new HashMap<String, Object>();
        contents.put("email", this.account);
        contents.put("password", this.password);

        contents.put("application_id", "P_VBM");

        String token = ConfigValueProvider.getClientToken(serviceDelegate.getApplicationContext());
        // The client token is sent only when the provider returns a non-empty string.
        if (!token.equals("")) {
            contents.put("client_token", token);
        }

        JSONObject registerObject = ProtocolJsonParser.genJsonObjectFromMap(contents);
        String reqString = registerObject.toString();
        // customizeHeader gets the exact body string that is returned, so it runs only after the
        // body is final.
        this.customizeHeader(reqString);
        return reqString;
    }

    @Override
    public String processResponseBody(String aResponseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
        ProtocolJsonParser.CreateCredentialResponse response;
        try {
            response = ProtocolJsonParser.fillSimpleParameters(ProtocolJsonParser.CreateCredentialResponse.class, aResponseBody, null);
        } catch(JSONException e) {
            e.printStackTrace();
            // Parse failures surface as ResponseDecodingException rather than a raw JSONException.
            throw new ResponseDecodingException(e);
        }

        // A missing or empty credential ID ends the job with nothing stored and no follow-up
        // request.
        if (response.credential_id == null || response.credential_id.isEmpty()) {
            return null;
        }

        // store the credential key
        this.storeCredential(response.credential_id);
        // The same consumer account ID is saved both as the current value and as the original
        // value.
        this.storeConsumerAccountId(response.consumer_account_id);
        this.storeOriConsumerAccountId(response.consumer_account_id);
        MMKV prefs = AppPrefs.mmkv;
        // The success flag is written only while it is still false, so repeated logins do not
        // rewrite it.
        if(!prefs.getBoolean("get_account_success", false))
            prefs.putBoolean("get_account_success", true);

        if (response.client_token != null) {
        	this.storeClientToken(response.client_token);
        }

        // Cancellation is checked after the credential is stored, so a cancelled job keeps the
        // credential but skips the auth-key step and deletes its job record.
        if (this.serviceDelegate.jobStore.isCancelJob(this.jobID)) {
        	this.serviceDelegate.jobStore.deleteJob(this.jobID);
            return null;
        }

        // Reusing this.jobID ties the follow-up to the same job record; the request runs
        // synchronously inside this response handling, so its failures occur before this method
        // returns.
        GetAuthKeyByCredentialRequest getAuthKeyJob = new GetAuthKeyByCredentialRequest(Boolean.FALSE,response.credential_id,Boolean.FALSE,this.isLogin,this.jobID);
        getAuthKeyJob.onSuccessIntentAction = this.onSuccessIntentAction;
        getAuthKeyJob.onErrorIntentAction = this.onErrorIntentAction;
        getAuthKeyJob.serviceDelegate = this.serviceDelegate;
        getAuthKeyJob.internalExecute();

        return null;
    }
}
