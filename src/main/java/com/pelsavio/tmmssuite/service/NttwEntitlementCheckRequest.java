/*
 * HTTP GET job that runs the entitlement check against the EC server, records the returned RET
 * code on the account, and chooses which notification, popup and follow-up scheduling to do.
 * processResponseBody handles a parsed reply. Failures reach handleRecoverableError, which re-arms
 * an alarm broadcast up to NUMBER_OF_EC_RETRY times, 30 seconds apart, before handing over to
 * handleUnRecoverableError. afterExecution then asks ScheduleECBroadcastReceiver for the next
 * periodic check once the job has succeeded, may not retry, or has run out of retries. A handled
 * reply and a final failure both delete the job from the job store.
 */
package com.pelsavio.tmmssuite.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import app.popup.IniResult;

import app.error.ErrorPopupData;
import app.error.ErrorPopupHolder;
import app.icon.ForegroundNotifier;
import app.icon.FraudScamReminderMgr;
import app.main.SupportUtils;
import app.popup.PopupResultParser;
import app.util.LogHelper;
import billing.AccountStore;
import billing.LicenseUtils;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.oem.nttw.ec.ScheduleECBroadcastReceiver;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.Date;

public class NttwEntitlementCheckRequest extends HTTPGetJob {
    public final static String LOG_TAG = ServiceConfig.makeLogTag(NttwEntitlementCheckRequest.class);

    /** Number of retries after EC failed (doesn't include the first try). */
    private static final int NUMBER_OF_EC_RETRY = 5;
    /**
     * Counted down in handleRecoverableError. It becomes -1 on the sixth failure, which is where
     * retrying stops.
     */
    private int retryCount = NUMBER_OF_EC_RETRY;

    private final static long EC_RETRY_INTERVAL_MS = 30000;

    public final static String EXTRA_EC_JOB_ID = "ec_job_id";

    /**
     * Set only at the very end of processResponseBody, so it stays false if any exception was
     * thrown there.
     */
    private boolean isSuccess = false;
    
    /**
     * Returns false only for null data, which the caller turns into error 1008. With RET 200
     * inside the grace period, the main service is sent ec_error; otherwise the foreground
     * notification is cancelled. Either way the EC error notification is shown.
     */
    private boolean sendErrorNotification(ErrorPopupData errPopupData, int result) {
        if (errPopupData == null) {
            Log.e(LOG_TAG, "sendErrorNotification() - errPopupData is null");
            return false;
        }
        ErrorPopupHolder errHolder = ErrorPopupHolder.getInstance();
        synchronized (errHolder) {
            errHolder.popupData = errPopupData;
        }

        AccountStore accountStore = new AccountStore(getServiceDelegate());

        if (result == 200 && !accountStore.isGracePeriodExpired()) {
            MainService.startMainServiceWithExtra(getServiceDelegate(),
                    "set", "ec_error");
        }
        else{
            ForegroundNotifier.cancelNotification(getServiceDelegate());
        }
        SupportUtils.showEcErrorNotification(getServiceDelegate(), errPopupData);
        return true;
    }

