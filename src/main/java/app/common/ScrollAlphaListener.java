/*
 * Fades the guide cards and indicator dots continuously while the list scrolls. On each scroll
 * event it divides the first visible card's left edge by a page width stored on the guide view to
 * get a progress ratio. As that ratio grows, the first card's alpha falls from 1 toward 0.5 and
 * the next card's alpha rises toward 1. It then fades an indicator dot according to swipe
 * direction, using the pageCount that PageChangeListener stores.
 */
package app.common;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.FraudBusterAlertBinding;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideIndicator;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;

import report.detail.ReportDetailAdapter2;

import java.util.ArrayList;

public final class ScrollAlphaListener extends RecyclerView.OnScrollListener {
    public final FeaturesGuideView guideView;
    /**
     * The adapter. Its item count minus 2 picks out the position that divides by lastPage instead
     * of currentPage.
     */
    public final ReportDetailAdapter2 holder;
    public final LinearLayoutManager layoutManager;

    public ScrollAlphaListener(LinearLayoutManager linearLayoutManager, ReportDetailAdapter2 reportDetailAdapter2, FeaturesGuideView featuresGuideView) {
        this.layoutManager = linearLayoutManager;
        this.holder = reportDetailAdapter2;
        this.guideView = featuresGuideView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int left;
        float ratio;
        View itemView;
        RecyclerView recyclerView2 = recyclerView;
        RuntimeHelpers.j(recyclerView2, "recyclerView");
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        View findViewByPosition = linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition);
        if (findViewByPosition != null) {
            left = findViewByPosition.getLeft();
        } else {
            // If the view is not found, left becomes a huge negative value, so abs is huge and the
            // clamps below send the first card to 0.5, the next card to 1.0 and the dot alphas to
            // their limits.
            left = Integer.MIN_VALUE + 1;
        }
        // With 6 items, a first visible position of 4 divides by lastPage, and positions 0 to 3
        // divide by currentPage.
        int itemCount = this.holder.getItemCount() - 2;
        FeaturesGuideView featuresGuideView = this.guideView;
        // Scroll progress of the first visible item as a fraction of one step
        if (findFirstVisibleItemPosition == itemCount) {
            ratio = ((float) left) / ((float) featuresGuideView.lastPage);
        } else {
            ratio = ((float) left) / ((float) featuresGuideView.currentPage);
        }
        // Example: left = -150 and currentPage = 300 give a ratio of -0.5 and abs 0.5, so the
        // first card's alpha is 1 - 0.25 = 0.75 and the next card's is 1 - 0.5*0.5 = 0.75.
        float abs = Math.abs(ratio);
        RecyclerView.ViewHolder findViewHolderForAdapterPosition = recyclerView2.findViewHolderForAdapterPosition(findFirstVisibleItemPosition);
        View view = null;
        if (findViewHolderForAdapterPosition != null) {
            itemView = findViewHolderForAdapterPosition.itemView;
        } else {
            itemView = null;
        }
        if (itemView != null) {
            float minAlpha = 0.5f;
            float alpha = (1.0f - (abs * 0.5f));
            int zero = FeaturesGuideView.ZERO;
            featuresGuideView.getClass();
            // The alpha is held between 0.5 and 1, so a card more than one page step away stays
            // half visible.
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0.5f) {
                alpha = minAlpha;
            }
            itemView.setAlpha(alpha);
        }
        RecyclerView.ViewHolder findViewHolderForAdapterPosition2 = recyclerView2.findViewHolderForAdapterPosition(findFirstVisibleItemPosition + 1);
        View view2 = findViewHolderForAdapterPosition2 != null ? findViewHolderForAdapterPosition2.itemView : null;
        if (view2 != null) {
            int zero2 = FeaturesGuideView.ZERO;
            float nextAlpha = 0.5f;
            // This mirrors the first card: at abs 0 the next card sits at 0.5, and at abs 1 it
            // reaches 1.0. Larger abs values give more than 1 and are clamped.
            float rawAlpha = (1.0f - ((1.0f - abs) * 0.5f));
            featuresGuideView.getClass();
            if (rawAlpha > 1.0f) {
                nextAlpha = 1.0f;
            } else if (!(rawAlpha < 0.5f)) {
                nextAlpha = rawAlpha;
            }
            view2.setAlpha(nextAlpha);
        }
        // Fade the indicator dot of the selected page while swiping
        int selected = featuresGuideView.pageCount;
        FraudBusterAlertBinding symeNixAlertBinding = featuresGuideView.binding;
        // This applies on a forward swipe (dx > 0) when the selected card is the first visible one
        // and partly past the left edge. Its dot takes 1 - abs, held between 0 and 1; for example,
        // abs 0.25 gives 0.75.
        if (findFirstVisibleItemPosition == selected && left < 0 && dx > 0) {
            ArrayList arrayList = ((FeaturesGuideIndicator) symeNixAlertBinding.indicator).dots;
            // The size check stops a pageCount past the last dot from throwing; view then stays
            // null and no dot is faded.
            if (selected < arrayList.size()) {
                view = (View) arrayList.get(selected);
            }
            if (view != null) {
                int indicatorZero = FeaturesGuideIndicator.ZERO;
                float dotAlpha = 1.0f - abs;
                if (dotAlpha > 1.0f) {
                    dotAlpha = 1.0f;
                } else if (dotAlpha < 0.0f) {
                    dotAlpha = 0.0f;
                }
                view.setAlpha(dotAlpha);
            }
        }
        int selected2 = featuresGuideView.pageCount;
        // This applies on a backward swipe (dx < 0) when the card before the selected one is the
        // first visible. The selected dot's alpha follows abs, so it fades toward 0 as that
        // earlier card returns to left 0; for example, abs 0.4 gives 0.4.
        if (findFirstVisibleItemPosition == selected2 - 1 && left < 0 && dx < 0) {
            ArrayList arrayList2 = ((FeaturesGuideIndicator) symeNixAlertBinding.indicator).dots;
            if (selected2 < arrayList2.size()) {
                view = (View) arrayList2.get(selected2);
            }
            if (view != null) {
                int indicatorZero2 = FeaturesGuideIndicator.ZERO;
                if (abs > 1.0f) {
                    abs = 1.0f;
                } else if (abs < 0.0f) {
                    abs = 0.0f;
                }
                view.setAlpha(abs);
            }
        }
    }
}
