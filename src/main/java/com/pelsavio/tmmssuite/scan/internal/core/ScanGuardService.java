/*
 * Unbindable, sticky service that listens for ScanEvent while it exists. The constructor creates
 * one CompletableJob. onCreate launches a ScanEvent collector through EventBus.launchCollectorOn
 * under that job, and onDestroy cancels the job, which ends the collector. onStartCommand moves
 * the service to the foreground with notification id 52142 only when the intent's "foreground"
 * extra is true.
 */
package com.pelsavio.tmmssuite.scan.internal.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.work.UnitCallbackDispatch;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.icon.ForegroundNotifier;
import app.zenderen.ZendeRen;
import app.scan3.ScanAgent;
import events.ScanEvent;

import kotlinx.coroutines.CompletableJob;

import lazy.LazyValue;

public final class ScanGuardService extends Service {
    public static final int DEFAULT_START_FLAGS = 0;
    /**
     * Created once per service instance and shared by onCreate's collector and onDestroy's cancel.
     */
    public final CompletableJob job;

    public ScanGuardService() {
        LazyValue eventBus = EventBus.instance;
        job = CoroutineJobs.createJob();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        LazyValue eventBus = EventBus.instance;
        EventBus.launchCollectorOn(CoroutineJobs.scope(), this.job, null, ScanEvent.class,
                new UnitCallbackDispatch(this, 17), 2);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which counts as not foreground here.
        boolean foreground = intent != null && intent.getBooleanExtra("foreground", false);

        if (foreground) {
            ScanAgent.getCallback();
            ScanAgent.getCallback();
            String name = ZendeRen.class.getName();
            synchronized (ZendeRen.class) {
            }
            // startForeground needs a non-zero notification id; 52142 identifies this service's
            // notification.
            startForeground(52142, ForegroundNotifier.updateNotification(this, -1, 0, 0, 0));
        }

        // START_STICKY makes the system recreate the service after it is killed and call this
        // again with a null intent.
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LazyValue eventBus = EventBus.instance;
        CoroutineJobs.cancelJob(this.job);
        // A failure in stopForeground(true) is only printed, so destruction continues after the
        // job is already cancelled.
        try {
            stopForeground(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
