/*
 * Runs one HTTP exchange as an asynchronous OkHttp call and turns its outcome into a retry alarm,
 * a cached success with a broadcast, or a cached error with a broadcast. Subclasses supply
 * createRequest and processResponseBody; execute takes a wake lock and enqueues the call with this
 * object as callback, and onResponse or onFailure release the lock after handling. A recoverable
 * error becomes unrecoverable when retry is not allowed. The service's job store is checked for
 * cancellation before broadcasting, and reported jobs are deleted from it.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.networkjobs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobManager;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResult;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatJobResultCache;
import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.WakeLockHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class EsatHttpJob implements Callback {
    /**
     * Form body type shared by the POST subclasses, which URL-encode their free-text values in
     * Shift_JIS to match this charset.
     */
    protected static final String MEDIA_TYPE = "application/x-www-form-urlencoded; charset=Shift_JIS";
    protected EsatNetworkCommService serviceDelegate;

    private String mStartJobIntentAction;
    private String mOnSuccessIntentAction;
    private String mOnErrorIntentAction;

    private boolean mIsRetryWhenPossible;
    private String mJobId;

    private static final String LOG_TAG = LogTag.of(EsatHttpJob.class);

    @Override
    public void onResponse(Call call, Response response) {
        // Any status other than 200, other 2xx codes included, is a recoverable failure with code
        // 1009; the response is closed here because its body is never read.
        if (response.code() != 200) {
            Log.e(LOG_TAG, "HTTP response " + response.code());
            response.close();
            handleRecoverableError(1009);
        } else {
            try {
                // Reading the body with string() also closes it; an IOException while reading is
                // retried like a network error, while a ServiceErrorException from the subclass
                // ends the job with its own code.
                processResponseBody(response.body().string());
            } catch (IOException e) {
                e.printStackTrace();
                handleRecoverableError(1009);
            } catch (ServiceErrorException e) {
                e.printStackTrace();
                handleUnrecoverableError(e.errno());
            }
        }
        WakeLockHelper.release();
    }

    public EsatHttpJob(EsatNetworkCommService service,
                       String jobId,
                       boolean isRetryWhenPossible,
                       String startJobIntentAction,
                       String onSuccessIntentAction,
                       String onErrorIntentAction) {
        this.serviceDelegate = service;
        this.mJobId = jobId;
        this.mIsRetryWhenPossible = isRetryWhenPossible;
        this.mStartJobIntentAction = startJobIntentAction;
        this.mOnSuccessIntentAction = onSuccessIntentAction;
        this.mOnErrorIntentAction = onErrorIntentAction;
    }

    private void handleRecoverableError(int errno) {
        Log.w(LOG_TAG, "handling recoverable error for job " + this.mJobId);
        if (!mIsRetryWhenPossible) {
            Log.w(LOG_TAG, "Not allowing retry for this job " + mJobId);
            handleUnrecoverableError(errno);
        } else {
            // A cancelled job is dropped quietly: no status change, no alarm, no error broadcast,
            // and it stays in the job store.
            if (serviceDelegate.jobStore.isCancelJob(mJobId)) {
                Log.w(LOG_TAG, "Cancel job " + mJobId + " when handling recoverable error");
                return;
            }
            serviceDelegate.jobStore.updateMemoryJobStatus(mJobId, "status_waitretry");
            long delay = EsatJobManager.getBackoffMs();
            EsatNetworkCommService delegate = serviceDelegate;
            scheduleJob(delay, delegate.am, delegate.getApplicationContext());
        }
    }

    private void handleUnrecoverableError(int errno) {
        EsatJobResult result = new EsatJobResult();
        result.result = errno;
        // The error result is cached even for a cancelled job; only the broadcast checks
        // cancellation, and the job is deleted in either case.
        EsatJobResultCache cache = EsatJobResultCache.getInstance();
        if (cache != null) {
            cache.updateEsatJobResult(mJobId, mStartJobIntentAction, mOnErrorIntentAction, result);
        } else {
            Log.e(LOG_TAG, "handleUnRecoverableError() - jobResultCache is null");
        }
        sendErrorBroadCast(errno);
        serviceDelegate.jobStore.deleteJob(mJobId);
    }

    public static void scheduleJob(long delay, AlarmManager alarmManager, Context context) {
        Log.d(LOG_TAG, "Sending scheduleJob after " + delay);
        int flags;
        Intent intent = new Intent("com.pelsavio.job.retry");
        intent.addCategory(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23 on; with request code 0, one action and one
            // category, every call reuses the same PendingIntent, so AlarmManager.set replaces any
            // earlier pending retry alarm.
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent operation = PendingIntent.getBroadcast(context,
                0, intent, flags);
        // RTC_WAKEUP takes wall-clock time and wakes the device; e.g. a delay of 30000 ms set when
        // the clock reads T fires at T plus 30 seconds.
        alarmManager.set(AlarmManager.RTC_WAKEUP, delay + System.currentTimeMillis(), operation);
    }

    public abstract Request createRequest();

    public void execute() {
        WakeLockHelper.acquire(serviceDelegate);
        // A new OkHttpClient is built per job; the Firebase wrapper enqueues the call with
        // performance tracing, and this object receives the callback on an OkHttp thread.
        FirebasePerfOkHttpClient.enqueue(new OkHttpClient().newCall(createRequest()), this);
    }

    public String getOnErrorIntentAction() {
        return mOnErrorIntentAction;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // UnknownHostException gets code 1001 and SocketException 1009, both retryable; any other
        // IOException, including SocketTimeoutException, which is not a SocketException, ends the
        // job with 1009.
        if (e instanceof UnknownHostException) {
            handleRecoverableError(1001);
        } else if (e instanceof SocketException) {
            handleRecoverableError(1009);
        } else {
            handleUnrecoverableError(1009);
        }
        WakeLockHelper.release();
    }

    public void onSuccess(EsatJobResult<?> esatJobResult) {
        if (mOnSuccessIntentAction == null || serviceDelegate == null) {
            return;
        }

        EsatJobResultCache cache = EsatJobResultCache.getInstance();
        if (cache == null) {
            Log.e(LOG_TAG, "jobResultCache is null");
        } else {
            cache.updateEsatJobResult(mJobId, mStartJobIntentAction, mOnSuccessIntentAction, esatJobResult);
            // The result is cached before the cancellation check, so a cancelled job still leaves
            // its result but gets no broadcast and is not deleted here.
            if (serviceDelegate.jobStore.isCancelJob(mJobId)) {
                Log.w(LOG_TAG, "Cancel job " + mJobId + " when success");
                return;
            }
            EsatNetworkCommService.sendBroadCastJobResult(esatJobResult, mOnSuccessIntentAction, serviceDelegate);
            serviceDelegate.jobStore.deleteJob(mJobId);
        }
    }

    public abstract void processResponseBody(String resultString) throws ServiceErrorException;

    private void sendErrorBroadCast(int errno) {
        if (mOnErrorIntentAction == null || serviceDelegate == null) {
            return;
        }
        if (serviceDelegate.jobStore.isCancelJob(mJobId)) {
            Log.w(LOG_TAG, "Cancel job " + mJobId + " when error");
            return;
        }
        EsatNetworkCommService.sendErrorBroadCast(errno, mOnErrorIntentAction, serviceDelegate);
    }
}
