/*
 * Shows one dot per guide page and makes only the selected page's dot visible.
 */
package com.pelsavio.tmmssuite.consumer.main.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class FeaturesGuideIndicator extends LinearLayout {
    public static final int ZERO = 0;

    /**
     * Filled by FeaturesGuideView.render, in the same order as the child dots, so index k is the
     * dot for page k.
     */
    public final ArrayList dots;

    public FeaturesGuideIndicator(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        dots = new ArrayList();
    }

    /**
     * Sets the dot at index i to full opacity and every other dot to alpha 0, which is ZERO
     * widened to float. An empty list does nothing. An i outside 0..size-1 leaves every dot
     * invisible.
     */
    public final void setSelected(int i) {
        ArrayList arraylist = dots;
        int j = arraylist.size();
        int k = 0;
        if (0 < j) {
            while (true) {
                View view = (View) arraylist.get(k);
                float f;
                if (i == k) {
                    f = 1.0F;
                } else {
                    f = ZERO;
                }
                view.setAlpha(f);
                if (++k >= j) {
                    break;
                }
            }
        }
    }
}
