/*
 * Horizontal, centered row of ImageView dots. setIndicatorViewNum rebuilds the row, giving the
 * first dot the selected image and spacing the others by marginLeft. setCurrentIndex then resets
 * every dot's image so only the given index shows the selected one. The view list and
 * indicatorCount are kept in step only by setIndicatorViewNum, so it must run before
 * setCurrentIndex.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class ViewIndicator extends LinearLayout {
    public final ArrayList<ImageView> indicatorViews = new ArrayList<>();
    public int indicatorCount;
    public int marginLeft = 20;

    public ViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCurrentIndex(int index) {
        // An index outside 0 to count-1 leaves every dot unselected. Before setIndicatorViewNum
        // has run the count is 0, so nothing changes.
        int count = indicatorCount;
        for (int i = 0; i < count; i++) {
            // Drawable ids of the selected and the unselected dot
            indicatorViews.get(i).setImageResource(
                    i == index ? 2131231689 : 2131231687);
        }
    }

    public void setIndicatorViewNum(int num) {
        removeAllViews();
        indicatorViews.clear();
        this.indicatorCount = num;
        int imgId;
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // Only dots after the first get the left margin. With 3 dots and a margin of 20 there
            // are two 20-pixel gaps and none before the first dot.
            if (i == 0) {
                imgId = 2131231689;
            } else {
                imgId = 2131231687;
                layoutParams.leftMargin = marginLeft;
            }
            imageView.setImageResource(imgId);
            indicatorViews.add(imageView);
            addView(imageView, layoutParams);
        }
    }

    /**
     * The new margin affects only the dots built by a later setIndicatorViewNum call.
     */
    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

}
