/*
 * Holds the four child views of one feature row, looked up once, so binding does not search the
 * view tree again.
 */
package premium.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FeatureViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row background, striped by position in the adapter.
     */
    public final LinearLayout contentLayout;
    public final TextView titleView;
    /**
     * Markers for the free and premium columns; their widths and visibility are set on bind.
     */
    public final LinearLayout freeLayout;
    public final LinearLayout premiumLayout;

    public FeatureViewHolder(View view) {
        super(view);
        // Each lookup goes through RuntimeHelpers.i with the call text, then is cast; the row
        // layout must hold these ids with these view types, or the cast throws ClassCastException.
        View contentView = view.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ll_content);
        com.google.gson.internal.bind.RuntimeHelpers.i(contentView, "view.findViewById(R.id.ll_content)");
        contentLayout = (LinearLayout) contentView;
        View titleTextView = view.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tv_feature_title);
        com.google.gson.internal.bind.RuntimeHelpers.i(titleTextView, "view.findViewById(R.id.tv_feature_title)");
        titleView = (TextView) titleTextView;
        View freeView = view.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ll_is_free);
        com.google.gson.internal.bind.RuntimeHelpers.i(freeView, "view.findViewById(R.id.ll_is_free)");
        freeLayout = (LinearLayout) freeView;
        View premiumView = view.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ll_is_premium);
        com.google.gson.internal.bind.RuntimeHelpers.i(premiumView, "view.findViewById(R.id.ll_is_premium)");
        premiumLayout = (LinearLayout) premiumView;
    }
}
