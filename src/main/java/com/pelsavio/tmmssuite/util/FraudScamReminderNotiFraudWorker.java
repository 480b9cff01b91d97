/*
 * A WorkManager job that shows the fraud-app reminder notification through FraudScamReminderMgr
 * and always reports success, using the app-wide context from AppGlobals rather than the context
 * passed to the worker.
 */
package com.pelsavio.tmmssuite.util;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.icon.FraudScamReminderMgr;

import app.core2.AppGlobals;

public final class FraudScamReminderNotiFraudWorker extends Worker {

    @Override
    public final Result doWork() {
        Context context = AppGlobals.appContext;
        FraudScamReminderMgr.showFraudAppNotification(context);
        return Result.success();
    }

    public FraudScamReminderNotiFraudWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
