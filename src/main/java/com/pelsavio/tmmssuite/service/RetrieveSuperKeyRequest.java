/*
 * Requests a super key from the UniAPI endpoint. genRequestString refuses to run without a stored
 * auth key (status 1010). It then collects client credentials, device and locale fields, the
 * hashed account and a list of account e-mail addresses into a map, which ProtocolJsonParser turns
 * into the request. processResponseBody parses the reply. On response code "0" it stores the key
 * in prefHelper, reports it through onSuccess and deletes the job from jobStore. Any other code
 * becomes an int error code that is thrown, except 95000507.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import app.prefs.SecondaryEmailPrefs;
import app.core2.TmmsLogger2;
import app.util.LogHelper;

public class RetrieveSuperKeyRequest extends UniAPI{
    
    private String mClientID;
    private String mClientToken;
    
    public RetrieveSuperKeyRequest(Boolean is_sync, String clientID, String token, String postData) {
        super(is_sync, !is_sync, true, "com.pelsavio.tmmssuite.start.RetrieveSuperKeyRequest",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.succ",
                "com.pelsavio.tmmssuite.RetrieveSuperKeyRequest.erro", 
                ServiceConfig.HTTP_UNI_URL + "RetrieveSuperKey", postData);
        mClientID = clientID;
        mClientToken = token;
    }
    
    @Override
    public String genRequestString() throws JSONException,
            ServiceErrorException {

        // An empty auth key aborts before any map is built, with status 1010.
        String authKey = this.serviceDelegate.prefHelper.authKey();
        if (authKey.equals("")) {
            String errorLog = "No authKey to retrive superKey!";
            TmmsLogger2.errorTagged(TAG, errorLog);
			throw new ServiceErrorException(1010);
		}
        
        ensureRealAccountMode(false);
        
        Map<String, Object> map = new HashMap<String, Object>();
    
        map.put("ClientID", mClientID);
        map.put("ClientToken", mClientToken);        
        map.put("AuthKey", authKey);
        map.put("PID", this.serviceDelegate.prefHelper.pid());
        map.put("VID", ServiceConfig.getVID(this.serviceDelegate));
        map.put("Locale", this.serviceDelegate.prefHelper.locale());
        map.put("UniqueID", this.serviceDelegate.prefHelper.uid());
        map.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        
        map.put("AccountID", this.serviceDelegate.prefHelper.hashedAccount());

        SecondaryEmailPrefs secPrefs = new SecondaryEmailPrefs(this.serviceDelegate.getApplicationContext());
        
        //Send all MyAccount email to server during RetrieveSuperKey.
        String[] emails;
        synchronized("secondary_email_preference"){
         
            // The logged-in account comes first, then each stored address that isFakeAddress does
            // not flag. For example, logged-in a@x plus stored b@x and one fake entry gives [a@x,
            // b@x]. No duplicates are removed, so an account that is also stored appears twice.
            ArrayList<String> emailList = new ArrayList<String>();
            String emailFromPref[] = SecondaryEmailPrefs.preferences.allKeys();
            NetworkJobManager nm = NetworkJobManager.getInstance(secPrefs.appContext);
            if (nm.isLogin()){
                emailList.add(nm.getAccount());
            }
            // With no stored keys, only the logged-in account, if any, is sent.
            if (emailFromPref != null){
                int length = emailFromPref.length;
                for (int i = 0; i < length ; i++){
                    String email = emailFromPref[i];
                    if (!SecondaryEmailPrefs.isFakeAddress(email)){
                        emailList.add(email);
                    }
                }
            }    
            // Gives toArray an array of exactly the right size, so it fills that array instead of
            // making a new one.
            emails = new String[emailList.size()];
            emails = emailList.toArray(emails);
        }    
        map.put("EmailList", emails);        
        map.put("ProjectCode", getProjectCode());

        String retrieveSK_request = ProtocolJsonParser.genRequest(RetrieveSuperKeyRequest.class, map);
        String msg = "Retrive superKey request is send!";
        TmmsLogger2.debugTagged(TAG, msg);
    
		return retrieveSK_request;
    }

    @Override
    public String processResponseBody(String result)
			throws ResponseDecodingException, ServiceErrorException {
		ProtocolJsonParser.RetrieveSuperKeyResponse response = ProtocolJsonParser.parseResponse(
				ProtocolJsonParser.RetrieveSuperKeyResponse.class, result);

		// Only the string "0" counts as success; every other code goes to the error branch.
		if (response.responseCode.equals("0")) { // Retrieve SK is OK.
			this.serviceDelegate.prefHelper.setSuperKey(response.SuperKey);
			JobResult<String> job_result = new JobResult<String>();
			job_result.result = response.SuperKey;
			this.onSuccess(job_result);
			String done = "finished retrive superKey";
			TmmsLogger2.debugTagged(TAG, done);
			// The job is removed from the store only on success; on any error it stays there.
			this.serviceDelegate.jobStore.deleteJob(jobID);
		} else {
			final int errorCode = SharedHelpers.d(
					new StringBuilder("Retrieve superKey error! ").append(response.responseCode).append(" "),
					response.responseError, TAG, response.responseCode);
			// error code 95000507 is not raised as an exception
			if (errorCode != 95000507) {
				throw new ServiceErrorException(errorCode);
			}
		}

		// Returns the raw response code both on success and for the 95000507 case.
		return response.responseCode;
	}

    /**
     * Tag for every log line in this class, built from the class by ServiceConfig.makeLogTag.
     */
    public static final String TAG = 
            ServiceConfig.makeLogTag(RetrieveSuperKeyRequest.class);
}
