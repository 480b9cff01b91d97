/*
 * Transfers a license to the device described by the constructor arguments, and on success applies
 * the returned license state locally. The constructor packs the transferee details into one
 * TransferableDeviceInfo. genRequestString flattens that object into TransfereeInfo_ labels next
 * to the stored credentials, which must be present. processResponseBody stores the new license
 * status, hashed account and super key, handles any PID or VID change, updates the auth key and
 * starts a license refresh through NetworkJobManager. It then reports the status and deletes the
 * job. Non-zero codes are logged and raised as ServiceErrorException, except for one code that is
 * left unraised.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.SharedHelpers;

import com.pelsavio.tmmssuite.tracker.VidTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;

import app.core2.TmmsLogger2;

public class ExtTransferLicenseRequest extends UniAPI {
    public static final String TAG = ServiceConfig
            .makeLogTag(ExtGetTransferLicenseListRequest.class);
    /**
     * Created at declaration and filled in only by the constructor, so it is non-null when
     * genRequestString reads it.
     */
    private TransferableDeviceInfo mTransferableDeviceInfo = new TransferableDeviceInfo();

    public ExtTransferLicenseRequest(Boolean useSandBox, String uniqueId, String sn,
                                     String licenseGuid, String pid, String vid,
                                     String transferType, String salesItemSubId,
                                     String reqKey) {

        super(useSandBox, !useSandBox, true,
                "com.pelsavio.tmmssuite.start.ExtTransferLicenseRequest",
                "com.pelsavio.tmmssuite.ExtTransferLicenseRequest.succ",
                "com.pelsavio.tmmssuite.ExtTransferLicenseRequest.erro",
                ServiceConfig.HTTP_UNI_URL + "ExtTransferLicense", reqKey);
        this.mTransferableDeviceInfo.UniqueID = uniqueId;
        this.mTransferableDeviceInfo.Serial = sn;
        this.mTransferableDeviceInfo.LicenseGUID = licenseGuid;
        this.mTransferableDeviceInfo.PID = pid;
        this.mTransferableDeviceInfo.VID = vid;
        this.mTransferableDeviceInfo.TransferType = transferType;
        this.mTransferableDeviceInfo.SalesItemSubID = salesItemSubId;
    }

    @Override
    public String processResponseBody(String responseJSONString)
            throws JSONException, ResponseDecodingException, ServiceErrorException,
            UnsupportedEncodingException, IOException {
        String responseCode;
        // the raw body carries AuthKey and SuperKey, so only its length is logged
        TmmsLogger2.debugTagged(TAG, "ExtTransferLicense response length is "
                + (responseJSONString == null ? 0 : responseJSONString.length()));

        ProtocolJsonParser.ExtTransferLicenseResponse
                response = ProtocolJsonParser.parseResponse(
                ProtocolJsonParser.ExtTransferLicenseResponse.class, responseJSONString);

        TmmsLogger2.debugTagged(TAG, "ExtTransferLicense response is "
                + response.toString());

        responseCode = response.responseCode;

        TmmsLogger2.debugTagged(TAG, response.toString());

        //Success
        if (responseCode.equals("0")) {
            final Context context = serviceDelegate.getApplicationContext();
            final NetworkJobManager njm = NetworkJobManager
                    .getInstance(context);

            // The status is built from the reply's BizType, ExpireDate and AutoRenew, with the
            // response code "0" as its status value. The same object is stored in preferences and
            // returned to the caller.
            NetworkJobManager.LicenseInformation status = new NetworkJobManager.LicenseInformation(
                    responseCode, response.BizType,
                    response.ExpireDate, response.AutoRenew);
            serviceDelegate.prefHelper.setLicenseStatus(status);
            serviceDelegate.prefHelper.setHashedAccount(response.AccountID);
            njm.setSuperKey(response.SuperKey);

            String pid = response.UpdatedPID;
            String vid = response.UpdatedVID;

            // The current PID and VID are read before anything updates them, so the comparison
            // with UpdatedPID and UpdatedVID reflects the values in effect before this transfer.
            final String oldPID = njm.pid();
            String oldVID = VidTracker.getVid();

            // onPidOrVidChange runs only when at least one identifier differs. Its last argument
            // says whether the PID itself changed; for example, it is false when only the VID
            // moved.
            if (ServiceUtil.pidOrVidChange(oldPID, oldVID, pid, vid)) {
                ServiceUtil.onPidOrVidChange(pid, vid, njm, context,
                        ServiceUtil.pidChange(oldPID, pid));
            }

            // An empty or missing AuthKey in the reply leaves the current auth key in place.
            if (!TextUtils.isEmpty(response.AuthKey)) {
                njm.updateAuthKey(response.AuthKey);
            }
            // The license refresh is started only after the returned auth key, if any, has been
            // applied.
            njm.startGetLicense(true, false);

            JobResult<NetworkJobManager.LicenseInformation> result = new JobResult<>();
            result.result = status;

            // The caller gets the same status object that was saved to preferences, and the job is
            // then removed from the store.
            onSuccess(result);
            serviceDelegate.jobStore.deleteJob(jobID);

            TmmsLogger2.debugTagged(TAG, "finished ExtTransferLicenseRequest");
        } else {
            final StringBuilder msg = new StringBuilder("ExtTransferLicenseRequest error! ")
                    .append(responseCode).append(" ");
            final int code = SharedHelpers.d(msg, response.responseError, TAG, responseCode);

            if (code != 95000507) {
                // error 95000507 is not raised as a failure
                throw new ServiceErrorException(code);
            }
        }
        // The code string is returned on success and for the one error code that is not raised.
        return responseCode;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = serviceDelegate.prefHelper.authKey();
        String hashedAccount = serviceDelegate.prefHelper.hashedAccount();

        // A null or empty auth key or hashed account stops the request with service error 1010
        // before any label is built.
        if ((TextUtils.isEmpty(authKey) || TextUtils.isEmpty(hashedAccount))) {

            TmmsLogger2.errorTagged(TAG,
                    "No authKey or accountID to ExtGetTransferLicenseListRequest!");

            throw new ServiceErrorException(1010);
        }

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

        // Each TransferableDeviceInfo field becomes one TransfereeInfo_ label, with Serial sent as
        // TransfereeInfo_SN.
        if (mTransferableDeviceInfo != null) {
            requestLabels.put("TransfereeInfo_UniqueID", mTransferableDeviceInfo.UniqueID);
            requestLabels.put("TransfereeInfo_SN", mTransferableDeviceInfo.Serial);
            requestLabels.put("TransfereeInfo_LicenseGUID", mTransferableDeviceInfo.LicenseGUID);
            requestLabels.put("TransfereeInfo_PID", mTransferableDeviceInfo.PID);
            requestLabels.put("TransfereeInfo_VID", mTransferableDeviceInfo.VID);
            requestLabels.put("TransfereeInfo_TransferType",
                    mTransferableDeviceInfo.TransferType);
            requestLabels.put("TransfereeInfo_SalesItemSubID",
                    mTransferableDeviceInfo.SalesItemSubID);
        }

        // ProjectCode is added after the transferee block, and the request string is produced from
        // all labels together with this class.
        requestLabels.put("ProjectCode", getProjectCode());

        String requestString = ProtocolJsonParser.genRequest(this.getClass(), requestLabels);
        TmmsLogger2.debugTagged(TAG,"ExtTransferLicenseRequest is send!");

        return requestString;
    }
}
