/*
 * Posts a device-unlock command carrying the stored unique id, the product id and the caller's
 * transaction id. Only a response code of "200" counts as success, after which the job is deleted
 * and the code returned. Any other code is turned into an error number by SharedHelpers.d and
 * thrown as ServiceErrorException. In that case the job is left in the store.
 */
package com.pelsavio.tmmssuite.service;

import androidx.work.SharedHelpers;

import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;
import app.util.LogHelper;

public class DeviceUnlockRequest extends HTTPPostJob {
	public static final String TAG = ServiceConfig.makeLogTag(DeviceUnlockRequest.class);
	private String transactionID = null;
    
	public DeviceUnlockRequest(Boolean isHighPriority, String TransactionID, String jobExtraInfo) {
		// Only a start identifier is given; the success and error identifiers are null for this
		// job.
		super(isHighPriority, !isHighPriority,true, 
				"com.pelsavio.tmmssuite.start.DeviceUnlockRequest",
			   null, 
			   null, 
			   ServiceConfig.HTTP_TMMS_URL+"DeviceUnlock", jobExtraInfo);
        TmmsLogger2.debugTagged(TAG,"Url for device unlock "+ServiceConfig.HTTP_TMMS_URL+"DeviceUnlock");
        this.transactionID = TransactionID;
	}

	@Override
	public String genRequestString() throws JSONException,
			ServiceErrorException {
		// Runs before the content map is built, so anything it throws stops the request before
		// prefHelper is read.
		ensureRealAccountMode(false);
		HashMap<String, String> contentMap = new HashMap<String, String>();
        contentMap.put("UniqueID", serviceDelegate.prefHelper.uid());
        contentMap.put("PID", serviceDelegate.prefHelper.pid());
        contentMap.put("TransactionID", transactionID);
        
        String request = ProtocolJsonParser.genRequest(this.getClass(), contentMap);
        LogHelper.logWithTag("Device unlock request is ", request, TAG);
        return request;
	}
	@Override
	public String processResponseBody(String response)
			throws ResponseDecodingException, ServiceErrorException {
		ProtocolJsonParser.DeviceUnlockResponse unlockResp = ProtocolJsonParser.parseResponse(ProtocolJsonParser.DeviceUnlockResponse.class, response);
        String code = unlockResp.responseCode;
        TmmsLogger2.debugTagged(TAG,unlockResp.toString());
		
		if(!code.equals("200")){
			int result = SharedHelpers.d(LogHelper.beginMessage("Device Unlock error! ", code, " "), unlockResp.responseError, TAG, code);
			throw new ServiceErrorException(result);
		}else
		{
			TmmsLogger2.debugTagged(TAG,"finished DeviceUnlock");		
		}
		serviceDelegate.jobStore.deleteJob(this.jobID);
		return code;
	}
}
