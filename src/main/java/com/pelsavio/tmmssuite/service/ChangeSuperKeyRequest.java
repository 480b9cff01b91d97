/*
 * Requests a new super key from the server and stores it. The request is built from stored
 * credentials and refused early when the auth key or hashed account is missing. On a "0" response
 * the key is saved, reported through onSuccess, optionally broadcast for cross-app syncing, and
 * the job is removed from the job store. Other response codes become a ServiceErrorException,
 * except 95000507.
 */
package com.pelsavio.tmmssuite.service;

import app.common.AppUtils;

import android.content.Intent;

import androidx.work.WorkLogger;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class ChangeSuperKeyRequest extends UniAPI {
	public static final String TAG = ServiceConfig.makeLogTag(ChangeSuperKeyRequest.class);

	public ChangeSuperKeyRequest(Boolean isRealServer, String projectCode) {
		// needsAuth is the inverse of isRealServer and the job is always retryable; the URL is the
		// shared base plus the "ChangeSuperKey" endpoint.
		super(isRealServer, !isRealServer, Boolean.TRUE,
				"com.pelsavio.tmmssuite.start.ChangeSuperKeyRequest",
				"com.pelsavio.tmmssuite.ChangeSuperKeyRequest.succ",
				"com.pelsavio.tmmssuite.ChangeSuperKeyRequest.erro",
				ServiceConfig.HTTP_UNI_URL + "ChangeSuperKey", projectCode);
		
	}

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {
		String authKey = this.serviceDelegate.prefHelper.authKey();
		String accountID = this.serviceDelegate.prefHelper.hashedAccount();
		
		// Both values are required, so an empty auth key or an empty hashed account fails with
		// code 1010 before any request body is built.
		if (authKey.equals("") || accountID.equals("")) {
			TmmsLogger2.errorTagged(TAG, "No authKey or accountID to change superKey!");
			throw new ServiceErrorException(1010);
		}
		
		
		super.ensureRealAccountMode(false);
		
		HashMap<String,Object> all = new HashMap<String,Object>();
		all.put("UniqueID", this.serviceDelegate.prefHelper.uid());
		all.put("PID", this.serviceDelegate.prefHelper.pid());
		all.put("AuthKey", authKey);
		all.put("AccountID", accountID);
		all.put("ProjectCode", this.getProjectCode());
		
		// The map is keyed by the exact protocol field names and turned into the request body for
		// this class.
		String reqString = ProtocolJsonParser.genRequest(this.getClass(), all);
		TmmsLogger2.debugTagged(TAG, "Change superKey request is send!");
		return reqString;
	}

	@Override
	public String processResponseBody(String aResponseBody) throws ResponseDecodingException, ServiceErrorException {
		TmmsLogger2.debugTagged(TAG, "Enter processResponseBody");
        ProtocolJsonParser.ChangeSuperKeyResponse response = ProtocolJsonParser.parseResponse(ProtocolJsonParser.ChangeSuperKeyResponse.class, aResponseBody);
        String responseCode = response.responseCode;
        
        // Only the literal code "0" counts as success; for example "0 " or "00" take the error
        // path.
        if ( responseCode.equals("0")) {
            this.serviceDelegate.prefHelper.setSuperKey(response.SuperKey);

            JobResult jobResult = new JobResult();
            jobResult.result = response.SuperKey;
            onSuccess(jobResult);
            
            // Syncing is skipped when the service has no InfoSyncHelper; the key has already been
            // stored and onSuccess already called either way.
            InfoSyncHelper infoSyncHelper = NetworkCommunicationService.infoSyncHelper;
            if (infoSyncHelper != null) {
        		TmmsLogger2.debugTagged(TAG, "Will Sync SuperKey between app");
        		String lockKey = this.serviceDelegate.prefHelper.hashedAccount();
        		Serializable syncInfo = infoSyncHelper.infoSyncFactory(this.serviceDelegate.getPackageName(), null, response.SuperKey, lockKey);
        		    
		        Intent intent = new Intent("com.pelsavio.tmms.syncInfo");
		        intent.putExtra("sync_info", syncInfo);
		        AppUtils.sendLocalBroadcast(this.serviceDelegate, intent);
            }
            
            TmmsLogger2.debugTagged(TAG, "finished change superKey");
            // The job record is deleted only on success; the error path leaves it in the store.
            this.serviceDelegate.jobStore.deleteJob(this.jobID);
			    
            
        } else {
            // logErrorCode turns the response code string into the int compared below and logs it
            // with the error text.
            int errorCode = WorkLogger.logErrorCode("Change superKey error! " + responseCode + " ", response.responseError, TAG, responseCode);
            // error 95000507 is not treated as a failure
            if (errorCode != 95000507) {
                throw new ServiceErrorException(errorCode);
            }
        }
        
        // On success, or on the tolerated error, the raw response code string is returned.
        return responseCode;
	}

}
