package com.pelsavio.tmmssuite.util;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.r_2;
import androidx.work.s_2;

import app.icon.FraudScamReminderMgr;

import app.core2.AppGlobals;

/**
 * Background job that shows the fraud app notification and always reports success.
 */
public final class FraudScamReminderNotiFraudWorker extends CoroutineWorker {

    @Override
    public final r_2 a() {
        Context context = AppGlobals.appContext;
        FraudScamReminderMgr.showFraudAppNotification(context);
        return s_2.a();
    }

    public FraudScamReminderNotiFraudWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
