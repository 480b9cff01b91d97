/*
 * A WorkManager worker that starts a license fetch through NetworkJobManager each time it runs. It
 * stops its own periodic work through PaymentStatusHelper after its static run counter passes 50.
 * onIntervalChanged reschedules the fetch only when the isFetchLicenseWorkScheduled preference is
 * true.
 */
package com.pelsavio.tmmssuite.license;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

import app.constants.PaymentStatusHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import billing.PaymentStatusNotifier;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

public final class PaymentStatusWorker extends Worker {

    /**
     * A static field, so the count covers every run in the current process and starts again at 0
     * when the process restarts.
     */
    public static int invocationCount = 0;

    public PaymentStatusWorker(Context context,
                               WorkerParameters params) {
        super(context, params);
    }

    public static void onIntervalChanged(int type) {
        boolean isScheduled = PaymentStatusNotifier.prefs.getBoolean("isFetchLicenseWorkScheduled", false);
        // When the preference is unset or false, nothing is scheduled and only a log line is
        // written.
        if (isScheduled) {
            TmmsLogger2.errorTagged("PaymentStatusWorker", "interval changed to type " + type + ", re-schedule f-license work.");
            PaymentStatusHelper.scheduleFetchLicenseWork(); // and make new work
        } else {
            TmmsLogger2.errorTagged("PaymentStatusWorker", "interval changed to type " + type + ", no f-license work scheduled currently.");
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        long currentTimeMillis = System.currentTimeMillis();
        TmmsLogger2.errorTagged("PaymentStatusWorker", "f-license work invoked once, current time: "
                + new SimpleDateFormat("yyyy-MM-dd-hh:mma", Locale.getDefault()).format(new Date(currentTimeMillis))
                + ".");
        // The count is incremented before the check below, so the 51st run in a process still
        // fetches and then cancels further work.
        invocationCount++;
        NetworkJobManager.getInstance(AppGlobals.appContext).startGetLicense(true, false);
        if (invocationCount > 50) {  // cancel the work once it has been invoked more than 50 times
            PaymentStatusHelper.cancelFetchLicenseWork();
        }
        // Reports success whatever the fetch outcome, so WorkManager never retries a run.
        return ListenableWorker.Result.success();
    }
}
