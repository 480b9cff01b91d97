/*
 * Wraps an OOTPromotionActivity as an OotPromoCallback, so that OotMenuView's click listener can
 * reach the activity through its callback field.
 */
package app.listeners;

import com.pelsavio.tmmssuite.consumer.main.ui.oot.OOTPromotionActivity;

public final class OotPromoActivityRef implements OotPromoCallback {
    public final OOTPromotionActivity activity;

    public OotPromoActivityRef(OOTPromotionActivity oOTPromotionActivity) {
        this.activity = oOTPromotionActivity;
    }
}
