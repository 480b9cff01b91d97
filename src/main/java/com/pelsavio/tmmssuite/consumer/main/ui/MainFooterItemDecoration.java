/*
 * Spaces the items of the footer's horizontal RecyclerView. The first item gets an 18 dp left
 * inset, every other item 10 dp, and the last item also gets an 18 dp right inset. The last
 * position is taken from the length of MainUIDemoFooter.featuresOf(footer).
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.icon.AppUtils;

public final class MainFooterItemDecoration extends RecyclerView.ItemDecoration {
    public final Context appContext;
    public final MainUIDemoFooter footer;

    public MainFooterItemDecoration(Context fl, MainUIDemoFooter footer) {

        super();
        this.appContext = fl;
        this.footer = footer;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        com.google.gson.internal.bind.RuntimeHelpers.j(outRect, "outRect");
        com.google.gson.internal.bind.RuntimeHelpers.j(view, "view");
        com.google.gson.internal.bind.RuntimeHelpers.j(parent, "parent");
        com.google.gson.internal.bind.RuntimeHelpers.j(state, "state");
        // A view that is not laid out gets NO_POSITION (-1), so it takes the 10 dp left inset.
        int position = parent.getChildLayoutPosition(view);
        if(position == 0) {
            outRect.left = AppUtils.dpToPx(appContext, (float)18);
        } else {
            outRect.left = AppUtils.dpToPx(appContext, (float)10);
        }

        // With four features, position 3 gets the right inset. A single item gets 18 dp on both
        // sides. Sides not set keep the zero RecyclerView sets before this call.
        if(position == MainUIDemoFooter.featuresOf(footer).length - 1) {
            outRect.right = AppUtils.dpToPx(appContext, (float)18);
        }
    }
}
