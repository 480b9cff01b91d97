package com.pelsavio.tmmssuite.service;

import android.os.Build;

import androidx.work.SharedHelpers;

import core.AppLog;

import app.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Tells the UNI server that this device now runs a new platform release (started by
 * NetworkJobManager.startUpgradeApp once the release differs from the one last sent). The server
 * answers with the consumer account id, which is kept.
 */
public class UpgradeAppRequest extends UniAPI {
	public static final String TAG = ServiceConfig.makeLogTag(UpgradeAppRequest.class);
	/**
	 * Filled in genRequestString and saved only on success.
	 */
	private String platformVer = null;

	public UpgradeAppRequest(Boolean isNormalMode, String jobID) {
		super(isNormalMode, !isNormalMode, true, "com.pelsavio.tmmssuite.start.UpgradeAppRequest",
				"com.pelsavio.tmmssuite.UpgradeAppRequest.succ", "com.pelsavio.tmmssuite.UpgradeAppRequest.erro",
				ServiceConfig.HTTP_UNI_URL + "UpgradeApp", jobID);
	}

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {
		String authKey = serviceDelegate.prefHelper.authKey();
		String accountID = serviceDelegate.prefHelper.hashedAccount();
		if (authKey.equals("") || accountID.equals("")) {
			AppLog.errorTagged(TAG, "No authKey or accountID to upgrade app!");
			throw new ServiceErrorException(1010);
		}
		platformVer = Build.VERSION.RELEASE;

		Map<String, Object> requestEle = new HashMap<String, Object>();
		requestEle.put("AuthKey", authKey);
		requestEle.put("AccountID", accountID);
		requestEle.put("PID", serviceDelegate.prefHelper.pid());
		requestEle.put("VID", ServiceConfig.getVID(serviceDelegate));
		requestEle.put("UniqueID", serviceDelegate.prefHelper.uid());
		requestEle.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
		requestEle.put("Platform", "Android");
		requestEle.put("PlatformVer", platformVer);
		requestEle.put("ProjectCode", getProjectCode());
		return ProtocolJsonParser.genRequest(getClass(), requestEle);
	}

	@Override
	public String processResponseBody(String responseString) throws ResponseDecodingException, ServiceErrorException {
		ProtocolJsonParser.UpgradeAppResponse response = ProtocolJsonParser.parseResponse(ProtocolJsonParser.UpgradeAppResponse.class, responseString);
		String rsCode = response.responseCode;
		AppLog.debugTagged(TAG, "Upgrade app " + response.toString());

		if (rsCode.equals("0")) {
			serviceDelegate.prefHelper.setPlatformVer(platformVer);
			if (response.ConsumerAccountID != null && !response.ConsumerAccountID.isEmpty()) {
				serviceDelegate.prefHelper.setConsumerAccountId(response.ConsumerAccountID);
			}
			JobResult<Object> result = new JobResult<Object>();
			result.jobID = jobID;
			result.result = response.ConsumerAccountID;
			onSuccess(result);
			serviceDelegate.jobStore.deleteJob(jobID);
		} else {
			int errorCode = SharedHelpers.d(LogHelper.newBuilder("Upgrade app error! ", rsCode, " "), response.responseError, TAG, rsCode);
			if (errorCode != 95000507) {
				throw new ServiceErrorException(errorCode);
			}
		}
		return rsCode;
	}
}
