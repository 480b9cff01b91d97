/*
 * Asks the PMAC server whether a popup should be shown for this device, then hands back the popup
 * content. genRequestString builds a JSON body from device, license and preference values.
 * processResponseBody rejects a non-"0" response code, passes the popup to onSuccess, and deletes
 * the job. The popup name and time saved after a popup are sent back as LastPopupName and
 * LastPopupDate on the next request.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import com.google.gson.internal.bind.RuntimeHelpers;

import java.util.HashMap;

import org.json.JSONException;

import app.util.LogHelper;

import app.logstore.NotificationScanner;

import app.icon.AppUtils;

import app.coroutine.ActivateEvent;

import app.core2.Hashes;
import app.core2.TmmsLogger2;

public class GetPopupByDeviceRequest extends HTTPPostJob {
	public static final String TAG = ServiceConfig
			.makeLogTag(GetPopupByDeviceRequest.class);
	/**
	 * Sent unchanged in the TransactionID field of the request body.
	 */
	private String transactionId;

	public GetPopupByDeviceRequest(Boolean wakeLock, String transactionId, String url) {
		super(wakeLock, !wakeLock, true,
				"com.pelsavio.tmmssuite.start.GetPopupByDeviceRequest",
				"com.pelsavio.tmmssuite.GetPopupByDeviceRequest.succ", null,
				LogHelper.concat(new StringBuilder(), ServiceConfig.PMAC_SERVER, "GetPopupByDevice_v2"), url);

		// Errors in the PMAC recoverable set are passed to the recoverable-error handling, with up
		// to five retries.
		this.recoverableErrorSet = ServiceConfig.PMAC_RECOVERABLE_ERROR_SET;
		this.transactionId = transactionId;

		this.maxRetry = 5;
	}

	/**
	 * Returns the whole days left on the license as a string, or "" when no expiry date is stored.
	 */
	private String getExpireDays() {
		String expireDate = serviceDelegate.prefHelper.licenseStatus().expireDate;
		if (expireDate == null || expireDate.equals(""))
			return "";

		// expireDate is in ms, need to convert to sec
		long expireSeconds = AppUtils.parseDate(expireDate) / 1000;
		long nowSeconds = System.currentTimeMillis() / 1000;
		long remaining = expireSeconds - nowSeconds;

		// Integer division cuts off any part day. For example, 129600 seconds left gives "1", and
		// half a day past expiry (-43200) gives "0".
		return String.valueOf(remaining / 86400); // sec per day
	}

	@Override
	public String genRequestString() throws JSONException,
			ServiceErrorException {
		HashMap<String, Object> content = new HashMap<String, Object>();

		Context applicationContext = serviceDelegate.getApplicationContext();
		String deviceId = NotificationScanner.getDeviceId(applicationContext);
		String uniqueId;
		// Without a device id, UniqueID is sent as null rather than as a digest.
		if (deviceId != null) {
			uniqueId = Hashes.digest("MD5", deviceId.getBytes());
		} else {
			uniqueId = null;
		}
		content.put("UniqueID", uniqueId);
		content.put("PID", serviceDelegate.prefHelper.pid());
		content.put("SN", serviceDelegate.prefHelper.latestAK());
		content.put("Locale", serviceDelegate.prefHelper.locale());
		content.put("VID", ServiceConfig.getVID(serviceDelegate));
		content.put("IsSSL", "1");
		// Both values are written by processResponseBody after an earlier popup, so the first
		// request sends whatever the preferences hold before any popup.
		content.put("LastPopupName", serviceDelegate.prefHelper.lastPopupName());
		content.put("LastPopupDate", serviceDelegate.prefHelper.lastPopupDate());
		content.put("CID", ServiceConfig.PMAC_CID);
		content.put("TransactionID", transactionId);

		// Each slot is a key/value pair, and every value goes through the same RuntimeHelpers.t transform
		// before it is sent.
		HashMap<String, Object>[] tvr = new HashMap[4];

		// app version
		tvr[0] = new HashMap<>();
		tvr[0].put("key", "PRODUCTNAME");
		byte[] versionBytes = serviceDelegate.getString(
				R.string.summary_version).getBytes();
		tvr[0].put(
				"value",
				RuntimeHelpers.t(0, true, versionBytes, versionBytes.length, RuntimeHelpers.c));

		// remaining days
		tvr[1] = new HashMap<>();
		tvr[1].put("key", "REMAININGDAYS");
		// An empty expiry gives a zero-length byte array, so the REMAININGDAYS value is
		// RuntimeHelpers.t applied to no bytes.
		byte[] expireDaysBytes = getExpireDays().getBytes();
		tvr[1].put("value",
				RuntimeHelpers.t(0, true, expireDaysBytes, expireDaysBytes.length, RuntimeHelpers.c));

		// renew url
		tvr[2] = new HashMap<>();
		tvr[3] = new HashMap<>();
		serviceDelegate.prefHelper.account();

		byte[] buyUrlBytes = ActivateEvent.buildNonPaymentUrl(
				serviceDelegate.getApplicationContext(),
				serviceDelegate.prefHelper.locale(),
				serviceDelegate.prefHelper.authKey()).getBytes();
		// The non-payment URL is transformed once, and the same string fills both the BUYURL and
		// RENEWURL slots.
		String encryptStr = RuntimeHelpers.t(0, true, buyUrlBytes, buyUrlBytes.length, RuntimeHelpers.c);
		tvr[2].put("key", "BUYURL");
		tvr[2].put("value", encryptStr);
		tvr[3].put("key", "RENEWURL");
		tvr[3].put("value", encryptStr);

		content.put("TokenValueForReplacement", tvr);

		String postBody = ProtocolJsonParser.genRequest(getClass(), content);
		TmmsLogger2.debugTagged(TAG, "Get popup by device request is generated");

		return postBody;
	}

	@Override
	public String processResponseBody(String responseBody)
			throws ResponseDecodingException, ServiceErrorException {
		ProtocolJsonParser.GetPopupByDeviceResponse popupResponse;
		String responseCode;

		popupResponse = ProtocolJsonParser.parseResponse(
				ProtocolJsonParser.GetPopupByDeviceResponse.class, responseBody);
		responseCode = popupResponse.responseCode;
		TmmsLogger2.debugTagged(TAG, popupResponse.toString());

		// Any code other than "0" is thrown as a ServiceErrorException built from the parsed
		// integer code, so the job is not deleted on this path.
		if (!responseCode.equals("0")) {
			TmmsLogger2
					.errorTagged(TAG, "Get popup by device error! " + responseCode);
			throw new ServiceErrorException(Integer.parseInt(responseCode));
		}

		// A success response with NeedPopup false or no content still counts as finished, but
		// onSuccess is not called.
		if (popupResponse.NeedPopup == true && popupResponse.PopupContent != null) {
			TmmsLogger2.debugTagged(TAG, "Need to send popup to UI!");

			// Name and time are only recorded when a non-empty name comes back; the time is stored
			// in seconds.
			if (popupResponse.PopupName != null
					&& !popupResponse.PopupName.equals("")) {
				serviceDelegate.prefHelper.setLastPopupName(popupResponse.PopupName);
				serviceDelegate.prefHelper.setLastPopupDate(String
						.valueOf(System.currentTimeMillis() / 1000));
			}

			JobResult<String> jobRet = new JobResult<String>();
			jobRet.result = popupResponse.PopupContent;
			onSuccess(jobRet);
		}

		TmmsLogger2.debugTagged(TAG, "finished getPopupByDevice");

		// The job is removed only after a "0" response, whether or not a popup was delivered.
		serviceDelegate.jobStore.deleteJob(jobID);

		return responseCode;
	}
}
