/*
 * Uploads one location fix to the TMMS location endpoint as a JSON request. It extends HTTPPostJob
 * directly, so none of UniAPI's delegates or its 95000507 handling apply. The request carries a
 * SHA-1 hash over the key string, unique ID, PID, latitude and longitude, and a reply counts as
 * success only with code "200".
 */
package com.pelsavio.tmmssuite.service;

import app.util.LogHelper;

import androidx.work.SharedHelpers;

import core.AppLog;
import app.core2.Hashes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UpdateLocationRequest extends HTTPPostJob {
	public static final String TAG = ServiceConfig.makeLogTag(UpdateLocationRequest.class);
	/**
	 * All eight fields are filled once in the constructor and only read by genRequestString.
	 */
	private String transactionID = null;
	private String latitude = null;
	private String longitude = null;
	private String timeStamp = null;
	private String accuracy = null;
	private String isDone = null;
	private String locationType = null;
	private String triggerEvent = null;

	public UpdateLocationRequest (Boolean isNormalMode, String transactionID, String latitude, String longitude, 
			String timeStamp, String accuracy, String isDone, String locationType, String triggerEvent, String jobID) {
		super(isNormalMode, !isNormalMode, true, "com.pelsavio.tmmssuite.start.UpdateLocationRequest",
				"com.pelsavio.tmmssuite.UpdateLocationRequest.succ", "com.pelsavio.tmmssuite.UpdateLocationRequest.erro", ServiceConfig.HTTP_TMMS_URL + "UpdateLocation", jobID);
		AppLog.debugTagged(TAG, "Url for update locate " + ServiceConfig.HTTP_TMMS_URL + "UpdateLocation");
		this.transactionID = transactionID;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeStamp = timeStamp;
		this.accuracy = accuracy;
		this.isDone = isDone;
		this.locationType = locationType;
		this.triggerEvent = triggerEvent;
	}

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {
		ensureRealAccountMode(false);
		String seckey = "YOUR_LOCATION_HASH_KEY";

		// The parts are joined with "|" in this fixed order, using the same latitude and longitude
		// strings sent below; a null coordinate becomes the text "null".
		String hashkey = Hashes.hash((seckey + "|" + serviceDelegate.prefHelper.uid() + "|" +
				serviceDelegate.prefHelper.pid() + "|" + latitude + "|" + longitude ), "SHA-1");

		Map<String, Object> requestEle = new HashMap<String, Object>();
		requestEle.put("UniqueID", serviceDelegate.prefHelper.uid());
		requestEle.put("PID", serviceDelegate.prefHelper.pid());
		requestEle.put("TransactionID", transactionID);
		requestEle.put("Hashkey", hashkey);
		requestEle.put("Location_Latitude", latitude);
		requestEle.put("Location_Longitude", longitude);
		requestEle.put("Location_Timestamp", timeStamp);
		requestEle.put("Location_Accuracy", accuracy);
		requestEle.put("Location_IsDone", isDone);
		// locationType is sent under Location_GPSStatus and triggerEvent under Location_Event.
		requestEle.put("Location_GPSStatus", locationType);
		requestEle.put("Location_Event", triggerEvent);

		String request = ProtocolJsonParser.genRequest(UpdateLocationRequest.class, requestEle);
		LogHelper.logConcat("Update location request is ", request, TAG);
		return request;
	}

	@Override
	public String processResponseBody(String responseString) throws ResponseDecodingException, ServiceErrorException {
		ProtocolJsonParser.UpdateLocationResponse response = ProtocolJsonParser.parseResponse(ProtocolJsonParser.UpdateLocationResponse.class, responseString);

		String rsCode = response.responseCode;
		AppLog.debugTagged(TAG, response.toString());

		// Success here is "200", not "0" as in the UniAPI requests, and no onSuccess result is
		// reported; the job is just deleted.
		if (rsCode.equals("200")) {
			AppLog.debugTagged(TAG, "finished UpdateLocation");
			serviceDelegate.jobStore.deleteJob(jobID);

		} else {
			int errorCode = SharedHelpers.d(LogHelper.newBuilder("Update Location error! ", rsCode, " "), response.responseError, TAG, rsCode);
			// Every other code is thrown, including 95000507, and this method does not delete the
			// job.
			throw new ServiceErrorException(errorCode);

		}
		return rsCode;
	}
}