    @Override
    public void handleUnRecoverableError(int errorCode) {
        Log.w(LOG_TAG, "handling unrecoverable error for job " + this.jobID);

        // Only these three codes produce a user-facing message; 1012 is the code
        // processResponseBody throws for an unparseable body. Every code still broadcasts the
        // error and deletes the job.
        if (errorCode == 1009
                || errorCode == 1001
                || errorCode == 1012) {
            AccountStore accountStore = new AccountStore(getServiceDelegate());

            // Texts are picked in order: a stored RET of 999 wins, then an expired grace period,
            // else the in-grace network error text.
            if(accountStore.isNetworkErrorActive()) {
                int notificationString = R.string.nttw_ec_network_error_grace_period_notification_title;
                int descriptionString = R.string.nttw_ec_network_error_grace_period_popup_description;
                if (accountStore.getRetCode() == 999) {
                    notificationString = R.string.nttw_ec_status999_title;
                    descriptionString = R.string.nttw_ec_status999_description;
                } else if (accountStore.isGracePeriodExpired()) { // grace period expired
                    notificationString = R.string.nttw_ec_network_error_after_grace_period_notification_title;
                    descriptionString = R.string.nttw_ec_network_error_after_grace_period_popup_description;
                }
                ErrorPopupData errorPopupData = new ErrorPopupData();
                errorPopupData.notificationTitle = serviceDelegate.getString(R.string.nttw_notification_title);
                errorPopupData.title = serviceDelegate.getString(notificationString);
                errorPopupData.description = serviceDelegate.getString(descriptionString);
                ErrorPopupHolder errHolder = ErrorPopupHolder.getInstance();
                synchronized (errHolder) {
                    errHolder.popupData = errorPopupData;
                }
                ForegroundNotifier.cancelNotification(serviceDelegate);
                SupportUtils.showEcErrorNotification(serviceDelegate, errorPopupData);
            }

            // Runs whether or not the network error notification was shown.
            if (accountStore.isLicenseCheckNeeded()) {
                LicenseUtils.checkLicense(getServiceDelegate());
            }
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
            Log.e(LOG_TAG, "processResponseBody() - Failed to parse response body");
            throw new ServiceErrorException(1012);
        }

        final AccountStore accountStore = new AccountStore(getServiceDelegate());
        Date lastCheckDate = new Date();

        IniResult iniResult = parser.iniResult;
        int ret = iniResult.b;
        Log.d(LOG_TAG, "processResponseBody() - EC RET=" + ret);

        // RET 201, 500 and 501 only update the check date and leave the stored result as it was.
        // Every other RET, errors included, overwrites it through recordResult.
        if (ret == 201 || ret == 500 || ret == 501) {
            // just keep the previous result
            accountStore.recordKeepPrevious(lastCheckDate);
            Log.d(LOG_TAG, "processResponseBody() - Keep previous EC result.");
        } else {
            int errorCode = iniResult.d;
            if (ret == 200) {
                accountStore.recordSuccess(lastCheckDate);
                // For RET 200 with the popup flag 1, -1 is stored as the error code in place of
                // the server's iniResult.d.
                if (iniResult.c == 1) {
                    errorCode = -1;
                    Log.d(LOG_TAG, LogHelper.buildMessage("Got RET 200 EOS!: RET=", ret, ", POPUP=").append(iniResult.c).toString());
                }
            }
            accountStore.recordResult(lastCheckDate, ret, errorCode);
        }

        if (accountStore.isLicenseCheckNeeded()) {
            LicenseUtils.checkLicense(getServiceDelegate());
        }

        // no popup to show
        if (iniResult.c == 0) {
            // With no popup, RET 200 inside the grace period clears the notification and sends
            // ec_success. In every no-popup case the held popup data is cleared.
            if (ret == 200 && !accountStore.isGracePeriodExpired()) {
                SupportUtils.cancelNotification(getServiceDelegate());
                MainService.startMainServiceWithExtra(getServiceDelegate(),
                        "set", "ec_success");
            }
            ErrorPopupHolder.getInstance().clear();
        } else {
            ErrorPopupHolder errHolder = ErrorPopupHolder.getInstance();
            synchronized (errHolder) {
                // Stored even when null; sendErrorNotification rejects a null value right after.
                errHolder.popupData = parser.popupInfo;
            }
            if(!sendErrorNotification(parser.popupInfo, ret)) {
                Log.e(LOG_TAG, "processResponseBody() - Failed to send error notification for Registration");
                // A set popup flag with no parsed popup data fails the job with 1008, after the
                // result has already been recorded above.
                throw new ServiceErrorException(1008);
            }
        }

        // Reached only when nothing above threw. It reports the RET through onSuccess and removes
        // the job.
        sendECResultViaBroadcast(ret);

        isSuccess = true;

        FraudScamReminderMgr.checkReminders();

        return "";
    }

