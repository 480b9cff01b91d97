/*
 * Shows an empty layout that closes on the first touch and otherwise stays in front while app-lock
 * events are handled. onCreate subscribes two AppLockBlankHandler instances, one for FlagHolder
 * and one for FingerprintEvent, on the shared event bus under this activity's job; onDestroy
 * cancels that job. Each onResume posts an EnabledFlag, which is true only on the first resume or
 * after a focus-lost stop. If onStop runs while neither focusGained nor paused is set, the
 * activity relaunches itself, up to three times.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.applock2.AppLockCallbacks;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.applock.EnabledFlag;
import app.applock.FingerprintEvent;
import app.applock.lockscreen.AppLockBlankHandler;
import app.main.FlagHolder;
import app.applock3.ScreenEventHandler;

import kotlinx.coroutines.CompletableJob;

public final class AppLockBlankActivity extends AppCompatActivity {

    /**
     * Both flags start false. focusGained is set in onWindowFocusChanged, and onStop reads both
     * flags to detect a stop that happened without focus.
     */
    public boolean focusGained, paused;
    /**
     * Created per instance in the constructor, so both bus subscriptions made in onCreate share
     * one job that onDestroy cancels.
     */
    public final CompletableJob job;
    /**
     * Counts the self-restarts made from onStop on this instance; onStop stops relaunching once it
     * reaches 3.
     */
    public int restartCount;
    public boolean shouldStart = true;

    public AppLockBlankActivity() {
        super();
        job = CoroutineJobs.createJob();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch ends the activity, and the event still goes through normal dispatch
        // afterwards.
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_view);
        // The last argument, 2, and the handler mode numbers 0 and 1 pick behaviour inside the
        // handler classes; the subscriptions must exist before the first onResume posts its
        // EnabledFlag.
        EventBus.subscribe(CoroutineJobs.getEventBus(), job, null, FlagHolder.class, new AppLockBlankHandler(this,0),2);
        EventBus.subscribe(CoroutineJobs.getEventBus(), job, null, FingerprintEvent.class, new AppLockBlankHandler(this,1),2);
        AppLockCallbacks.registerResultCallback(new ScreenEventHandler(this,3), this);
    }

    @Override
    public final void onDestroy() {
        TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity onDestroy");
        // The job passed to both subscriptions in onCreate is cancelled here, before
        // super.onDestroy.
        CoroutineJobs.cancelJob(job);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity onResume, start?:" + shouldStart);
        // Posted on every resume. The value lets receivers tell a start (true) from a plain resume
        // (false).
        EventBus.postOnIo(CoroutineJobs.getEventBus(), new EnabledFlag(shouldStart));

        //send start event only once
        if (shouldStart) {
            shouldStart = false;
        }
    }


    @Override
    public final void onStop() {
        TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity onStop 1[" + focusGained + "],2[" + paused + "]");

        super.onStop();
        //check for focus lost after stop
        boolean focusLost = !focusGained && !paused;
        // Example: the window never reported focus and paused is false. shouldStart goes back to
        // true, so the next resume posts a start again, and a new instance is launched if fewer
        // than 3 restarts have been made.
        if (focusLost) {

            shouldStart = true;
            // restart self at most 3 times
            if (restartCount < 3) {
                restartCount++;
                TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity restarting self");
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. If the
                // global context is null, nothing is started, but the count still rises.
                Context content = AppGlobals.appContext;
                Intent intent = new Intent(content, AppLockBlankActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (content != null) content.startActivity(intent);
            }
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        TmmsLogger2.debugTagged("AppLock", "AppLockBlankActivity onWindowFocusChanged, hasFocus:" + hasFocus);
        // Set to true on both gaining and losing focus, so any focus change counts as focus
        // gained.
        focusGained = true;
        super.onWindowFocusChanged(hasFocus);
    }

}
