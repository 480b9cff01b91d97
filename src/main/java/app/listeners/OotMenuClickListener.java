/*
 * Handles clicks on OotMenuView entries. Kind 0 records a monthly telemetry action, and any other
 * kind records a yearly one, but only when the view has a callback. The callback must be an
 * OotPromoActivityRef, because it is cast to that type before use.
 */
package app.listeners;

import android.view.View;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.oot.OotMenuView;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;

public final class OotMenuClickListener implements View.OnClickListener {

    public final int kind;
    public final OotMenuView view;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                OotMenuView menuView = this.view;
                int i = OotMenuView.DEFAULT_VALUE;
                RuntimeHelpers.j(menuView, "this$0");
                OotPromoCallback callback = menuView.callback;
                // With no callback set, the click does nothing, and no telemetry is sent.
                if (callback != null) {
                    OotPromoActivityRef activityRef = (OotPromoActivityRef) callback;
                    TelemetryCollectionManager.ootActionMonthly();
                    int DEFAULT_VALUE = OOTPromotionActivity.DEFAULT_VALUE;
                    activityRef.activity.getClass();
                    return;
                }
                return;
            }
            // Every kind besides 0 takes this yearly path, with the same callback precondition as
            // kind 0.
            default: {
                OotMenuView menuView = this.view;
                int i2 = OotMenuView.DEFAULT_VALUE;
                RuntimeHelpers.j(menuView, "this$0");
                OotPromoCallback callback = menuView.callback;
                if (callback != null) {
                    OotPromoActivityRef activityRef = (OotPromoActivityRef) callback;
                    TelemetryCollectionManager.ootActionYearly();
                    int DEFAULT_VALUE = OOTPromotionActivity.DEFAULT_VALUE;
                    activityRef.activity.getClass();
                    return;
                }
                return;
            }
        }
    }

    public OotMenuClickListener(final OotMenuView ootMenuView, int i) {
        this.kind = i;
        this.view = ootMenuView;
    }
}
