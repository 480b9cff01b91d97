/*
 * Sets item offsets so that grid cells have equal gaps between columns, at the outer edges and
 * between rows.
 */
package app.expandlist;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RuntimeHelpers.j(outRect, "outRect");
        RuntimeHelpers.j(view, "view");
        RuntimeHelpers.j(parent, "parent");
        RuntimeHelpers.j(state, "state");
        final int position = parent.getChildAdapterPosition(view);
        final int column = position % spanCount;

        // Example with spanCount 3 and spacing 30. Column 0 gets left 30 and right 10, column 1
        // gets 20 and 20, column 2 gets 10 and 30. Each inner gap is 10+20 = 30, and so are both
        // outer edges.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets a top gap. Every row gets a bottom gap, so rows are separated by
        // exactly one spacing.
        if (position < spanCount) {
            outRect.top = spacing;
        }

        outRect.bottom = spacing;
    }

}
