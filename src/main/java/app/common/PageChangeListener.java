/*
 * Responds when the guide settles on a page. It stores the position in the guide's pageCount
 * field, moves the indicator to it, and restyles the selected card and its two neighbours. The
 * selected card plays the show animation and is set to full opacity; each neighbour plays the hide
 * animation and is set to half opacity. Cards without a bound view holder, such as cards off
 * screen, are skipped.
 */
package app.common;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideIndicator;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;

import report.detail.ReportDetailAdapter2;

import smoothscroll.PositionListener;

public final class PageChangeListener implements PositionListener {

    public final FeaturesGuideView guideView;

    public final ReportDetailAdapter2 adapter;

    public PageChangeListener(FeaturesGuideView featuresGuideView, ReportDetailAdapter2 reportDetailAdapter2) {
        this.guideView = featuresGuideView;
        this.adapter = reportDetailAdapter2;
    }

    @Override
    public final void onPositionSelected(int position) {
        FeaturesGuideView featuresGuideView = this.guideView;
        // ScrollAlphaListener reads pageCount as the selected page when it fades the indicator
        // dots.
        featuresGuideView.pageCount = position;
        ((FeaturesGuideIndicator) featuresGuideView.binding.indicator).setSelected(position);
        // Found holders are cast to FeatureViewHolder, so the list must bind only that holder
        // type.
        RecyclerView.ViewHolder findViewHolderForAdapterPosition = ((RecyclerView) featuresGuideView.binding.recyclerView).findViewHolderForAdapterPosition(position);
        if (findViewHolderForAdapterPosition != null) {
            ((FeatureViewHolder) findViewHolderForAdapterPosition).animateShow();
            findViewHolderForAdapterPosition.itemView.setAlpha(1.0f);
        }
        // Dim the neighbouring cards
        int previous = position - 1;
        // With 5 items, position 0 dims only card 1, and position 4 dims only card 3.
        if (previous >= 0) {
            RecyclerView.ViewHolder findViewHolderForAdapterPosition2 = ((RecyclerView) featuresGuideView.binding.recyclerView).findViewHolderForAdapterPosition(previous);
            if (findViewHolderForAdapterPosition2 != null) {
                ((FeatureViewHolder) findViewHolderForAdapterPosition2).animateHide();
                findViewHolderForAdapterPosition2.itemView.setAlpha(0.5f);
            }
        }
        int next = position + 1;
        // The upper bound comes from the length of the adapter's data array, not from the
        // RecyclerView's item count.
        if (next < ((FeatureDemoItem[]) this.adapter.data).length) {
            RecyclerView.ViewHolder findViewHolderForAdapterPosition3 = ((RecyclerView) featuresGuideView.binding.recyclerView).findViewHolderForAdapterPosition(next);
            if (findViewHolderForAdapterPosition3 != null) {
                ((FeatureViewHolder) findViewHolderForAdapterPosition3).animateHide();
                findViewHolderForAdapterPosition3.itemView.setAlpha(0.5f);
            }
        }
    }
}
