/*
 * An IntentService that, on its monitor-ensure action, launches an EnsureMonitorTask on the
 * session's IO runner and posts a second instance to the event bus. Null intents, and intents with
 * any other action, do nothing.
 */
package com.pelsavio.tmmssuite.common;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.internal.bind.ObjectsUtil;

import kotlinx.coroutines.ExperimentalCoroutinesApi;

import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;

import session.AppSession;

import jalnobex.EnsureMonitorTask;

@ExperimentalCoroutinesApi
public final class MonitorEnsureRunningService extends IntentService {

    @Override
    public final void onHandleIntent(Intent intent) {
        // A null intent yields a null action, which never matches, so it falls through without
        // work.
        if (ObjectsUtil.areEqual(intent != null ? intent.getAction() : null, "com.pelsavio.tmms.monitor_ensure")) {
            BackgroundRunner.launchIo(AppSession.get(), new EnsureMonitorTask());
            EventBus.post(CoroutineJobs.getEventBus(), new EnsureMonitorTask());
        }
     }

    /**
     * The name passed to super labels the IntentService worker thread.
     */
    public MonitorEnsureRunningService() {
        super("ensure_monitor");
    }
}
