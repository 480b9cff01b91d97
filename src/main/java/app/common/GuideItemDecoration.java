/*
 * Sets the horizontal spacing of the cards in the guide's list. Each card gets a left inset, which
 * is wider for the first card, and only the last card gets a right inset. The insets are given in
 * dp and converted to pixels with the guide view's context on every call.
 */
package app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;

import app.icon.AppUtils;

public final class GuideItemDecoration extends RecyclerView.ItemDecoration {

    public final FeaturesGuideView guideView;
    /**
     * The number of cards the decoration assumes; it has to match the adapter's count for the
     * right inset to fall on the actual last card.
     */
    public final int itemCount;

    public GuideItemDecoration(FeaturesGuideView featuresGuideView, int itemCount) {
        this.guideView = featuresGuideView;
        this.itemCount = itemCount;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RuntimeHelpers.j(rect, "outRect");
        RuntimeHelpers.j(view, "view");
        RuntimeHelpers.j(recyclerView, "parent");
        RuntimeHelpers.j(state, "state");
        // A view without a layout position gets RecyclerView.NO_POSITION (-1), which matches
        // neither edge case unless itemCount is 0.
        int childLayoutPosition = recyclerView.getChildLayoutPosition(view);
        FeaturesGuideView featuresGuideView = this.guideView;
        // Wider margin before the first card and after the last one
        if (childLayoutPosition == 0) {
            // With itemCount 5: position 0 gets 16 dp on the left, positions 1 to 3 get 10 dp, and
            // position 4 gets 10 dp on the left and 16 dp on the right. A single card gets 16 dp
            // on both sides.
            rect.left = AppUtils.dpToPx(featuresGuideView.getContext(), 16.0f);
        } else {
            rect.left = AppUtils.dpToPx(featuresGuideView.getContext(), 10.0f);
        }
        if (childLayoutPosition == this.itemCount - 1) {
            rect.right = AppUtils.dpToPx(featuresGuideView.getContext(), 16.0f);
        }
    }
}
