/*
 * Fetches an access token and token secret key from the Omega api_auth.access_token endpoint, then
 * starts a follow-up job chosen by the purpose string. Every constructor sets the same endpoint,
 * intent actions and recoverable error set, but each stores a different subset of purpose,
 * account, password, token, isLogin and querySuccessIntent, so a follow-up only gets the fields
 * its constructor supplied. genRequestString sends the fixed app credentials with an
 * omega-request-id header. processResponseBody stores the returned pair in static ServiceUtil
 * fields and, unless the job was cancelled, launches CreateCredentialRequest,
 * QueryCredentialWithClientToken or SetCredentialByApplicationID.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.encrypt.TmEncrypt;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core2.TmmsLogger2;

public class GenerateAccessTokenRequest extends OmegaPostAPI{

	public static final String TAG = ServiceConfig.makeLogTag(GenerateAccessTokenRequest.class);
	/**
	 * A field that a constructor does not set stays null and is passed on as null to the follow-up
	 * job. purpose is compared with equals once the response arrives, so it must be non-null by
	 * then.
	 */
	private String purpose = null,account = null,password = null, token = null;
	/**
	 * Stays true unless the constructor taking account, password and isLogin sets it; it is
	 * forwarded only to CreateCredentialRequest.
	 */
	private Boolean isLogin = true;
	/**
	 * Used as the success action of the QueryCredentialWithClientToken follow-up in place of this
	 * job's own; the constructor taking querySuccessIntent replaces this default.
	 */
	private String querySuccessIntent = "com.pelsavio.tmmssuite.QueryCredentialWithClientToken.succ";

	public GenerateAccessTokenRequest(
			Boolean bRealAccountMode,
			String purpose,
			String originalNotificationIntentName) {
		super(bRealAccountMode, !bRealAccountMode, true,
				"com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro",
				ServiceConfig.HTTP_OMEGA_URL + "api_auth.access_token",
				originalNotificationIntentName);
		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;

		this.purpose = purpose;
	}

	public GenerateAccessTokenRequest(
			Boolean bRealAccountMode,
			String purpose,
			String account,
			String password,
			String token,
			String originalNotificationIntentName) {
		super(bRealAccountMode, !bRealAccountMode, true,
				"com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro",
				ServiceConfig.HTTP_OMEGA_URL + "api_auth.access_token",
				originalNotificationIntentName);
		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
		this.purpose = purpose;
		this.account = account;
		this.password = password;
		this.token = token;
	}

	public GenerateAccessTokenRequest(
			Boolean bRealAccountMode,
			String purpose,
			String account,
			String password,
			Boolean isLogin,
			String originalNotificationIntentName) {
		super(bRealAccountMode, !bRealAccountMode, true,
				"com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro",
				ServiceConfig.HTTP_OMEGA_URL + "api_auth.access_token",
				originalNotificationIntentName);
		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
		this.purpose = purpose;
		this.account = account;
		this.password = password;
		this.isLogin = isLogin;
	}

	/**
	 * Overload for purposes that need only a token, such as the SetCredentialByApplicationID and
	 * QueryCredentialWithClientToken follow-ups.
	 */
	public GenerateAccessTokenRequest(
			Boolean bRealAccountMode,
			String purpose,
			String token,
			String originalNotificationIntentName) {
		super(bRealAccountMode, !bRealAccountMode, true,
				"com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro",
				ServiceConfig.HTTP_OMEGA_URL + "api_auth.access_token",
				originalNotificationIntentName);
		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
		this.purpose = purpose;
		this.token = token;

	}

	public GenerateAccessTokenRequest(
			Boolean bRealAccountMode,
			String purpose,
			String querySuccessIntent,
			Boolean isLogin,
			String token,
			String originalNotificationIntentName) {
		super(bRealAccountMode, !bRealAccountMode, true,
				"com.pelsavio.tmmssuite.start.GenerateAccessTokenRequest",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.succ",
				"com.pelsavio.tmmssuite.GenerateAccessTokenRequest.erro",
				ServiceConfig.HTTP_OMEGA_URL + "api_auth.access_token",
				originalNotificationIntentName);

		recoverableErrorSet = ServiceConfig.EC_RECOVERABLE_ERROR_SET;
		this.purpose = purpose;
		this.token = token;
		this.querySuccessIntent = querySuccessIntent;
	}

	@Override
	public String genRequestString() throws JSONException, ServiceErrorException {
		HashMap<String, Object> aMap = new HashMap<>();
		aMap.put("app_key", "TMMS_SSO");
		aMap.put("app_secret", TmEncrypt.decryptStr("!CRYPT!20F0A93BD9607609E63126B220CDF9CD57E7F5D0C1C"));

		requestBuilder.c("Content-Type", "application/json;charset=utf-8");
		// The header value joins the current time to jobID with a hyphen, so job 7 produces a
		// value ending in "-7" and each request can be matched to its job in the log.
		String omegaRequestId = new SimpleDateFormat("yyyyMMdd_HHmmsssss").format(new Date()) + "-" + jobID;
		TmmsLogger2.errorTagged(TAG, "omega request id is" + omegaRequestId);
		requestBuilder.c("omega-request-id", omegaRequestId);

		// The body holds only app_key and app_secret; no account data is sent in this request.
		JSONObject jsonObj = new JSONObject(aMap);
		String requestStr = jsonObj.toString();


		// the request carries the app secret, so only its size is logged
		TmmsLogger2.errorTagged(TAG, "GenerateAccessTokenRequest length is " + requestStr.length());
		return requestStr;
	}

	@Override
	public String processResponseBody(String responseBody) throws JSONException, ResponseDecodingException, ServiceErrorException, IOException {
		// the response carries the tokens, so only its size is logged
		TmmsLogger2.errorTagged(TAG, "responseBody length is " + (responseBody == null ? 0 : responseBody.length()));
		ProtocolJsonParser.GenerateAccessTokenResponse resp;
		try {
			resp = ProtocolJsonParser.fillSimpleParameters(ProtocolJsonParser.GenerateAccessTokenResponse.class, responseBody, null);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ResponseDecodingException(e);
		}
		// Both the token and its secret key must be non-null and non-empty. If either is missing,
		// nothing is stored and ServiceErrorException(0) is thrown.
		if (resp.access_token != null && !resp.access_token.isEmpty() && resp.token_secret_key != null && !resp.token_secret_key.isEmpty()) {
			// These are static fields, so the pair outlives this job and is visible to any code
			// that reads ServiceUtil.
			ServiceUtil.access_token = resp.access_token;
			ServiceUtil.token_secret_key = resp.token_secret_key;

			// The tokens are stored even when the job was cancelled; cancellation only skips the
			// follow-up and deletes the job.
			if (!serviceDelegate.jobStore.isCancelJob(jobID)) {
				if (purpose.equals("com.pelsavio.tmmssuite.start.CreateCredentialRequest")) {

					TmmsLogger2.errorTagged(TAG, "CreateCredentialRequest");
					CreateCredentialRequest ccJob = new CreateCredentialRequest(false, account, password, isLogin, jobID);
					// The credential job reuses this job's jobID and both intent actions, so
					// listeners see its outcome under the same job.
					ccJob.onSuccessIntentAction = this.onSuccessIntentAction;
					ccJob.onErrorIntentAction = this.onErrorIntentAction;
					ccJob.serviceDelegate = this.serviceDelegate;
					ccJob.internalExecute();
				}else if (purpose.equals("com.pelsavio.tmmssuite.start.QueryCredentialWithClientToken")){
					QueryCredentialWithClientToken qctkJob = new QueryCredentialWithClientToken(false, token, jobID);
					qctkJob.onSuccessIntentAction = querySuccessIntent;
					qctkJob.onErrorIntentAction = this.onErrorIntentAction;
					qctkJob.serviceDelegate = this.serviceDelegate;
					qctkJob.execute();
				}else if (purpose.equals("com.pelsavio.tmmssuite.start.SetCredentialByApplicationID")) {
					// This follow-up receives only the token, jobID and serviceDelegate; no intent
					// actions are copied to it.
					SetCredentialByApplicationID scrByAid = new SetCredentialByApplicationID(false, token, jobID);
					scrByAid.serviceDelegate = this.serviceDelegate;
					scrByAid.execute();
				}
			} else {
				serviceDelegate.jobStore.deleteJob(jobID);
			}
		} else {
			TmmsLogger2.errorTagged(TAG, "GenerateAccessToken error! ");
			throw new ServiceErrorException(0);
		}
		// Every path that does not throw returns null. A purpose matching none of the three
		// branches leaves the job in the store without starting a follow-up.
		return null;
	}

}
