/*
 * Reports the device's platform version, and optionally a new display name, to the unified API.
 * genRequestString records the current Android release in platformVer and, for plain updates,
 * skips the call when that release was already sent or a no-registration-info error is pending.
 * processResponseBody saves platformVer on success, so genRequestString must run first. A 95000622
 * reply sets the pending-error flag and starts re-registration with the existing account.
 */
package com.pelsavio.tmmssuite.service;

import android.os.Build;
import android.text.TextUtils;

import androidx.work.SharedHelpers;

import core.AppLog;

import platform.PlatformInfo;

import app.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UpdateDeviceInfoRequest extends UniAPI{
		public static final String TAG = ServiceConfig.makeLogTag(UpdateDeviceInfoRequest.class);
		private boolean isForUpdateDisplayName = false;
		private String displayName = "";
		/**
		 * Stays null until genRequestString fills it from Build.VERSION.RELEASE.
		 */
		private String platformVer = null;

		public UpdateDeviceInfoRequest (Boolean isNormalMode, String jobID) {
			super(isNormalMode, !isNormalMode, true, "com.pelsavio.tmmssuite.start.UpdateDeviceInfoRequest",
					"com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ", "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro", ServiceConfig.HTTP_UNI_URL + "UpdateDeviceInfo", jobID);
		}

		// update display name
		public UpdateDeviceInfoRequest (Boolean isNormalMode, String displayName, String jobID) {
			// Uses a separate start action but shares the success and error actions and URL with
			// the plain constructor.
			super(isNormalMode, !isNormalMode, true, "com.pelsavio.tmmssuite.start4displayname.UpdateDeviceInfoRequest",
					"com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.succ", "com.pelsavio.tmmssuite.UpdateDeviceInfoRequest.erro", ServiceConfig.HTTP_UNI_URL + "UpdateDeviceInfo", jobID);
			this.isForUpdateDisplayName = true;
			this.displayName = displayName; // returned as the job result on success
		}

		@Override
		public String genRequestString() throws JSONException, ServiceErrorException {
			String authKey = serviceDelegate.prefHelper.authKey();
			String accountID = serviceDelegate.prefHelper.hashedAccount();

			if (authKey.equals("") || accountID.equals("")) {
				AppLog.errorTagged(TAG, "No authKey or accountID to update device info!");
				throw new ServiceErrorException(1010);
			}

			int sdkLevel = PlatformInfo.sdkLevel;
			platformVer = Build.VERSION.RELEASE;
			
			// Display-name updates bypass both skip checks below.
			if (!isForUpdateDisplayName ) {
				// For example, a stored "13" and a current release "13" fail with 1010, while "14"
				// after an upgrade goes on; a null stored value never matches.
				if(platformVer.equalsIgnoreCase(serviceDelegate.prefHelper.platformVer())) {
					AppLog.warnTagged(TAG, "Current device info alrady be sent!");
					throw new ServiceErrorException(1010);
				} else if (serviceDelegate.prefHelper.meetNoRegInfoError()) {
					AppLog.warnTagged(TAG, "Update device info meet no reg info error, not call this time!");
					throw new ServiceErrorException(1010);
				}
			}
			
			Map<String, Object> requestEle = new HashMap<String, Object>();
			requestEle.put("AuthKey", authKey);
			requestEle.put("AccountID", accountID);
			requestEle.put("PID", serviceDelegate.prefHelper.pid());
			requestEle.put("VID", ServiceConfig.getVID(serviceDelegate));
			requestEle.put("UniqueID", serviceDelegate.prefHelper.uid());
			requestEle.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());

			requestEle.put("IAPAccount", getGoogleAccount());
			requestEle.put("Platform", "Android");
			requestEle.put("PlatformVer", platformVer);
			
			// The plain constructor leaves displayName as "", so only display-name updates with a
			// non-empty name send this key.
			if(!TextUtils.isEmpty(displayName)){
				requestEle.put("DisplayName", displayName);
			}
			requestEle.put("ProjectCode",getProjectCode());
			
			String request = ProtocolJsonParser.genRequest(getClass(), requestEle);
			AppLog.debugTagged(TAG, "Update Device Info request is sending!");
			return request;
		}

		@Override
		public String processResponseBody(String responseString) throws ResponseDecodingException, ServiceErrorException {
			ProtocolJsonParser.UpdateDeviceInfoResponse response = ProtocolJsonParser.parseResponse(ProtocolJsonParser.UpdateDeviceInfoResponse.class, responseString);

			String rsCode = response.responseCode;
			AppLog.debugTagged(TAG, "Update device info "+ response.toString());
			
			if (rsCode.equals("0")) { // update device info success
				JobResult<Object> result = new JobResult<Object>();
				// if ok, store this state in pref
				serviceDelegate.prefHelper.setPlatformVer(platformVer);
				// Clearing the flag lets later plain updates through the check in
				// genRequestString.
				serviceDelegate.prefHelper.setMeetNoRegInfoError(false);
				// For the plain constructor the result is the empty string.
				result.result = displayName;
				onSuccess(result);
				serviceDelegate.jobStore.deleteJob(jobID);
				AppLog.debugTagged(TAG, "finished Update Device Info Info");

			} else {
				int errorCode = SharedHelpers.d(LogHelper.newBuilder("Update Device Info error! ", rsCode, " "), response.responseError, TAG, rsCode);

				if (errorCode == 95000622) {
					serviceDelegate.prefHelper.setMeetNoRegInfoError(true);
					// Re-registration is started with the existing account and both flags false;
					// the error is still thrown below.
					NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startRegisterWithExistAccount(false, false);
				}
				// Only 95000507 is returned as rsCode instead of thrown.
				if (errorCode != 95000507) {
					throw new ServiceErrorException(errorCode);
				}

			}
			return rsCode;
		}
	}
