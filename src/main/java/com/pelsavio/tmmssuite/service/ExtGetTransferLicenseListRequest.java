/*
 * Asks the license service for the devices whose licenses can be transferred, and passes the
 * combined list to the job's success callback. The constructor fixes the endpoint and the callback
 * actions, and keeps the GK value. genRequestString builds the request body from the stored
 * account credentials and device details, and processResponseBody reads the reply. On code "0",
 * the two device lists in the reply are merged and the job is removed from the job store. Other
 * codes are logged and turned into a ServiceErrorException, except one code, for which the code
 * string is simply returned.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class ExtGetTransferLicenseListRequest extends UniAPI {
    public static final String TAG = ServiceConfig
            .makeLogTag(ExtGetTransferLicenseListRequest.class);
    /**
     * Starts empty, so the GK label is never null; the constructor replaces it only with a
     * non-empty argument.
     */
    private String mGK = "";
    public ExtGetTransferLicenseListRequest(Boolean useSandBox, String GK, String reqKey) {
        super(useSandBox, !useSandBox, true,
                "com.pelsavio.tmmssuite.start.ExtGetTransferLicenseListRequest",
                "com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.succ",
                "com.pelsavio.tmmssuite.ExtGetTransferLicenseListRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "ExtGetTransferLicenseList", reqKey);
        // Overrides the inherited TIMEOUT for this request only. It is assigned after super(), so
        // it takes effect over any value the base constructor set.
        TIMEOUT = 45L;
        if (!TextUtils.isEmpty(GK)) {
            mGK = GK;
        }
    }

    @Override
    public String processResponseBody(String responseJSONString)
            throws JSONException, ResponseDecodingException, ServiceErrorException,
            UnsupportedEncodingException, IOException {
        String responseCode;
        TmmsLogger2.debugTagged(TAG, "ExtGetTransferLicenseList response is "
                + responseJSONString);

        // The reply is parsed into the typed response first, and responseCode and both device
        // lists are then read from this object.
        ProtocolJsonParser.ExtGetTransferLicenseListResponse
                response = ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.ExtGetTransferLicenseListResponse.class, responseJSONString);

        TmmsLogger2.debugTagged(TAG, "ExtGetTransferLicenseList response is "
                + response.toString());

        responseCode = response.responseCode;

        TmmsLogger2.debugTagged(TAG, response.toString());

        //Success
        if (responseCode.equals("0")) {
            JobResult<TransferableDeviceInfo[]> serialResult = new JobResult<>();
            // Picks or merges the two lists. If the Ti list is null or empty, the TMMS list is
            // used as it is, even when it is also null or empty. Otherwise, if the TMMS list is
            // null or empty, the Ti list is used. Only when both have entries is a new array
            // built; for example, 2 TMMS and 3 Ti entries give a 5-slot array.
            if ((response.ExtTiDeviceInfoList == null
                    || response.ExtTiDeviceInfoList.length == 0)) {
                serialResult.result = response.ExtTMMSDeviceInfoList;
            } else if ((response.ExtTMMSDeviceInfoList == null
                    || response.ExtTMMSDeviceInfoList.length == 0)) {
                serialResult.result = response.ExtTiDeviceInfoList;
            } else if (response.ExtTMMSDeviceInfoList.length > 0
                    && response.ExtTiDeviceInfoList.length > 0) {
                serialResult.result = new TransferableDeviceInfo[
                        response.ExtTMMSDeviceInfoList.length
                        + response.ExtTiDeviceInfoList.length];

                // TMMS entries fill the front of the array and Ti entries follow at offset
                // ExtTMMSDeviceInfoList.length. With 2 and 3 entries, TMMS takes slots 0–1 and Ti
                // takes slots 2–4.
                System.arraycopy(response.ExtTMMSDeviceInfoList, 0,
                        serialResult.result, 0, response.ExtTMMSDeviceInfoList.length);
                System.arraycopy(response.ExtTiDeviceInfoList, 0,
                        serialResult.result, response.ExtTMMSDeviceInfoList.length,
                        response.ExtTiDeviceInfoList.length);
            }

            TmmsLogger2.debugTagged(TAG, "serialResult.result: " + Arrays.toString(serialResult.result));
            // The caller is notified first, and the job is deleted from the store afterwards.
            onSuccess(serialResult);
            serviceDelegate.jobStore.deleteJob(jobID);

            TmmsLogger2.debugTagged(TAG, "finished ExtGetTransferLicenseListRequest");
        } else {
            final String msg = "ExtGetTransferLicenseListRequest error! " + responseCode + " " + response.responseError;
            TmmsLogger2.warnTagged(TAG, msg);

            // The response code must be numeric here. A non-numeric code makes Integer.parseInt
            // throw NumberFormatException instead of ServiceErrorException.
            final int code = Integer.parseInt(responseCode);
            if (code != 95000507) {
                // error 95000507 is not raised as a failure
                throw new ServiceErrorException(code);
            }
        }
        // Returns the raw code string both on success and for the one error code that is not
        // raised.
        return responseCode;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String hashedAccount = serviceDelegate.prefHelper.hashedAccount();

        // TextUtils.isEmpty treats null and "" alike, so a missing auth key or hashed account
        // aborts with service error 1010 before any label is built.
        if ((TextUtils.isEmpty(authKey) || TextUtils.isEmpty(hashedAccount))) {

            TmmsLogger2.errorTagged(TAG,
                    "No authKey or accountID to ExtGetTransferLicenseListRequest!");

            throw new ServiceErrorException(1010);
        }

        // The labels go to ProtocolJsonParser.genRequest together with this class to produce the
        // request string. GK is sent even when it still holds the empty default.
        HashMap<String, String> requestLabels = new HashMap<>();
        requestLabels.put("AccountID", hashedAccount);
        requestLabels.put("AuthKey", authKey);
        requestLabels.put("PID", serviceDelegate.prefHelper.pid());
        requestLabels.put("VID", ServiceConfig.getVID(serviceDelegate));
        requestLabels.put("Locale", serviceDelegate.prefHelper.locale());
        requestLabels.put("UniqueID", serviceDelegate.prefHelper.uid());
        requestLabels.put("Model", serviceDelegate.prefHelper.model());
        requestLabels.put("APPVER", com.google.gson.internal.bind.RuntimeHelpers.w());
        requestLabels.put("IAPAccount", getGoogleAccount());
        requestLabels.put("GK", mGK);
        requestLabels.put("ProjectCode", getProjectCode());

        String requestString = ProtocolJsonParser.genRequest(this.getClass(), requestLabels);
        TmmsLogger2.debugTagged(TAG,"ExtGetTransferLicenseListRequest is send!");

        return requestString;
    }
}
