/*
 * Registers a Google Play subscription purchase with the Uni service. The constructor keeps the
 * purchase's transaction, product, type and receipt, genRequestString combines them with the
 * stored account credentials into the request body, and processResponseBody applies the reply. A
 * zero response code saves the returned license state, PID, VID, premium-service flag and plan,
 * requests a license refresh and reports success. Three duplicate-order codes also count as
 * success, but with empty license fields. Both success paths delete the job from the job store, as
 * does handleUnRecoverableError, while code 95000507 leaves the job stored and any other code is
 * thrown as a ServiceErrorException.
 */
package com.pelsavio.tmmssuite.service;

import java.util.HashMap;

import org.json.JSONException;

import app.events.AppEventBus;

import app.core2.TmmsLogger2;

import com.pelsavio.tmmssuite.tracker.VidTracker;

public class GKIAPSubscriptionRequest extends UniAPI {
	public static final String TAG = ServiceConfig.makeLogTag(GKIAPSubscriptionRequest.class);

	/**
	 * Sent as OrderNumber and also carried into the LicenseInformation on both success paths, so
	 * the reported result can be matched to its order.
	 */
	private String transactionID;
	private String productID;
	private String transactionType;
	private String receiptData;

	public GKIAPSubscriptionRequest(Boolean bRealAccountMode, String intentName, String transactionID,
			Integer timeoutInSeconds, String productID, String transactionType, String receiptData,
			String originalNotificationIntentName) {
		super(bRealAccountMode, !bRealAccountMode, true,
				"com.pelsavio.tmmssuite.start.GKIAPSubscriptionRequest",
				"com.pelsavio.tmmssuite.SetLicenseRequest.succ",
				"com.pelsavio.tmmssuite.SetLicenseRequest.erro", ServiceConfig.HTTP_UNI_URL + "GKIAPSubscription",
				originalNotificationIntentName);
		this.transactionID = transactionID;
		this.productID = productID;
		this.transactionType = transactionType;
		this.receiptData = receiptData;
	}

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {

		String authKey = serviceDelegate.prefHelper.authKey();
		String accountID = serviceDelegate.prefHelper.hashedAccount();

		// Both values must be non-empty before anything is sent; a missing one aborts with error
		// 1010 before ensureRealAccountMode is called or the map is built.
		if (authKey.equals("") || accountID.equals("")) {
			TmmsLogger2.errorTagged(TAG, "No authKey or accountID to GKIAPSubscription!");

			throw new ServiceErrorException(1010);
		}

		ensureRealAccountMode(false);

		// Keys are the request field names: Store and Merchant are constant, the purchase fields
		// come from the constructor, and the rest come from preferences and the application
		// context.
		HashMap<String, String> aMap = new HashMap<>();
		aMap.put("AccountID", accountID);
		aMap.put("AuthKey", authKey);
		aMap.put("PID", serviceDelegate.prefHelper.pid());
		aMap.put("VID", ServiceConfig.getVID(serviceDelegate));
		aMap.put("UniqueID", serviceDelegate.prefHelper.uid());
		aMap.put("Locale", serviceDelegate.prefHelper.locale());
		aMap.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
		aMap.put("Store", "Google");
		aMap.put("Merchant", "JPMerchant");
		aMap.put("PackageName", serviceDelegate.getApplicationContext().getPackageName());
		aMap.put("ProductID", productID);
		aMap.put("OrderType", transactionType);
		aMap.put("OrderNumber", transactionID);
		aMap.put("GoogleSubscription", receiptData);
		aMap.put("ProjectCode", getProjectCode());
		String requestStr = ProtocolJsonParser.genRequest(getClass(), aMap);
		TmmsLogger2.debugTagged(TAG, "GKIAPSubscription request is send!");

		return requestStr;
	}

