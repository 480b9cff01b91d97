/*
 * Runs a process-killing pass as soon as the screen first resumes and shows its progress and
 * result. onCreate sets up the action bar, a message handler, the view holder and the result view,
 * and decides whether a run is needed. onResume starts one ProcessKiller with the static process
 * list and the handler. onDestroy sets the thread's cancel flag, clears the static fields and
 * handlers, drops the result view's activity reference, and may show the shortcut tip.
 */
package com.pelsavio.optimizer.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import messaging.AppMessageHandler;

import app.prefs.AppPrefs;

import java.util.List;

import layout.LayoutViews;

import app.icon.AppUtils;

import app.core2.TmmsLogger2;

import app.boost.BoastCancelClickListener;
import app.boost.BoastResultView;
import app.boost.ProcessKiller;

import app.expandlist.ClickListenerWrapper;

public class BoastActivity extends TrackedActivity {
    public static Handler sHandler;
    public static List sProcessList;
    public AppMessageHandler processInfoHelper;
    public LayoutViews boastViews;
    public BoastResultView resultView;
    public ProcessKiller killThread = null;
    public long freedMemory = 0;
    public int cleanedCount = 0;
    public boolean needsStart = false;
    public boolean useForceStop = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimizer_boast);

        ActionBar ab = getSupportActionBar();
        // 0x10 is ActionBar.DISPLAY_SHOW_CUSTOM. It is ORed in so the other display options
        // already set are kept.
        ab.setDisplayOptions(ab.getDisplayOptions() | 0x10);
        ab.show();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setTitle((CharSequence) null);

        useForceStop = getIntent().getBooleanExtra("use_force_stop", false);

        processInfoHelper = new AppMessageHandler(this);
        boastViews = new LayoutViews(this);
        resultView = new BoastResultView(this);
        // A run starts on a fresh launch, or on every creation when isPortaitOnly is true.
        // Otherwise a recreated activity with saved state does not kill processes again.
        needsStart = (isPortaitOnly() || savedInstanceState == null);

        AppUtils.setVisibility(View.INVISIBLE, (View) boastViews.cancelView);
        ((View) boastViews.cancelView).setOnClickListener(
                new ClickListenerWrapper(new BoastCancelClickListener(this)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        boastViews.release();
        // The static handler and process list are cleared here so they are not kept for the next
        // instance.
        sHandler = null;
        sProcessList = null;

        if (killThread != null) {
            TmmsLogger2.infoMessage("KillProcessThread cancel");
            // Cancellation only sets the thread's flag. The thread is not joined, so it may still
            // be running after onDestroy returns.
            killThread.cancelled = true;
        }

        // The tip appears only when no result was shown and the "auto shown" pref is not already
        // true.
        if (!resultView.resultShown && !AppPrefs.prefs.getBoolean("system_tuner_shortcut_tip_auto_shown", false)) {
            ShortcutTipActivity.show(this);
        }

        if (processInfoHelper != null) {
            processInfoHelper.removeCallbacksAndMessages(null);
            processInfoHelper = null;
        }
        Handler resultHandler = resultView.onFinishedAction;
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultView.onFinishedAction = null;
        }
        resultView.activity = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needsStart) {
            // The flag is cleared before the thread starts, so later resumes do not start a second
            // ProcessKiller.
            needsStart = false;
            killThread = new ProcessKiller(this, null, false, sProcessList, processInfoHelper);
            killThread.start();
            boastViews.setProgress(100);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

}
