/*
 * Runnable posted for MainActivity, where mode picks one of two tasks. Mode 0 makes the scan
 * button visible and clears startAnimation. Any other mode starts the feature card reveal once,
 * and only while the activity runs with animateEntry set, by posting one FeatureCardReveal for
 * each pending animator.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import app.icon.AppUtils;
import app.core2.TmmsLogger2;

import java.util.ArrayList;

public final class MainActivityRunnable2 implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public MainActivityRunnable2(MainActivity mainActivity, int i) {
        mode = i;
        activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity activity = this.activity;
                // 0 is View.VISIBLE.
                AppUtils.setViewVisibility(0, activity.scanButton);
                activity.startAnimation = false;
                break;
            default:
                MainActivity activity2 = this.activity;
                // only waits until no other thread holds the activity lock
                synchronized (activity2) {
                }
                if (activity2.isRunning() && activity2.animateEntry) {
                    // Both flags are cleared before any scheduling, so a second run does nothing
                    // until they are set again.
                    activity2.animateEntry = false;
                    activity2.featureCardAdapter.animateCards = false;
                    TmmsLogger2.infoTagged(
                            "MainActivity",
                            "startFeatureCardAnimation");
                    ArrayList items = activity2.featureCardAdapter.pendingAnimators;
                    if (items != null && items.size() > 0) {
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            ViewItem item = (ViewItem) items.get(i);
                            // Only the last card is marked selected; for example, with 3 pending
                            // items only index 2 gets true.
                            item.selected = i == size - 1;
                            // Each reveal is posted with a delay of item.index milliseconds.
                            item.view.postDelayed(new androidx.activity.RunnableJobs(new FeatureCardReveal(item.view, item.parent, item.selected), 25), (long) item.index);
                        }
                        return;
                    }
                    return;
                }
                break;
        }
    }
}
