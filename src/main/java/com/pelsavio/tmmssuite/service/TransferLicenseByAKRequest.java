/*
 * Sends a TransferLicenseByAK call to the unified API and applies its result. genRequestString
 * refuses to build a request without a stored auth key and account ID, then packs device and
 * account details with the given AK into JSON. processResponseBody parses the reply: code "0"
 * saves the license status and updated PID and VID, reports the license info as the job result and
 * deletes the job, while other codes raise a ServiceErrorException unless the resolved error code
 * is 95000507.
 */
package com.pelsavio.tmmssuite.service;

import core.AppLog;

import app.util.LogHelper;

import androidx.work.SharedHelpers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TransferLicenseByAKRequest extends UniAPI{
		public static final String TAG = ServiceConfig.makeLogTag(TransferLicenseByAKRequest.class);
		private String ak;

		public TransferLicenseByAKRequest (Boolean isNormalMode, String ak, String jobID) {
			// isNormalMode is passed as real-account mode and its negation as no-account mode, so
			// exactly one of the two is set; auto retry is always enabled.
			super(isNormalMode, !isNormalMode, true, "com.pelsavio.tmmssuite.start.TransferLicenseByAKRequest",
					"com.pelsavio.tmmssuite.TransferLicenseByAKRequest.succ", "com.pelsavio.tmmssuite.TransferLicenseByAKRequest.erro", ServiceConfig.HTTP_UNI_URL + "TransferLicenseByAK", jobID);
			this.ak = ak;
		}

		@Override
		public String genRequestString() throws JSONException, ServiceErrorException {
			String authKey = serviceDelegate.prefHelper.authKey();
			String accountID = serviceDelegate.prefHelper.hashedAccount();

			// An empty auth key or account ID fails with error 1010 before any request map is
			// built.
			if (authKey.equals("") || accountID.equals("")) {
				AppLog.errorTagged(TAG, "No authKey or accountID to transfer license by AK!");
				throw new ServiceErrorException(1010);
			}

			ensureRealAccountMode(false);
			
			Map<String, Object> requestEle = new HashMap<String, Object>();
			requestEle.put("AuthKey", authKey);
			requestEle.put("AccountID", accountID);
			requestEle.put("PID", serviceDelegate.prefHelper.pid());
			requestEle.put("VID", ServiceConfig.getVID(serviceDelegate));
			requestEle.put("UniqueID", serviceDelegate.prefHelper.uid());
			requestEle.put("Locale", serviceDelegate.prefHelper.locale());
			requestEle.put("Model", serviceDelegate.prefHelper.model());
			requestEle.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
			requestEle.put("AK", ak);
			
			requestEle.put("IAPAccount", getGoogleAccount());
			requestEle.put("ProjectCode",getProjectCode());
			
			String request = ProtocolJsonParser.genRequest(getClass(), requestEle);
			AppLog.debugTagged(TAG, "Transfer License By AK request is sending!");
			return request;
		}

		@Override
		public String processResponseBody(String responseString) throws ResponseDecodingException, ServiceErrorException {
			ProtocolJsonParser.TransferLicenseByAKResponse response = ProtocolJsonParser.parseResponse(ProtocolJsonParser.TransferLicenseByAKResponse.class, responseString);

			String rsCode = response.responseCode;
			AppLog.debugTagged(TAG, "Transfer License By AK response "+ response.toString());
			
			if (rsCode.equals("0")) { // get transfer license by AK success
				NetworkJobManager.LicenseInformation licenseInfo = new NetworkJobManager.LicenseInformation(response.LicenseStatus, response.BizType,
						response.ExpireDate, response.AutoRenew);
				serviceDelegate.prefHelper.setLicenseStatus(licenseInfo);
				
				storePid(false, response.UpdatedPID);
				storeVid(false, response.UpdatedVID);

				JobResult<Object> result = new JobResult<Object>();
				result.result = licenseInfo;
				result.jobID = jobID;
				onSuccess(result);
				// The job is removed from the job store only on this success path, after onSuccess
				// has run; this method does not delete it on failure.
				serviceDelegate.jobStore.deleteJob(jobID);
				AppLog.debugTagged(TAG, "finished Transfer License By AK");

			} else {
				int errorCode = SharedHelpers.d(LogHelper.newBuilder("Transfer License By AK error! ", rsCode, " "), response.responseError, TAG, rsCode);

				// For 95000507 nothing is thrown and rsCode is returned as is.
				if (errorCode != 95000507) {
					throw new ServiceErrorException(errorCode);
				}

			}
			return rsCode;
		}
	}
