/*
 * RelativeLayout whose measured height is clamped between a minimum and a maximum read from XML
 * attributes. The constructors chain down to the three-argument one, which loads both bounds once.
 * onMeasure then rewrites the height spec before RelativeLayout does its normal measuring.
 */
package com.pelsavio.socialprivacyscanner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class HeightLimitedRelativeLayout  extends RelativeLayout {
    @Override 
    public void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // The cap is applied first and the floor second, so if the minimum exceeds the maximum,
        // the minimum wins. With min 200 and max 600, an offered 900 becomes 600, 100 becomes 200,
        // and 400 stays 400. The incoming mode is kept unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(Math.min(size, this.mMaxHeight), this.mMinHeight), mode));
    }

    public HeightLimitedRelativeLayout(final Context context) {
        this(context, null);
    }

    public HeightLimitedRelativeLayout(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public HeightLimitedRelativeLayout(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        RuntimeHelpers.j(context, "context");
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.pelsavio.tmmssuite.oemnttw.jp.R.styleable.HeightLimitedRelativeLayout);
        RuntimeHelpers.i(obtainStyledAttributes, "context.obtainStyledAttr\u2026ghtLimitedRelativeLayout)");
        // Each bound defaults to 200 pixels when its attribute is absent, so a layout that sets
        // neither is always measured 200 px tall.
        this.mMinHeight = obtainStyledAttributes.getDimensionPixelOffset(com.pelsavio.tmmssuite.oemnttw.jp.R.styleable.HeightLimitedRelativeLayout_hlrl_minHeight, 200);
        this.mMaxHeight = obtainStyledAttributes.getDimensionPixelOffset(com.pelsavio.tmmssuite.oemnttw.jp.R.styleable.HeightLimitedRelativeLayout_hlrl_maxHeight, 200);
        // Both bounds were copied into fields before this, so the TypedArray is not needed again
        // and must not be read after recycle.
        obtainStyledAttributes.recycle();
    }
    private int mMaxHeight;
    private int mMinHeight;

}
