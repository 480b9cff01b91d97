/*
 * Serves the main activity either as a scroll listener or as a tip-dismiss listener. On scroll it
 * fades a blurred overlay in or out as the content leaves or returns to the top. On dismiss it
 * hides the overlay mask and closes one of the activity's tip popups, picked by the type given at
 * construction. It only reads and writes fields of the activity it holds.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.icon.AppUtils;
import app.scan.DismissListener;
import app.scan.TipManager;
import app.scan.TooltipController;
import scroll.ScrollChangeListener;

public final class MainActivityCallbacks implements DismissListener, ScrollChangeListener {
    public final int type;
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // scroll.ScrollChangeListener
    public final void onScrollChanged(NestedScrollView nestedScrollView, int i) {
        int i2 = MainActivity.savedProgress;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        // A scroll offset at or under 24 dp counts as being at the top.
        boolean z = i <= AppUtils.dpToPx(mainActivity, 24.0f);
        // Acting only when atTop changes keeps the fade animations from restarting on every scroll
        // event.
        if (z != mainActivity.atTop) {
            mainActivity.atTop = z;
            if (z) {
                // At the top the overlay fades out and becomes INVISIBLE (4), keeping its layout
                // space; scrolling away fades it in and makes it VISIBLE (0).
                mainActivity.blurredOverlay.startAnimation(mainActivity.fadeOutAnimation);
                mainActivity.blurredOverlay.setVisibility(4);
                return;
            }
            mainActivity.blurredOverlay.startAnimation(mainActivity.fadeInAnimation);
            mainActivity.blurredOverlay.setVisibility(0);
        }
    }

    @Override // app.scan.DismissListener
    public final void onDismiss() {
        int i = this.type;
        MainActivity mainActivity = this.activity;
        // Types 0, 1 and every value other than 4 take the same path, closing the first tip and
        // clearing firstTipPending; only type 4 closes the second tip.
        switch (i) {
            case 0:
                // 8 is View.GONE, so the mask stops taking layout space as well as stops drawing.
                mainActivity.overlayMask.setVisibility(8);
                TipManager tipManager = mainActivity.tipViewHolder;
                TooltipController tooltipController = tipManager.firstTipPopup;
                // The popup may never have been created, hence the null check; the pending flag is
                // cleared either way.
                if (tooltipController != null) {
                    tooltipController.dismissPopup();
                }
                tipManager.firstTipPending = false;
                return;
            case 1:
                mainActivity.overlayMask.setVisibility(8);
                TipManager tipManager2 = mainActivity.tipViewHolder;
                TooltipController tooltipController2 = tipManager2.firstTipPopup;
                if (tooltipController2 != null) {
                    tooltipController2.dismissPopup();
                }
                tipManager2.firstTipPending = false;
                return;
            default:
                mainActivity.overlayMask.setVisibility(8);
                TipManager tipManager3 = mainActivity.tipViewHolder;
                TooltipController tooltipController3 = tipManager3.firstTipPopup;
                if (tooltipController3 != null) {
                    tooltipController3.dismissPopup();
                }
                tipManager3.firstTipPending = false;
                return;
            case 4:
                mainActivity.overlayMask.setVisibility(8);
                TipManager tipManager4 = mainActivity.tipViewHolder;
                TooltipController tooltipController4 = tipManager4.secondTipPopup;
                if (tooltipController4 != null) {
                    tooltipController4.dismissPopup();
                }
                // After the second tip closes, the hub entry icon is swapped for another drawable.
                tipManager4.visible = false;
                ((ImageView) mainActivity.aiChatbotEntryView.findViewById(R.id.iv_hub_entry)).setImageResource(2131230977);
                return;
        }
    }
}
