/*
 * Reacts to Android user-switch broadcasts by flipping two shared ScanFlags and sending a task two
 * ways: once posted to the event bus on IO and once launched on the session's IO runner. Going to
 * the background sets startedFlag true and initialFlag false and sends BackgroundTask instances.
 * Coming back to the foreground reverses both flags and sends FlagSet2 instances.
 */
package com.pelsavio.tmmssuite.antitheft.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.common2.BackgroundTask;
import app.common2.FlagSet2;

import app.flags.ScanFlags;

import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;

import session.AppSession;

import app.coroutine.AppScope;

import app.core2.AppLogger;

public class AndroidUserSwitchReceiver extends BroadcastReceiver {

    public static final String TAG = AppScope.tagOf(AndroidUserSwitchReceiver.class);

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null context, intent or action is ignored without touching either flag.
        if (context != null && intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_BACKGROUND.equals(action)) {
                AppLogger.debugTagged(TAG, "TMMS's User has gone background");
                ScanFlags.startedFlag.set(true);
                ScanFlags.initialFlag = false;
                // The bus and the runner each get their own new instance rather than a shared one.
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new BackgroundTask());
                BackgroundRunner.launchIo(AppSession.get(), new BackgroundTask());
            }
            else if (Intent.ACTION_USER_FOREGROUND.equals(action)) {
                AppLogger.debugTagged(TAG, "TMMS's User has come back");
                ScanFlags.startedFlag.set(false);
                ScanFlags.initialFlag = true;
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new FlagSet2());
                BackgroundRunner.launchIo(AppSession.get(), new FlagSet2());
            }
        }
    }
}
