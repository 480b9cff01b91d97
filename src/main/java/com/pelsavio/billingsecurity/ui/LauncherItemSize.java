package com.pelsavio.billingsecurity.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes the app icons of a launcher card: the card's content width is shared equally by the
 * columns of its grid, and every item gets the given height.
 */
public final class LauncherItemSize extends RecyclerView.ItemDecoration {
    public final int contentWidth;
    public final int itemHeight;

    public LauncherItemSize(int contentWidth, int itemHeight) {
        this.contentWidth = contentWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
        int columns = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            columns = Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount());
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = this.contentWidth / columns;
            params.height = this.itemHeight;
        }
    }
}
