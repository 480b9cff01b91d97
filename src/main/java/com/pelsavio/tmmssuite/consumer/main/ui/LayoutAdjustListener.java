/*
 * Global layout callback that adjusts one of two screens, picked by mode. Mode 0 sizes
 * MainActivity's header background to 270dp plus the measured header height and posts that height
 * on the default event bus. Any other mode treats the host as PremiumFeaturesPurchaseActivity and
 * toggles a shadow and a divider depending on whether its scroll content overflows.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import app.core.EventBus;
import bus.EventBusProvider;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import events.HeaderHeightEvent;
import app.icon.AppUtils;

public final class LayoutAdjustListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final TrackedActivity activity;

    public LayoutAdjustListener(TrackedActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout()
    {
        int mode = this.mode;
        TrackedActivity trackedActivity = this.activity;
        // Each branch casts the activity, so an activity that does not match the mode throws
        // ClassCastException.
        switch (mode) {
            case 0:
            {
                MainActivity mainActivity = (MainActivity) trackedActivity;
                int headerHeight = mainActivity.headerLayout.getHeight();
                // Example: a 200px header, with 270dp coming to 540px, gives 740px.
                int height = AppUtils.dpToPx(270.0F) + headerHeight;
                ViewGroup.LayoutParams layoutParams = mainActivity.headerBackground.getLayoutParams();
                if (layoutParams.height == height) {
                    return; // set already: setting it again would lay the screen out again, endlessly
                }
                layoutParams.height = height;
                // Subscribers receive the new height before the layout params are applied to the
                // view.
                EventBus bus = EventBusProvider.getDefault();
                HeaderHeightEvent event = new HeaderHeightEvent(height);
                bus.post(event);
                mainActivity.headerBackground.setLayoutParams(layoutParams);
                return;
            }
            default:
            {
                PremiumFeaturesPurchaseActivity purchaseActivity = (PremiumFeaturesPurchaseActivity) trackedActivity;
                // Show the scroll indicators only when the content is taller than the scroll view
                if (((ScrollView) purchaseActivity.binding.scrollView).getMeasuredHeight()
                        - ((ScrollView) purchaseActivity.binding.scrollView).getChildAt(0).getHeight() < 0) {
                    // 0 is View.VISIBLE; an 800px scroll view over 1000px of content gives -200
                    // and shows both.
                    purchaseActivity.binding.shadow.setVisibility(0);
                    purchaseActivity.binding.divider.setVisibility(0);
                } else {
                    // 8 is View.GONE, used when the content fits, including when the heights are
                    // equal.
                    purchaseActivity.binding.shadow.setVisibility(8);
                    purchaseActivity.binding.divider.setVisibility(8);
                }
                return;
            }
        }
    }
}
