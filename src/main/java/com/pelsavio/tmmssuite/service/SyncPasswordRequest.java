/*
 * Fetches the account's hashed password from the SyncPassword endpoint and stores it locally.
 * genRequestString sends the auth key, hashed account, PID and project code, and it fails with
 * error 1010 when either credential is empty. On a "0" response code, processResponseBody saves
 * the password and reports success. It also shares the password with other apps through a local
 * broadcast when a sync helper is registered, then deletes the job.
 */
package com.pelsavio.tmmssuite.service;

import app.common.AppUtils;

import android.content.Intent;

import androidx.work.WorkLogger;

import app.core2.TmmsLogger2;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;

import app.util.LogHelper;

public class SyncPasswordRequest extends UniAPI {
	public static final String TAG = ServiceConfig
			.makeLogTag(SyncPasswordRequest.class);

	/**
	 * lazyInit and its negation fill the two leading flags, so exactly one is true. The URL is
	 * built from the uniform API base and the SyncPassword name.
	 */
	public SyncPasswordRequest(Boolean lazyInit, String pid) {
		super(lazyInit,
				!lazyInit,
                true,
				"com.pelsavio.tmmssuite.start.SyncPasswordRequest",
				"com.pelsavio.tmmssuite.SyncPasswordRequest.succ",
				"com.pelsavio.tmmssuite.SyncPasswordRequest.erro",
				LogHelper.buildUrl(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "SyncPassword"),
				pid);
	}

    @Override
	public String genRequestString() throws JSONException,
			ServiceErrorException {
		String authKey = this.serviceDelegate.prefHelper.authKey();
		String accountID = this.serviceDelegate.prefHelper.hashedAccount();
		// A missing auth key or hashed account stops the request with error 1010 before
		// ensureRealAccountMode is called.
		if (authKey.equals("") || accountID.equals("")) {
			TmmsLogger2.errorTagged(TAG, "No authKey or accountID to sync password!");
			throw new ServiceErrorException(1010);
		} else {
			ensureRealAccountMode(false);
			HashMap<String, String> data = new HashMap<String, String>();

			data.put("AuthKey", authKey);
			data.put("AccountID", accountID);
			data.put("PID",
					this.serviceDelegate.prefHelper.pid());
            data.put("ProjectCode", getProjectCode());
			String request = ProtocolJsonParser.genRequest(this.getClass(), data);
			TmmsLogger2.debugTagged(TAG, "Sync password request is sending!");
			return request;
		}
	}

	@Override
	public String processResponseBody(String body)
			throws ResponseDecodingException, ServiceErrorException {
		ProtocolJsonParser.SyncPasswordResponse resp = ProtocolJsonParser.parseResponse(ProtocolJsonParser.SyncPasswordResponse.class,
                body);
		String respCode = resp.responseCode;
		// The code is compared as the exact string "0", so any other spelling of zero is handled
		// as a failure.
		if (respCode.equals("0")) { 
			TmmsLogger2.debugTagged(TAG, "update hashed password");
			this.serviceDelegate.prefHelper
					.setHashedPassword(resp.Password);
			JobResult<String> jobResult = new JobResult<String>();
			jobResult.result = resp.Password;

			this.onSuccess(jobResult);

			// infoSyncHelper is a static that may be unset; without it the password is stored and
			// reported but not broadcast.
			if (NetworkCommunicationService.infoSyncHelper != null) {
				TmmsLogger2.debugTagged(TAG, "Will Sync Password between app");
				Serializable sync = NetworkCommunicationService.infoSyncHelper
						.infoSyncFactory(
								this.serviceDelegate.getPackageName(),
								resp.Password,
								null,
								this.serviceDelegate.prefHelper
										.hashedAccount());
				// The intent carries, under sync_info, the object built from the package name, the
				// password and the hashed account.
				Intent intent = new Intent(
						"com.pelsavio.tmms.syncInfo");
				intent.putExtra(
						"sync_info",
						sync);
				AppUtils.sendLocalBroadcast(this.serviceDelegate, intent);
			}

			TmmsLogger2.debugTagged(TAG, "finished syncPassword");
			{

                this.serviceDelegate.jobStore.deleteJob(this.jobID);
			}
		} else {
			// The code returned by the logging call decides the outcome: 95000507 returns respCode
			// normally, and any other value throws ServiceErrorException.
			int code = WorkLogger.logError(new StringBuilder("Sync password error! ").append(respCode).append(" "), resp.responseError, TAG, respCode);
			if (code != 95000507)
				throw new ServiceErrorException(code);
		}
		return respCode;
	}
}