	@Override
	public void handleUnRecoverableError(int errorCode) {
		TmmsLogger2.warnTagged(TAG, "handling unrecoverable error for job " + jobID);

		// The error code becomes the broadcast result, tagged with jobID, and the job is removed
		// from the store once the broadcast has been sent.
		JobResult<Integer> jobResult = new JobResult<Integer>();
		jobResult.result = errorCode;
		jobResult.jobID = jobID;
		sendErrorBroadCast(jobResult);
		serviceDelegate.jobStore.deleteJob(jobID);
	}

	@Override
	public String processResponseBody(final String responseBody)
			throws ResponseDecodingException, ServiceErrorException {

		ProtocolJsonParser.GKIAPSubscriptionResponse resp = ProtocolJsonParser
				.parseResponse(ProtocolJsonParser.GKIAPSubscriptionResponse.class, responseBody);
		String responseCode = resp.responseCode;

		TmmsLogger2.debugTagged(TAG, resp.toString());

		// -1 remains when responseCode is not a number or is null. For example, a code of "abc"
		// reaches the final else and throws ServiceErrorException(-1).
		int respCode = -1;

		try {
			respCode = Integer.parseInt(responseCode);
		} catch (Exception e) {
		}

		if (respCode == 0) {
			NetworkJobManager.LicenseInformation licenseInfo = new NetworkJobManager.LicenseInformation(
					resp.LicenseStatus, resp.BizType, resp.ExpireDate, resp.AutoRenew, transactionID);
			serviceDelegate.prefHelper.setLicenseStatus(licenseInfo);
			JobResult<NetworkJobManager.LicenseInformation> jobResult = new JobResult<>();
			jobResult.result = licenseInfo;
			jobResult.jobID = jobID;

			/*
			 * Record the latest PID/VID, premium service and subscription plan.
			 */
			serviceDelegate.prefHelper.setEOL(false);
			serviceDelegate.prefHelper.setEOS(false);
			serviceDelegate.prefHelper.setPID(resp.UpdatedPID);
			VidTracker.recordVID(resp.UpdatedVID);
			serviceDelegate.prefHelper.setHaveLDPPremiumService(resp.PremiumService);
			serviceDelegate.prefHelper.setSubscriptionPlanID(resp.SubscriptionPlanID);

			// The license refresh is requested before onSuccess and before the success event is
			// posted.
			NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startGetLicense(true, false);

			onSuccess(jobResult);
			// A BillingSetLicenseSuccessEvent carrying the job ID is posted on the IO event bus
			// after onSuccess; the duplicate branch does the same.
			app.core.EventBus.postOnIo(app.core.CoroutineJobs.getEventBus(), new BillingSetLicenseSuccessEvent(jobID));
			TmmsLogger2.debugTagged(TAG, "finished GKIAPSubscription");
		} else if (respCode == 98000009
				|| respCode == 98000023
				|| respCode == 95000626) {
			// The order number exists already(duplicate contact)
			TmmsLogger2.errorTagged(TAG, "GKIAPSubscription failed due to duplicate google order: " + transactionID);
			// A duplicate order is reported as success with empty license fields and no preference
			// updates; the license state is instead refreshed through startGetLicense below.
			NetworkJobManager.LicenseInformation licenseInfo = new NetworkJobManager.LicenseInformation("", "", "", "",
					transactionID);
			JobResult<NetworkJobManager.LicenseInformation> jobResult = new JobResult<>();
			jobResult.result = licenseInfo;
			jobResult.jobID = jobID;
			NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startGetLicense(true, false);
			onSuccess(jobResult);
			app.core.EventBus.postOnIo(app.core.CoroutineJobs.getEventBus(), new BillingSetLicenseSuccessEvent(jobID));
		} else {
			TmmsLogger2.errorTagged(TAG, "GKIAPSubscription error! " + responseCode + " " + resp.responseError);
			if (respCode == 95000507) {
				// the job is kept in the store for this code
				return responseCode;
			} else {
				// Throwing here skips the deleteJob below, just as the 95000507 return does.
				throw new ServiceErrorException(respCode);
			}
		}
		// Only the two success branches reach this point; 95000507 returns earlier and every other
		// code throws.
		serviceDelegate.jobStore.deleteJob(jobID);
		return responseCode;
	}
}
