/*
 * A vertical LinearLayoutManager whose layout pass catches IndexOutOfBoundsException instead of
 * letting it crash. The exception's stack trace is printed and the pass returns normally; any
 * other exception still propagates.
 */
package com.pelsavio.uicomponent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    /**
     * The context is null, the orientation is vertical and the layout is not reversed.
     */
    public WrapContentLinearLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    /**
     * This matches the constructor signature RecyclerView uses when a layout manager is named in
     * XML attributes.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Index errors raised during layout are printed and ignored
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
