/*
 * Sends a purchase receipt to the SetLicense endpoint and applies the reply to the stored license
 * state. genRequestString first checks that an auth key, a hashed account and a subscription key
 * are stored. It then packs account, device and purchase fields into a map, which
 * ProtocolJsonParser turns into the request. processResponseBody parses the reply: a zero code
 * saves the license fields and starts a license fetch, and three duplicate-order codes complete
 * the job without saving license fields. Other codes post a failure event, and the two error
 * handlers post that same event, so billing listeners hear of those outcomes by transaction ID.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.TrackerUtils;

import java.util.HashMap;

import org.json.JSONException;

import billing.BillingHelper;

import app.coroutine.IntroPricePopChecker;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

import app.core.CoroutineJobs;
import app.core.EventBus;

import billing.LicenseUtils;

import com.google.gson.internal.bind.ObjectsUtil;

import app.util.LogHelper;

public class SetLicenseRequest extends UniAPI {
    public static final String TAG = ServiceConfig.makeLogTag(SetLicenseRequest.class);
    private String transactionID;
    private int transactionCategory;
    private String subkey;
    private String productID, transactionType, receiptData;

    /**
     * needRealDID is passed as the first flag and its negation as the second, so exactly one of
     * the two is set. The three strings are the start, success and error action names, and the URL
     * is built from the uniform API base URL and the SetLicense name.
     */
    public SetLicenseRequest(Boolean needRealDID, String sub, String transactionID, Integer category, String productID, String transactionType, String receiptData, String pid) {
        super(needRealDID, !needRealDID,
                true,
                "com.pelsavio.tmmssuite.start.SetLicenseRequest",
                "com.pelsavio.tmmssuite.SetLicenseRequest.succ",
                "com.pelsavio.tmmssuite.SetLicenseRequest.erro",
                LogHelper.buildUrl(new StringBuilder(), ServiceConfig.HTTP_UNI_URL, "SetLicense"), pid);

        this.transactionID = transactionID;

        // category is unboxed into an int field, so a null Integer throws NullPointerException
        // while the object is being built.
        this.transactionCategory = category;

        this.subkey = sub;

        this.productID = productID;

        this.transactionType = transactionType;

        this.receiptData = receiptData;
    }

    @Override
    public String genRequestString() throws JSONException, ServiceErrorException {
        String authKey = this.serviceDelegate.prefHelper.authKey();
        String accountID = this.serviceDelegate.prefHelper.hashedAccount();
        // Both stored credentials must be non-empty. If either is missing, the request is aborted
        // with service error 1010 before any field is collected.
        if (authKey.equals("") || accountID.equals("")) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID or sub equeals -1 to set license!");
            throw new ServiceErrorException(1010);
        }
        // A null or empty subscription key fails the same way with 1010, so every request that
        // gets past this point carries a SUB value.
        if (subkey == null || "".equals(subkey)) {
            TmmsLogger2.errorTagged(TAG, "No authKey or accountID or sub equeals -1 to set license!");
            throw new ServiceErrorException(1010);
        }
        ensureRealAccountMode(false);
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("AccountID", accountID);
        data.put("AuthKey", authKey);
        data.put("PID", this.serviceDelegate.prefHelper.pid());
        data.put("VID", ServiceConfig.getVID(serviceDelegate));
        data.put("SUB", String.valueOf(subkey));
        data.put("UniqueID", this.serviceDelegate.prefHelper.uid());
        data.put("Locale", this.serviceDelegate.prefHelper.locale());
        data.put("APPVER", ObjectsUtil.getAppVersion());
        data.put("TransactionID", transactionID);
        data.put("TransactionCategory", String.valueOf(transactionCategory));
        data.put("IAPAccount", getGoogleAccount());
        data.put("AdditionalData_PackageName", this.serviceDelegate.getApplicationContext().getPackageName());
        data.put("AdditionalData_ProductID", productID);
        data.put("AdditionalData_TransactionType", transactionType);
        data.put("AdditionalData_Platform", "Android");
        data.put("AdditionalData_ReceiptData", receiptData);
        data.put("AdditionalData_UserID", "");

        data.put("ProjectCode", getProjectCode());
        String request = ProtocolJsonParser.genRequest(this.getClass(), data);
        TmmsLogger2.debugTagged(TAG, "Set license request is send!");


        return request;
    }

    @Override
    public String processResponseBody(String body) throws ResponseDecodingException, ServiceErrorException {
        ProtocolJsonParser.SetLicenseResponse resp = ProtocolJsonParser.parseResponse(ProtocolJsonParser.SetLicenseResponse.class, body);

        String respCode = resp.responseCode;

        TmmsLogger2.debugTagged(TAG, resp.toString());

        // code starts at -1 and stays there when responseCode is not a number. An unparsable reply
        // therefore falls into the generic failure branch and ends with ServiceErrorException(-1).
        int code = -1;
        try {
            code = Integer.parseInt(respCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code == 0) {
            // successful
            NetworkJobManager.LicenseInformation info = new NetworkJobManager.LicenseInformation(resp.LicenseStatus,
                    resp.BizType,
                    resp.ExpireDate,
                    resp.AutoRenew,
                    transactionID);

            // The returned status, business type, expiry, auto-renew flag and this transaction ID
            // are persisted before onSuccess delivers the same object.
            this.serviceDelegate.prefHelper.setLicenseStatus(info);

            JobResult<NetworkJobManager.LicenseInformation> jobResult = new JobResult<NetworkJobManager.LicenseInformation>();
            jobResult.result = info;
            jobResult.jobID = jobID;

            // A successful purchase clears the EOL and EOS flags. It also stores the transferable
            // flag, auth key, PID, VID, grace-period end, premium-service flag and plan ID from
            // the reply.
            this.serviceDelegate.prefHelper.setEOL(false);
            this.serviceDelegate.prefHelper.setEOS(false);
            this.serviceDelegate.prefHelper.setIsTranserable(resp.IsTransferable);
            this.serviceDelegate.prefHelper.updateAuthKey(resp.UpdatedAuthKey);
            this.serviceDelegate.prefHelper.setPID(resp.UpdatedPID);
            this.serviceDelegate.getApplicationContext();
            TrackerUtils.setVid(resp.UpdatedVID);
            this.serviceDelegate.prefHelper.setGracePeriodEndDate(resp.GracePeriodEndDate);
            this.serviceDelegate.prefHelper.setHaveLDPPremiumService(resp.PremiumService);
            this.serviceDelegate.prefHelper.setSubscriptionPlanID(resp.SubscriptionPlanID);
            // A license fetch is started after the reply is stored, and the job is only deleted
            // after onSuccess and the success event.
            NetworkJobManager.getInstance(this.serviceDelegate.getApplicationContext()).startGetLicense(true, false);

            this.onSuccess(jobResult);
            EventBus eventBus = CoroutineJobs.getEventBus();
            EventBus.postOnIo(eventBus, new BillingSetLicenseSuccessEvent(transactionID));

            TmmsLogger2.debugTagged(TAG, "finished setlicense");
            {
                this.serviceDelegate.jobStore.deleteJob(this.jobID);
            }
            TelemetryCollectionManager.activationIAP();
        } else if (code == 98000009 || code == 98000023 || code == 95000626) {
            // the same google order has been used to set license before.
            TmmsLogger2.errorTagged(TAG, "Set license failed due to duplicate google order: " + transactionID);


            // For codes 98000009, 98000023 and 95000626 the result carries only the transaction
            // ID, with empty license fields, and nothing is written to preferences. The job still
            // ends as a success: a license fetch, the success event and deletion of the job all
            // follow.
            NetworkJobManager.LicenseInformation info = new NetworkJobManager.LicenseInformation("",
                    "",
                    "",
                    "",
                    transactionID);

            JobResult<NetworkJobManager.LicenseInformation> jobResult = new JobResult<NetworkJobManager.LicenseInformation>();
            jobResult.result = info;
            jobResult.jobID = jobID;
            NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).startGetLicense(true, false);

            this.onSuccess(jobResult);
            EventBus eventBus = CoroutineJobs.getEventBus();
            EventBus.postOnIo(eventBus, new BillingSetLicenseSuccessEvent(transactionID));

            {
                this.serviceDelegate.jobStore.deleteJob(this.jobID);
            }
        } else {
            // Every other code, including -1 from a failed parse, posts a failure event that
            // carries the code, the error text, the job ID and the receipt.
            TmmsLogger2.errorTagged(TAG, "Set license error! " + respCode + " " + resp.responseError);

            EventBus eventBus = CoroutineJobs.getEventBus();

            EventBus.postOnIo(eventBus, new BillingSetLicenseFailedEvent(transactionID, respCode, resp.responseError, jobID, receiptData));
            // Only 95000507 avoids the throw, so that code, like the two success branches,
            // continues to the billing refresh below.
            if (code != 95000507)
                throw new ServiceErrorException(code);
        }
        // This is reached only when nothing was thrown. After the billing refresh, the intro-price
        // notification is cancelled if the license is still not valid.
        BillingHelper.refresh();
        if (!LicenseUtils.isLicenseValid(AppGlobals.appContext)) {
            IntroPricePopChecker.INSTANCE.cancelNotification();
        }
        return respCode;
    }

    @Override
    public void handleRecoverableError(int errCode) {
        // UniAPI's own handling runs first. Then billing listeners get a failure event with
        // errCode as its code and no error text.
        TmmsLogger2.warnTagged(TAG, "handling unrecoverable error for job " + this.jobID + ", code:" + errCode);
        super.handleRecoverableError(errCode);
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new BillingSetLicenseFailedEvent(transactionID, String.valueOf(errCode), null, jobID, receiptData));
    }

    @Override
    public void handleUnRecoverableError(final int errCode) {
        TmmsLogger2.warnTagged(TAG, "handling unrecoverable error for job " + this.jobID + ", code:" + errCode);

        // The error broadcast carries errCode as its result. The failure event is posted and the
        // job is deleted from jobStore afterwards.
        JobResult<Integer> jobResult = new JobResult<Integer>();
        jobResult.result = errCode;
        jobResult.jobID = jobID;
        sendErrorBroadCast(jobResult);
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new BillingSetLicenseFailedEvent(transactionID, String.valueOf(errCode), null, jobID, receiptData));
        this.serviceDelegate.jobStore.deleteJob(this.jobID);
    }
}
