/*
 * Grid layout manager whose vertical scrolling can be switched off through a public flag, and
 * which keeps index errors during layout from propagating.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class ToggleableGridLayoutManager extends GridLayoutManager {
    /**
     * When false, canScrollVertically reports false whatever the content; when true, the grid's
     * own answer is used.
     */
    public boolean scrollEnabled = true;

    public ToggleableGridLayoutManager(android.content.Context context, int i) {
        super(context, i);
    }

    @Override
    public final boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }

    @Override
    public final void onLayoutChildren(androidx.recyclerview.widget.RecyclerView.Recycler recycler, androidx.recyclerview.widget.RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is printed and swallowed, so the
        // pass returns normally instead of throwing into RecyclerView.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
