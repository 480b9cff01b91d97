/*
 * Builds a GET request that asks the server whether one named feature is supported. The
 * constructor builds the query string from the product, region, version and feature name, then
 * sets two client credential headers. When a body arrives, processResponseBody hands it to
 * decodeResponse. A "true" or "false" IsSupported value is reported as a FeatureSupported result
 * through onSuccess, and any other non-empty value triggers sendErrorBroadCast(-1). Empty bodies,
 * empty values and JSON failures produce neither callback.
 */
package com.pelsavio.tmmssuite.service;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelsavio.android.base.log.Logger;

public class GetFeatureVersionControlRequest extends HTTPGetJob{

    public static final String IS_SUPPORTED = "IsSupported";

    private String mClientId;
    private String mClientToken;
    private String mFeatureName;
    private boolean isFromMainUI;

    /**
     * This handles the HTTP call that asks the server whether a feature is supported.
     */
    public GetFeatureVersionControlRequest(Boolean requiresSuccessCallback, String clientId, String clientToken,
                                           String action_name, String product_id,
                                           String language, String version, String feature_name, Boolean isFromMainUI, String external_request_id) {
        // The second flag is always the negation of requiresSuccessCallback. The feature name is
        // sent as appname, and appver is fixed at 0.0.0.
        super(
                requiresSuccessCallback,
                !requiresSuccessCallback,
                true,
                "com.pelsavio.tmmssuite.start.GetFeatureVersionControlRequest",
                "com.pelsavio.tmmssuite.start.GetFeatureVersionControlRequest.succ",
                action_name,
                ServiceConfig.HTTPS_FEATURE_VERSION_CONTROL_URL + "?pid=" +
                        product_id + "&region=" + language + "&tmmsver=" + version + "&appname=" + feature_name + "&appver=0.0.0",
                external_request_id);

        mClientId = clientId;
        mClientToken = clientToken;

        mFeatureName = feature_name;

        this.isFromMainUI = isFromMainUI;

        // customHeader reads mClientId and mClientToken, so it must run after both fields are
        // assigned.
        customHeader();
    }

    private void customHeader() {
        // add client authentication headers
        requestBuilder.e("TMMSApiAuth_ClientID", mClientId);
        requestBuilder.e("TMMSAPIAuth_ClientToken", mClientToken);
    }

    private void decodeResponse(String responseBody) {
        if (responseBody == null || responseBody.isEmpty()) {
            return;
        }

        try {
            JSONObject object = new JSONObject(responseBody);
            // getString throws JSONException when the key is absent; the catch below only prints
            // it, so no callback fires.
            String isSupported = object.getString(IS_SUPPORTED);
            if (isSupported == null || isSupported.isEmpty()) {
                return;
            }
            // The comparison is case-sensitive, so "True" falls through to the error branch.
            if (isSupported.equals("false")) {

                JobResult<FeatureSupported> result = new JobResult<>();
                FeatureSupported supported = new FeatureSupported();
                supported.featureName = this.mFeatureName;
                supported.isSupported = false;
                supported.isFromMainUI = this.isFromMainUI;
                result.result = supported;

                onSuccess(result);
            } else if (isSupported.equals("true")) {

                JobResult<FeatureSupported> result = new JobResult<>();
                FeatureSupported supported = new FeatureSupported();
                supported.featureName = this.mFeatureName;
                supported.isSupported = true;
                supported.isFromMainUI = this.isFromMainUI;
                result.result = supported;

                onSuccess(result);
            } else {
                // Any other value, such as "yes", is reported as error code -1 instead of a
                // result.
                sendErrorBroadCast(-1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Process the HTTP response.
     */
    @Override
    public String processResponseBody(String responseBody) throws ResponseDecodingException, ServiceErrorException {
        Logger.log(TAG, "ExtGetTransferLicenseList response is " + responseBody);

        decodeResponse(responseBody);

        // The outcome reaches callers only through onSuccess or the error broadcast, never through
        // this return value.
        return null;
    }

    /**
     * The payload passed to onSuccess; isFromMainUI echoes the constructor flag back unchanged.
     */
    public static class FeatureSupported {
        public String featureName = "";
        public Boolean isSupported = false;
        public Boolean isFromMainUI = false;
    }
}
