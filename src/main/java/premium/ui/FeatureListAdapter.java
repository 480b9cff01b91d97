/*
 * Binds FeatureItem rows to FeatureViewHolder rows in a RecyclerView. The items list is held by
 * reference, so rows the owner adds to it show once the adapter is notified. Widths for the free
 * and premium columns come from the first row, once, and are applied to every bound row only when
 * both are known.
 */
package premium.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.PremiumFeaturesPurchaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class FeatureListAdapter extends RecyclerView.Adapter {
    /**
     * Width of the free column; 0 until it is taken from a row.
     */
    public int freeWidth;
    public final Context context;
    /**
     * May be null; getItemCount and onBindViewHolder treat null as empty.
     */
    public List items;
    public int premiumWidth;

    // Takes the column widths from the first item when they are not set yet.
    /** The rows were replaced: the column widths are taken again from the first row. */
    public final void rebuild() {
        updateMaxWidths();
    }

    /**
     * Fills each width only while it is still 0 and the first row's value is non-zero, so a width
     * once set is never replaced: freeWidth 0 and a first row with 120 gives 120, and a later
     * first row with 90 leaves 120. Rows after the first are never read.
     */
    public final void updateMaxWidths() {
        List list = this.items;

        if (list != null) {
            com.google.gson.internal.bind.RuntimeHelpers.g(list);
            if (!list.isEmpty()) {
                List current = this.items;

                com.google.gson.internal.bind.RuntimeHelpers.g(current);
                FeatureItem featureItem = (FeatureItem) current.get(0);

                if (this.freeWidth == 0) {
                    int itemFreeWidth = featureItem.freeWidth;

                    if (itemFreeWidth != 0) {
                        this.freeWidth = itemFreeWidth;
                    }
                }
                if (this.premiumWidth == 0) {
                    int itemPremiumWidth = featureItem.premiumWidth;

                    if (itemPremiumWidth != 0) {
                        this.premiumWidth = itemPremiumWidth;
                    }
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        com.google.gson.internal.bind.RuntimeHelpers.j(holder, "holder");
        List<FeatureItem> list = this.items;
        // Positions past the end are skipped, so the recycled view keeps its old contents.
        if (list != null && list.size() > position) {
            List<FeatureItem> current = this.items;
            // Within bounds, even positions get white and odd ones the report empty colour, giving
            // striped rows.
            if (current != null && current.size() > position) {


                ((FeatureViewHolder) holder).contentLayout.setBackgroundColor(
                        position % 2 == 0 ?
                                context.getResources().getColor(com.pelsavio.landedor_sdk.R.color.white) :
                                context.getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.color_report_empty));

                List freeItems = this.items;
                com.google.gson.internal.bind.RuntimeHelpers.g(freeItems);
                // INVISIBLE rather than GONE keeps the marker's space, so the columns stay aligned
                // across rows.
                if (((FeatureItem) freeItems.get(position)).isFree) {
                    ((FeatureViewHolder) holder).freeLayout.setVisibility(View.VISIBLE);
                } else
                    ((FeatureViewHolder) holder).freeLayout.setVisibility(View.INVISIBLE);

                List premiumItems = this.items;
                com.google.gson.internal.bind.RuntimeHelpers.g(premiumItems);
                if (((FeatureItem) premiumItems.get(position)).isPremium) {
                    ((FeatureViewHolder) holder).premiumLayout.setVisibility(View.VISIBLE);
                } else
                    ((FeatureViewHolder) holder).premiumLayout.setVisibility(View.INVISIBLE);


                // Widths are applied only once both are known; until then the layout's own widths
                // stand.
                if ((freeWidth != 0) && (premiumWidth != 0)) {
                    ViewGroup.LayoutParams layoutParams = ((FeatureViewHolder) holder).freeLayout.getLayoutParams();
                    layoutParams.width = freeWidth;
                    ((FeatureViewHolder) holder).freeLayout.setLayoutParams(layoutParams);


                    ViewGroup.LayoutParams layoutParams1 = ((FeatureViewHolder) holder).premiumLayout.getLayoutParams();
                    layoutParams1.width = premiumWidth;
                    ((FeatureViewHolder) holder).premiumLayout.setLayoutParams(layoutParams1);
                }


                List titleItems = this.items;
                com.google.gson.internal.bind.RuntimeHelpers.g(titleItems);
                ((FeatureViewHolder) holder).titleView.setText(((FeatureItem) titleItems.get(position)).title);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        com.google.gson.internal.bind.RuntimeHelpers.j(viewGroup, "parent");
        // Inflated without attaching, since RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(com.pelsavio.tmmssuite.oemnttw.jp.R.layout.oot_feature_item, viewGroup, false);
        com.google.gson.internal.bind.RuntimeHelpers.i(view, "view");
        return new FeatureViewHolder(view);
    }

    /**
     * Widths are read from the list as given; an empty list leaves both at 0 until rebuild is
     * called after rows are added.
     */
    public FeatureListAdapter(android.content.Context premiumFeaturesPurchaseActivity, ArrayList items) {

        this.context = premiumFeaturesPurchaseActivity;
        this.items = items;
        updateMaxWidths();
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list != null ? list.size() : 0;
    }
}
