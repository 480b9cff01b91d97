/*
 * Click handler for an intro-price popup activity. The action number picks one of three
 * behaviours: dismiss with tracking, open the full feature list, or record a purchase event.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import app.core2.AppGlobals;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class IntroPricePopClickListener implements View.OnClickListener {
    public final int action;
    public final IntroPricePopActivity activity;

    public IntroPricePopClickListener(IntroPricePopActivity introPricePopActivity, int i) {
        this.action = i;
        this.activity = introPricePopActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        IntroPricePopActivity introPricePopActivity = this.activity;
        // Action 0 logs the dismissal before finishing the activity. Action 1 opens the feature
        // list and leaves the popup running. Any other value takes the purchase branch.
        switch (action) {
            case 0: {
                int defaultCode = IntroPricePopActivity.DEFAULT_CODE;
                com.google.gson.internal.bind.RuntimeHelpers.j(introPricePopActivity, "this$0");
                FireBaseTracker.getInstance(introPricePopActivity).trackIntroPricePopDismissed();
                introPricePopActivity.finish();
                return;
            }
            case 1: {
                int defaultCode = IntroPricePopActivity.DEFAULT_CODE;
                com.google.gson.internal.bind.RuntimeHelpers.j(introPricePopActivity, "this$0");
                AllFeaturesListActivity.Companion.start(introPricePopActivity);
                return;
            }
            default: {
                int defaultCode = IntroPricePopActivity.DEFAULT_CODE;
                com.google.gson.internal.bind.RuntimeHelpers.j(introPricePopActivity, "this$0");
                // These getClass() calls dereference the activity and its events field, so a null
                // one throws NullPointerException before anything is tracked.
                introPricePopActivity.getClass();
                introPricePopActivity.events.getClass();
                // The purchase is tracked with a null first argument and 0L, through the
                // application context instead of the activity.
                FireBaseTracker.getInstance(AppGlobals.appContext).trackIntroPricePopPurchase(null, 0L);
                return;
            }
        }
    }
}
