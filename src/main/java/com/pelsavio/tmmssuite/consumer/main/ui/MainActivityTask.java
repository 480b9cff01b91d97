package com.pelsavio.tmmssuite.consumer.main.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.core2.TmmsLogger2;

/**
 * Callbacks that come back to the main screen: type 11 is told that the security setup status
 * changed (the setup tip is shown again with the new status), type 12 that the remote config
 * fetch ended (the screen refreshes once a fetch succeeded).
 */
public final class MainActivityTask implements Function1<Object, Unit> {
    /** Set once a remote config fetch succeeded in this process; the screen stops asking then. */
    public static volatile boolean remoteConfigFetched = false;

    public final MainActivity activity;
    public final int type;

    public MainActivityTask(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Unit invoke(Object value) {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 11:
                if (mainActivity.isRunning()) {
                    // Setup finished: the tip shows the done state once.
                    if (value instanceof setup.SetupStatusChangedEvent
                            && ((setup.SetupStatusChangedEvent) value).status == 2) {
                        mainActivity.sssSetupJustDone = true;
                    }
                    mainActivity.mHandler.post(new MainActivityRunnable(mainActivity, 2));
                }
                break;
            default:
                boolean fetched = Boolean.TRUE.equals(value);
                TmmsLogger2.debugTagged("MainActivity", "remote config fetched: " + fetched);
                if (fetched) {
                    remoteConfigFetched = true;
                    if (mainActivity.isRunning()) {
                        mainActivity.refreshStatus();
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
