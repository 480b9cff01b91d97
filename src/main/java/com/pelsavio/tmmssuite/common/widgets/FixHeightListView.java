/*
 * A ListView that sets its own layout height to the sum of its item heights on each draw, so the
 * whole list is laid out at full height. It keeps one cached height per item, seeded from the
 * first visible child. Entries for visible children are overwritten with their measured height
 * plus the divider. The layout params are applied again only when the sum changes.
 */
package com.pelsavio.tmmssuite.common.widgets;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.coroutine.AppScope;

import app.core2.AppLogger;

public class FixHeightListView extends ListView {

    public static final String TAG = AppScope.tagOf(FixHeightListView.class);

    /**
     * Holds one entry per adapter item, each a child height plus the divider height.
     */
    public int[] itemHeights;
    /**
     * Holds the last height written to the layout params; comparing against it avoids a layout
     * request on every draw.
     */
    public int lastTotalHeight;

    @Override
    public final void onDraw(Canvas canvas) {
        int[] heights = this.itemHeights;
        // The height array is sized from getCount() and is sized again whenever the item count
        // changes.
        if (heights == null || heights.length != getCount()) {
            this.itemHeights = new int[getCount()];
            View firstChild = getChildAt(0);
            // With no child to measure, the new array stays all zeros and this draw skips the
            // height update.
            if (firstChild == null) {
                super.onDraw(canvas);
                return;
            }
            // Estimate every item with the first child's height until the real ones are known
            int index = 0;
            while (true) {
                int[] estimated = this.itemHeights;
                if (index >= estimated.length) {
                    break;
                }
                // Example: 10 items, a first child of 40 px and a 2 px divider give ten entries of
                // 42, a total of 420.
                estimated[index] = firstChild.getHeight() + getDividerHeight();
                index++;
            }
        }
        // Entries are written by position among the visible children, indexes 0 to
        // getChildCount()-1, not by adapter position.
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            View child = getChildAt(childIndex);
            int[] measured = this.itemHeights;
            measured[childIndex] = child.getHeight() + getDividerHeight();
        }
        int[] allHeights = this.itemHeights;
        int length = allHeights.length;
        int totalHeight = 0;
        for (int i = 0; i < length; i++) {
            totalHeight += allHeights[i];
        }
        // Setting the params triggers a new layout and draw. On that draw the sum matches, so the
        // loop stops.
        if (this.lastTotalHeight != totalHeight) {
            AppLogger.debugTagged(TAG, "Refresh ListView height: " + totalHeight);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = totalHeight;
                setLayoutParams(layoutParams);
            }
            this.lastTotalHeight = totalHeight;
        }
        super.onDraw(canvas);
    }

    protected FixHeightListView() {
        super(null);
    }
}
