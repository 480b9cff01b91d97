/*
 * Frame that stacks a full-size CustomViewPager with a ViewIndicator pinned to the bottom center.
 * Both are built in the constructor and exposed through public fields, so the owner fills the
 * pager and sets up the dots directly.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class ViewPagerIndicator extends FrameLayout {

    public CustomViewPager viewPager;

    public ViewIndicator indicatorView;

    public int bottomMargin = 0;

    public int indicatorMargin = 20;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The pager is added first, so the indicator, added after it, is drawn on top of the
        // pages.
        viewPager=new CustomViewPager(getContext(),null);
        LayoutParams params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPager,params);
        indicatorView =new ViewIndicator(getContext(),null);
        FrameLayout.LayoutParams indicatorLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity=Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // bottomMargin is read only here, while it is still 0. setBottomMargin afterwards does not
        // move the indicator, and indicatorMargin is only applied by the owner.
        indicatorLayoutParams.bottomMargin=bottomMargin;
        addView(indicatorView,indicatorLayoutParams);

    }

    public void setBottomMargin(int margin){
        bottomMargin=margin;
    }

    /**
     * Only stores the value; indicatorView's own setMarginLeft is not called here.
     */
    public void setLeftMargin(int margin){
        indicatorMargin=margin;
    }
}
