package com.pelsavio.tmmssuite.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import events.UpdateTask;
import app.sso.ErrorCodeInfo;

import headers.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Base class for all jobs.
 * All the jobs run under single thread managed in an instance of type NetworkCommunicationService
 */
public abstract class NetworkBaseJob implements Runnable {

    private final static String TAG = ServiceConfig.makeLogTag(NetworkBaseJob.class);
    private static final int NETWORK_BASE_REQUEST_CODE = 1;

    /**
     * The request code starts at 1 and only grows, by one per failed alarm set; it is shared by
     * every job in the process, so all retries reuse one PendingIntent until a failure bumps it.
     */
    private static int requestCode = NETWORK_BASE_REQUEST_CODE;

    public static void scheduleJob(long delay, AlarmManager am,
                                   Context context) {
        TmmsLogger2
                .debugTagged(TAG, "Sending scheduleJob after " + delay);
        Intent intent = new Intent(
                "com.pelsavio.job.retry");
        // Adding the package name as category keeps the retry broadcast tied to this application's
        // receiver.
        intent.addCategory(context.getPackageName());

        int flag;
        // From API 23 the PendingIntent is made immutable; FLAG_UPDATE_CURRENT keeps a single
        // pending retry intent for this request code and refreshes its extras instead of stacking
        // duplicates.
        if (Build.VERSION.SDK_INT >= 23) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pi = PendingIntent
                .getBroadcast(context, requestCode, intent, flag);

        try {
            // The trigger time is wall-clock based, so delay 30000 fires about thirty seconds from
            // now and wakes the device if it is asleep.
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
        } catch (IllegalStateException e) {
            TmmsLogger2.errorTagged(TAG, "scheduleJob failed : " + e.getMessage() + " , with requestCode " + requestCode);
            // Each IllegalStateException moves to the next request code and tries again, so the
            // alarm lands on a fresh PendingIntent; the bounds stop the recursion once the code
            // would pass Integer.MAX_VALUE or go non-positive.
            if (requestCode < Integer.MAX_VALUE && requestCode > 0) {
                requestCode = requestCode + 1;
                scheduleJob(delay, am, context);
            }
        }
    }

    public void unLockJobWake() {
        NetworkCommunicationService.releaseWakeLock();
    }

    protected List<ExecutionDelegate> delegateList;
    // The service which process the job
    protected NetworkCommunicationService serviceDelegate = null;

    // Intent for starting the job
    protected String startJobIntentAction = null;
    // Intent for sending message back when task succeeds
    protected String onSuccessIntentAction = null;
    // Intent for sending message back when task fails
    protected String onErrorIntentAction = null;
    // Is this job retry when possible (host resolve error, is ok, but the
    // service receive service error, is not)
    protected boolean isRetryWhenPossible = true;
    // Is this job sending error intent back
    protected boolean isSendErrorIntent = true;
    // Is this job sending success intent back
    protected boolean isSendSuccessIntent = true;
    // Set of recoverable error set for handling exception
    protected Set<Integer> recoverableErrorSet = null;

    // ID for this job, which is used to do clean up afterwards
    protected String jobID = null;
    // URL related to this job
    protected String jobURL = null;

    // Reqest builder to build the request for sending to server
    protected HttpRequestBuilder requestBuilder;

    public String getJobID() {
        return jobID;
    }

    public String getOnErrorIntentAction() {
        return onErrorIntentAction;
    }

    public String getOnSuccessIntentAction() {
        return onSuccessIntentAction;
    }

    public NetworkCommunicationService getServiceDelegate() {
        return serviceDelegate;
    }

    public String getStartJobIntentAction() {
        return startJobIntentAction;
    }

