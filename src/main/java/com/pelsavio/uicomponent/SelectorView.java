/*
 * Shows a row of ImageView children as position dots, giving the selected child one drawable and
 * all others another. Every child must be an ImageView, because selection casts it. Set the
 * drawables before calling setSelectedPosition, since the setters only store them and do not
 * repaint children that are already shown.
 */
package com.pelsavio.uicomponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.icon.AppUtils;

public class SelectorView extends LinearLayout {

    /**
     * -1 means nothing is selected yet, so the first selection has no previous child to reset.
     */
    public int selectedPosition = -1;
    public Drawable selectedDrawable;
    public Drawable unSelectedDrawable;
    public Context context;

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions, including any position when there are no children, are ignored
        // and leave the current selection unchanged.
        if (position < 0 || position >= this.getChildCount()) {
            return;
        }

        if (selectedPosition != -1) {
            ((ImageView)this.getChildAt(selectedPosition)).setImageDrawable(unSelectedDrawable);
        }
        selectedPosition = position;
        ((ImageView)this.getChildAt(selectedPosition)).setImageDrawable(selectedDrawable);

    }

    // Round 8dp dot filled with the given color
    public static GradientDrawable createDotDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        // The size is given in pixels, converted by AppUtils.dpToPx, so it is what sets the dot's
        // intrinsic width and height.
        gradientDrawable.setSize(AppUtils.dpToPx(8), AppUtils.dpToPx(8));
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * A new drawable is made on each call; it appears only on the next setSelectedPosition call.
     */
    public void setSelectedColor(int color) {
        selectedDrawable = createDotDrawable(color);
    }

    public void setSelectedDrawableID(int drawableID) {
        selectedDrawable = context.getDrawable(drawableID);
    }

    public void setUnSelectedColor(int color) {
        unSelectedDrawable = createDotDrawable(color);
    }

    public void setUnSelectedDrawableID(int drawableID) {
        unSelectedDrawable = context.getDrawable(drawableID);
    }
}
