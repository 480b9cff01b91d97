/*
 * Fetches the list of in-app products for this account and filters it before returning it through
 * onSuccess. genRequestString requires a stored auth key and sends account, device and store
 * details. processResponseBody keeps the AU/NZ-only product IDs only for devices whose country
 * code matches AU or NZ. It then keeps trial items or regular items depending on the opt-out-trial
 * A/B mode. A "0" response deletes the job, error code 95000507 returns quietly, and any other
 * error is thrown.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.SharedHelpers;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ABTest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import app.util.LogHelper;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

public class GetProductInfoListRequest extends UniAPI {
	public static final String TAG = ServiceConfig
			.makeLogTag(GetProductInfoListRequest.class);
	/**
	 * Product IDs only offered to devices in AU/NZ
	 */
	private static final String[] sAuNzItems = {
			"ms_moan_1_year", "ms_moan_renew_1year",
			"ms_moan_2_year", "ms_moan_renew_2year"
	};

	/**
	 * The endpoint is HTTP_UNI_URL followed by "GetProductInfoList".
	 */
	public GetProductInfoListRequest(Boolean wakeLock, String jobID) {
		super(wakeLock, !wakeLock, true,
				"com.pelsavio.tmmssuite.start.GetProductInfoListRequest",
				"com.pelsavio.tmmssuite.GetProductInfoListRequest.succ",
				"com.pelsavio.tmmssuite.GetProductInfoListRequest.erro",
				LogHelper.concat(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "GetProductInfoList"), jobID);

	}

	@Override
	public String processResponseBody(String responseBody)
			throws JSONException, ResponseDecodingException,
			ServiceErrorException, UnsupportedEncodingException, IOException {
		String responseCode;
		TmmsLogger2.debugTagged(TAG,
				"Get product info list response is " + responseBody);
		ProtocolJsonParser.GetProductInfoListResponse response;

		response = ProtocolJsonParser.parseResponse(
				ProtocolJsonParser.GetProductInfoListResponse.class, responseBody);
		responseCode = response.responseCode;
		TmmsLogger2.debugTagged(TAG, response.toString());

		if (responseCode.equals("0")) {
			JobResult<ProductInfoItem[]> jobRet = new JobResult<ProductInfoItem[]>();
			// This one-slot array is a placeholder that is replaced by the filtered array before
			// onSuccess runs.
			jobRet.result = new ProductInfoItem[1];

			// filter normal or optout trial
			List<ProductInfoItem> temp = new ArrayList<>();
			Context context = serviceDelegate.getApplicationContext();
			String countryCode = AppUtils.getDeviceCountryIso(context);
			// Falls back to the SIM country when the device country is empty. Only the SIM value
			// is upper-cased here, and the checks below match upper-case "AU"/"NZ".
			if (TextUtils.isEmpty(countryCode)) {
				countryCode = AppUtils.getSimCountryIso(context)
						.toUpperCase(Locale.ENGLISH);
			}
			List<String> auNzItemList = Arrays.asList(sAuNzItems);
			// Despite the name, true means the AU/NZ-only items are kept, because this device
			// reports AU or NZ.
			boolean isExcludeAuNz = countryCode.contains("AU")
					|| countryCode.contains("NZ");
			for (ProductInfoItem item : response.ProductInfoList) {
				// AU/NZ get all items; other countries skip the AU/NZ-only items
				if ((isExcludeAuNz || !auNzItemList.contains(item.ProductID))) {
					// In opt-trial mode only IDs containing "optouttrial" pass, and outside it
					// only IDs without that text pass. So "x_optouttrial" is kept in trial mode
					// and "x_1year" is kept otherwise, never both.
					if ((ABTest
							.isOptTrialMode(serviceDelegate
									.getApplicationContext()) && item.ProductID
							.contains("optouttrial"))
							|| (!ABTest
									.isOptTrialMode(serviceDelegate
											.getApplicationContext()) && !item.ProductID
									.contains("optouttrial"))) {
						temp.add(item);
					}
				}
			}

			jobRet.result = temp.toArray(new ProductInfoItem[temp.size()]);
			onSuccess(jobRet);

			// The job is deleted only after a "0" response has been filtered and delivered.
			serviceDelegate.jobStore.deleteJob(jobID);

			TmmsLogger2.debugTagged(TAG, "finished get product info list");
		} else {
			// The int returned by SharedHelpers.d is used as the error code for the decision
			// below.
			int errorCode = SharedHelpers.d(
					LogHelper.startMessage("Get product info list error! ", responseCode, " "),
					response.responseError, TAG, responseCode);
			// For 95000507 no exception is thrown: the response code is returned and the job is
			// neither deleted nor sent to onSuccess.
			if (errorCode != 95000507) {
				throw new ServiceErrorException(errorCode);
			}
		}

		return responseCode;
	}

	@Override
	public String genRequestString() throws JSONException,
			ServiceErrorException {
		String authKey = serviceDelegate.prefHelper.authKey();
		// With an empty auth key no body is built; error 1010 is thrown instead.
		if (authKey.equals("")) {
			TmmsLogger2.errorTagged(TAG, "No authKey to get product info list!");
			throw new ServiceErrorException(1010);
		}

		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("AuthKey", authKey);
		content.put("PID", serviceDelegate.prefHelper.pid());
		content.put("VID", ServiceConfig.getVID(serviceDelegate));
		content.put("Locale", serviceDelegate.prefHelper.locale());
		content.put("UniqueID", serviceDelegate.prefHelper.uid());
		content.put("Model", serviceDelegate.prefHelper.model());
		content.put("APPVER", RuntimeHelpers.w());
		content.put("Store", serviceDelegate.getString(R.string.store_type));
		content.put("Merchant", "JPMerchant");
		content.put("DeviceCountryIso",
				AppUtils.getDeviceCountryIso(serviceDelegate
						.getApplicationContext()));
		content.put("CID", "InAppGL");
		content.put("IAPAccount", getGoogleAccount());
		content.put("ProjectCode", getProjectCode());

		String postBody = ProtocolJsonParser.genRequest(getClass(), content);
		TmmsLogger2.debugTagged(TAG, "Get product info list request is send!");

		return postBody;
	}
}