    /**
     * A recoverable error turns into an unrecoverable one when retries are off; otherwise
     * listeners are told, and the job is marked waiting and rescheduled after the shared backoff
     * unless it was cancelled.
     */
    public void handleRecoverableError(int errorCode) {
        TmmsLogger2.warnTagged(TAG, "handling recoverable error for job " + jobID);
        if (!isRetryWhenPossible) {
            TmmsLogger2.warnTagged(TAG, "Not allowing retry for this job " + jobID);
            handleUnRecoverableError(errorCode);
        } else {
            handleSignInRequestError(errorCode);
            if (isSendErrorIntent)
                sendErrorBroadCast(errorCode);
            // Cancellation is checked after the error broadcast, so a cancelled job still reports
            // the error but never gets a retry alarm.
            if (serviceDelegate.jobStore.isCancelJob(jobID)) {
                TmmsLogger2.warnTagged(TAG, "Cancel job " + jobID + " when handling recoverable error");
                return;
            }
            serviceDelegate.jobStore.updateMemoryJobStatus(jobID, "status_waitretry");
            long backOffTime = NetworkJobManager.getBackoffMs();
            scheduleJob(backOffTime, serviceDelegate.am, serviceDelegate.getApplicationContext());
        }
    }

    /**
     * The job record is deleted only after the error is broadcast, since the broadcast path reads
     * the job store to see whether the job was cancelled.
     */
    public void handleUnRecoverableError(int errorCode) {
        TmmsLogger2.warnTagged(TAG,"handling unrecoverable error for job " + jobID);
        sendErrorBroadCast(errorCode);
        handleSignInRequestError(errorCode);
        // Cleanup the job trace after sending the broadcast
        serviceDelegate.jobStore.deleteJob(jobID);
    }

    public boolean isRetryWhenPossible() {
        return isRetryWhenPossible;
    }

    public boolean isSendErrorIntent() {
        return isSendErrorIntent;
    }

    public boolean isSendSuccessIntent() {
        return isSendSuccessIntent;
    }

    /**
     * The result is stamped with this job's ID even when nothing is broadcast; a null success
     * action or service skips sending quietly.
     */
    public void onSuccess(JobResult<?> result) {
        TmmsLogger2.debugTagged(TAG, "send success to UI");
        result.jobID = this.jobID;
        if (onSuccessIntentAction != null && serviceDelegate != null) {
            if (serviceDelegate.jobStore.isCancelJob(jobID)) {
                TmmsLogger2.warnTagged(TAG, "Cancel job " + jobID + " when success");
                return;
            }
            NetworkCommunicationService.sendBroadCastJobResult(result,
                    onSuccessIntentAction, serviceDelegate.getApplicationContext());
        }
    }

