/*
 * HTTP GET job for one-time registration with the EC server. processResponseBody parses the reply,
 * records the RET code on the account, and marks registration finished on RET 200 or 204. It then
 * shows or clears the error popup, reports the RET through onSuccess, and asks
 * ScheduleECBroadcastReceiver to start periodic entitlement checks. This class overrides only the
 * unrecoverable path, which shows one fixed error text for three codes and always broadcasts the
 * error and deletes the job.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Intent;
import android.util.Log;

import app.popup.IniResult;

import app.error.ErrorPopupData;
import app.error.ErrorPopupHolder;
import app.icon.ForegroundNotifier;
import app.main.SupportUtils;
import app.popup.PopupResultParser;
import app.util.LogHelper;
import billing.AccountStore;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.oem.nttw.ec.ScheduleECBroadcastReceiver;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Date;

public class NttwRegistrationRequest extends HTTPGetJob {
    public final static String TAG = ServiceConfig.makeLogTag(NttwRegistrationRequest.class);
    public NttwRegistrationRequest(Boolean retryOnFailure, String jobUrl, String jobName) {
        super(retryOnFailure, true,true, "com.pelsavio.tmmssuite.start.NttwRegistrationRequest",
                "com.pelsavio.tmmssuite.start.NttwRegistrationRequest.succ", "com.pelsavio.tmmssuite.start.NttwRegistrationRequest.erro",
                jobUrl, jobName);
        Log.i(TAG, "NttwRegistrationRequest with url : " + jobUrl);
    }

    /**
     * Reports the RET code as the job's success result, then removes the job from the store.
     */
    private void sendECResultViaBroadcast(int result) {
        JobResult jobResult = new JobResult();
        jobResult.result = result;
        onSuccess(jobResult);

        serviceDelegate.jobStore.deleteJob(this.jobID);
    }

    /**
     * Returns false only for null data. Unlike the entitlement-check version, it does not write
     * ErrorPopupHolder itself, because processResponseBody does that before calling it.
     */
    private boolean sendErrorNotification(ErrorPopupData errPopupData, int result) {
        if (errPopupData == null) {
            Log.e(TAG, "errPopupData is null");
            return false;
        }
        AccountStore accountStore = new AccountStore(getServiceDelegate());

        if (result == 200 && !accountStore.isGracePeriodExpired()) {
            MainService.startMainServiceWithExtra(getServiceDelegate(),
                    "set", "registration_error");
        }
        else{
            ForegroundNotifier.cancelNotification(getServiceDelegate());
        }
        SupportUtils.showEcErrorNotification(getServiceDelegate(), errPopupData);
        return true;
    }

    @Override
    public void handleUnRecoverableError(int errorCode) {
        Log.w(TAG, "handling unrecoverable error for job " + this.jobID);

        // 1009, 1001 and 1012 (the code thrown for an unparseable body) all show the status-999
        // texts, regardless of stored account state.
        if (errorCode == 1009
                || errorCode == 1001
                || errorCode == 1012) {
            ErrorPopupData errorPopupData = new ErrorPopupData();
            errorPopupData.title = serviceDelegate.getString(R.string.nttw_ec_status999_title);
            errorPopupData.notificationTitle = serviceDelegate.getString(R.string.nttw_notification_title);
            errorPopupData.description = serviceDelegate.getString(R.string.nttw_ec_status999_description);
            ErrorPopupHolder errHolder = ErrorPopupHolder.getInstance();
            synchronized (errHolder) {
                errHolder.popupData = errorPopupData;
            }
            ForegroundNotifier.cancelNotification(serviceDelegate);
            SupportUtils.showEcErrorNotification(serviceDelegate, errorPopupData);
        }

        sendErrorBroadCast(errorCode);

        serviceDelegate.jobStore.deleteJob(this.jobID);
    }

    @Override
    public String processResponseBody(String responseBody)
            throws ServiceErrorException {
        Log.d(TAG, "processResponseBody raw: " + responseBody);

        PopupResultParser parser = new PopupResultParser(responseBody);
        if (!parser.parseResult()) {
            Log.e(TAG, "processResponseBody() - Failed to parse response body");
            throw new ServiceErrorException(1012);
        }

        final AccountStore accountStore = new AccountStore(getServiceDelegate());
        Date lastCheckDate = new Date();

        IniResult iniResult = parser.iniResult;
        int ret = iniResult.b;
        Log.d(TAG, "processResponseBody() - EC RET=" + ret);

        // As in the entitlement check, these RETs refresh only the check date and keep the stored
        // result.
        if (ret == 201 || ret == 500 || ret == 501) {
            // just keep the previous result
            accountStore.recordKeepPrevious(lastCheckDate);
            Log.d(TAG, "processResponseBody() - Keep previous EC result.");
        } else {
            int errorCode = iniResult.d;
            if (ret == 200) {
                accountStore.recordSuccess(lastCheckDate);
                // RET 200 and 204 both mark registration finished; any other RET leaves it
                // unfinished.
                NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).setFinishRegister(true);
                if (iniResult.c == 1) {
                    // A success that still carries a popup stores -1 instead of the server's error
                    // code.
                    errorCode = -1;
                    Log.d(TAG, LogHelper.buildMessage("Got RET 200 EOS!: RET=", ret, ", POPUP=").append(iniResult.c).toString());
                }
            }
            else if(ret == 204){
                NetworkJobManager.getInstance(serviceDelegate.getApplicationContext()).setFinishRegister(true);
            }
            accountStore.recordResult(lastCheckDate, ret, errorCode);
        }

        // no popup to show
        if (iniResult.c == 0) {
            // RET 200 inside the grace period clears the notification and sends
            // registration_success to the main service.
            if (ret == 200 && !accountStore.isGracePeriodExpired()) {
                SupportUtils.cancelNotification(getServiceDelegate());
                MainService.startMainServiceWithExtra(getServiceDelegate(),
                        "set", "registration_success");
            }
            ErrorPopupHolder.getInstance().clear();
        } else {
            ErrorPopupHolder errHolder = ErrorPopupHolder.getInstance();
            synchronized (errHolder) {
                errHolder.popupData = parser.popupInfo;
            }
            // A set popup flag without parsed popup data fails the job with 1008.
            if (!sendErrorNotification(parser.popupInfo, ret)) {
                Log.e(TAG, "processResponseBody() - Failed to send error notification for Registration");
                throw new ServiceErrorException(1008);
            }
        }

        sendECResultViaBroadcast(ret);

        Log.d(TAG, "Registration finished, scheduling new EC");
        // Sent only after a reply was fully handled; any exception above skips it, so periodic
        // checks are not scheduled from a failed registration reply.
        Intent newScheduleJobIntent = new Intent("com.pelsavio.tmmssuite.SET_NEW_SCHEDULE_EC");
        newScheduleJobIntent.setClass(getServiceDelegate(), ScheduleECBroadcastReceiver.class);
        getServiceDelegate().sendBroadcast(newScheduleJobIntent);

        return "";
    }

    @Override
    public void execute() {
        super.execute();
    }
}