    /**
     * The three literal strings are the job tag and its success and error tags; marking of request
     * execute times is turned off for this job.
     */
    public NttwEntitlementCheckRequest(Boolean retryOnFailure,
                                   String jobUrl, String jobName) {
        super(retryOnFailure, true, true, "com.pelsavio.tmmssuite.start.NttwEntitlementCheckRequest",
                "com.pelsavio.tmmssuite.start.NttwEntitlementCheckRequest.succ", "com.pelsavio.tmmssuite.start.NttwEntitlementCheckRequest.erro",
                jobUrl, jobName);
        setMarkRequestExecuteTimes(false);
    }
    
    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means each retry replaces any pending retry alarm
     * and its job id extra. RTC_WAKEUP fires on wall-clock time even while the device sleeps; a
     * delay of 30000 fires 30 seconds from now.
     */
    private void scheduleRetryJobAction(long delayTime) {
        Log.d(LOG_TAG, "Sending scheduleJob after " + delayTime);
        Intent intent = new Intent("com.pelsavio.job.ntt.ec.retry");
        intent.putExtra(EXTRA_EC_JOB_ID, jobID);

        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(serviceDelegate.getApplicationContext(), 0, intent, flag);
        serviceDelegate.am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayTime, retryPendingIntent);
    }

    private void sendECResultViaBroadcast(int result) {
        JobResult jobResult = new JobResult();
        jobResult.result = result;
        onSuccess(jobResult);

        serviceDelegate.jobStore.deleteJob(this.jobID);
    }

    /**
     * The explicit class means only ScheduleECBroadcastReceiver gets the request to schedule the
     * next check.
     */
    private void setScheduleJobAction() {
        Log.d(LOG_TAG, "EC finishes. Sending new scheduleJob");

        Context context = this.getServiceDelegate().getApplicationContext();
        Intent newScheduleJobIntent = new Intent("com.pelsavio.tmmssuite.SET_NEW_SCHEDULE_EC");
        newScheduleJobIntent.setClass(context, ScheduleECBroadcastReceiver.class);
        context.sendBroadcast(newScheduleJobIntent);
    }

    @Override
    public void afterExecution() {
        super.afterExecution();

        // While a retry is pending, isSuccess is false and retryCount is still 0 or more, so no
        // new schedule is sent; the next check is scheduled only once this job is finished for
        // good.
        if (isSuccess || !isRetryWhenPossible || retryCount<0) {
            setScheduleJobAction();
            Log.d(LOG_TAG, "EntitlementCheckRequest setScheduleJobAction");
        }
    }

    @Override
    public void handleRecoverableError(int errorCode) {
        Log.w(LOG_TAG, "handling recoverable error for job " + this.jobID);

        // Jobs created without retry go straight to the unrecoverable path.
        if (!isRetryWhenPossible) {
            Log.w(LOG_TAG, "Not allowing retry for this job " + this.jobID);
            handleUnRecoverableError(errorCode);
            return;
        }

        // A cancelled job is dropped silently: no error broadcast, no job deletion and no retry
        // alarm.
        if (serviceDelegate.jobStore.isCancelJob(this.jobID)) {
            Log.w(LOG_TAG, "Cancel job " + this.jobID + " when handling recoverable error");
            return;
        }
        
        // The first failure leaves 4 and schedules a retry; the sixth makes it -1 and ends in
        // handleUnRecoverableError.
        this.retryCount--;
        if(this.retryCount<0){
            Log.d(LOG_TAG, "Stop to retry EC. call handleUnRecoverableError()");
            handleUnRecoverableError(errorCode);
            return;
        }
        // The job is marked as waiting before the alarm is set, so the store reflects the pending
        // retry.
        serviceDelegate.jobStore.updateMemoryJobStatus(this.jobID, "status_waitretry");
        Log.d(LOG_TAG, "Scheduling to retry EC. Remaining retry count = " + retryCount);
        scheduleRetryJobAction(EC_RETRY_INTERVAL_MS);
    }

}