    @Override
    public void run() {
        TmmsLogger2.debugTagged(TAG, "Running job " + jobID);
        // An UpdateTask event is posted before the job body runs.
        EventBus.getInstance().post(new UpdateTask());
        execute();
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setOnErrorIntentAction(String onErrorIntentAction) {
        this.onErrorIntentAction = onErrorIntentAction;
    }

    public void setOnSuccessIntentAction(String onSuccessIntentAction) {
        this.onSuccessIntentAction = onSuccessIntentAction;
    }

    public void setRetryWhenPossible(boolean isRetryWhenPossible) {
        this.isRetryWhenPossible = isRetryWhenPossible;
    }

    public void setSendErrorIntent(boolean isSendErrorIntent) {
        this.isSendErrorIntent = isSendErrorIntent;
    }

    public void setSendSuccessIntent(boolean isSendSuccessIntent) {
        this.isSendSuccessIntent = isSendSuccessIntent;
    }

    public void setServiceDelegate(NetworkCommunicationService mServiceDelegate) {
        this.serviceDelegate = mServiceDelegate;
    }

    public void setStartJobIntentAction(String startJobIntentAction) {
        this.startJobIntentAction = startJobIntentAction;
    }

    /**
     * Delegate class to be called before and after the execution in the task.
     * The sub-classes can override this interface to do extra work.
     */
    public interface ExecutionDelegate {

        /**
         * Function is called after the execution of the job. Note the function will be called even
         * the task meets unexpected exception.
         */
        public void afterExecution();

        /**
         * Function is called before the execution of the job. Note the call is scheduled right
         * before the execution of the job body.
         */
        public void beforeExecution();
    }

    /**
     * Help function to send error message back to UI. It forwards the request to
     * NetworkCommunicationService to send to UI.
     *
     * @param errorCode
     *          The errorCode for the exception
     */
    public void sendErrorBroadCast(int errorCode) {
        // Error broadcasts need both an error action and a service; a job cancelled in the store
        // sends nothing.
        if (this.onErrorIntentAction != null && serviceDelegate != null) {
            if (serviceDelegate.jobStore.isCancelJob(jobID)) {
                TmmsLogger2.warnTagged(TAG, "Cancel job " + jobID + " when error");
                return;
            }
            NetworkCommunicationService.sendErrorBroadCast(errorCode,
                    this.onErrorIntentAction, serviceDelegate.getApplicationContext(), this.jobID);
        }
    }

    /**
     * Overloaded method to send error message back to UI.
     *
     * @param result
     *          The error result object which needs to be send back to UI.
     */
    public void sendErrorBroadCast(JobResult<?> result) {
        // The ID is written into the result before any check, so callers see it even when the
        // broadcast is skipped.
        result.jobID = this.jobID;
        if (this.onErrorIntentAction != null && serviceDelegate != null) {
            if (serviceDelegate.jobStore.isCancelJob(jobID)) {
                TmmsLogger2.warnTagged(TAG, "Cancel job " + jobID + " when error");
                return;
            }

            // Use the send broad cast function generated for sending JobResult.
            NetworkCommunicationService.sendBroadCastJobResult(result, this.onErrorIntentAction,
                    serviceDelegate.getApplicationContext());
        }
    }

    public NetworkBaseJob(String startJobIntentAction, String onSuccessIntentAction,
                             String onErrorIntentAction, Boolean isRetryWhenPossible, Boolean isSendErrorIntent,
                             Boolean isSendSuccessIntent, String jobID) {
        this.startJobIntentAction = startJobIntentAction;
        this.onSuccessIntentAction = onSuccessIntentAction;
        this.onErrorIntentAction = onErrorIntentAction;
        // The Boolean arguments are unboxed here, so passing null throws NullPointerException.
        this.isRetryWhenPossible = isRetryWhenPossible;
        this.isSendErrorIntent = isSendErrorIntent;
        this.isSendSuccessIntent = isSendSuccessIntent;
        this.jobID = jobID;
        this.requestBuilder = new HttpRequestBuilder();
        // Delegates start empty; subclasses add their own before and after hooks.
        this.delegateList = new ArrayList<ExecutionDelegate>(3);
        // Every job starts with the shared normal recoverable set; subclasses can swap in another
        // set.
        this.recoverableErrorSet = ServiceConfig.NORMAL_RECOVERABLE_ERROR_SET;
    }

    /**
     * The execution body of the job.
     */
    public abstract void execute();

    /**
     * Function is called when exception hasn't been handled by the job.
     *
     * @param e
     */
    public void afterException(Exception e) {
    }

    /**
     * Function is called after task execution (no matter jobs succeed or fail).
     * Note the function is called before returning the UI. So please don't do
     * anything that consuming long time.
     */
    public void afterExecution() {
        if (this.delegateList != null) {
            try {
                // One failing delegate stops the loop, and the delegates after it are not called;
                // the exception is only printed.
                for (ExecutionDelegate delegate : delegateList) {
                    if (delegate != null)
                        delegate.afterExecution();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Function is called before task execution. Note the function is called
     * before executing the job specific function so any data preparation work
     * can be put in here.
     */
    public void beforeExecution() {
        if (this.delegateList != null) {
            try {
                for (ExecutionDelegate delegate : delegateList) {
                    if (delegate != null)
                        delegate.beforeExecution();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only sign-in and licensing request types publish their error code, with the job ID, on the
     * event bus.
     */
    private void handleSignInRequestError(int errorCode) {
        if (this instanceof GetLicenseRequest || this instanceof GetAuthKeyByAccessTokenRequest
                || this instanceof RegisterWithExistAccountRequest ) {
            EventBus eventBus = CoroutineJobs.getEventBus();
            ErrorCodeInfo errorCodeInfo= new ErrorCodeInfo(errorCode, jobID);
            EventBus.postOnIo(eventBus, errorCodeInfo);
        }
    }
}
