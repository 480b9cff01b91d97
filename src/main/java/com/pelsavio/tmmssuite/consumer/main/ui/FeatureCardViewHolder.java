/*
 * Looks up a feature card's child views once, when the holder is created, so binding code can set
 * the icon, texts and status without repeated lookups. Each field keeps the view found under its
 * id in the item layout, and the casts assume the layout's view types match.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class FeatureCardViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final LinearLayout cardLayout;
    public final TextView descText;
    public final ImageView dotIcon;
    public final TextView howWorkText;
    public final ImageView icon;
    public final TextView jafText;
    public final TextView nameText;
    public final View scanningView;
    public final TextView startTrialText;
    public final TextView statusText;

    public FeatureCardViewHolder(View view) {
        super(view);
        this.cardLayout = (LinearLayout) view.findViewById(R.id.ll_feature_card);
        this.icon = (ImageView) view.findViewById(R.id.iv_feature_icon);
        this.dotIcon = (ImageView) view.findViewById(R.id.iv_feature_dot);
        this.nameText = (TextView) view.findViewById(R.id.tv_feature_name);
        this.descText = (TextView) view.findViewById(R.id.tv_feature_desc);
        this.scanningView = view.findViewById(R.id.iv_feature_status_scanning);
        this.statusText = (TextView) view.findViewById(R.id.tv_feature_status);
        this.jafText = (TextView) view.findViewById(R.id.tv_jaf);
        this.howWorkText = (TextView) view.findViewById(R.id.tv_how_work);
        this.startTrialText = (TextView) view.findViewById(R.id.tv_start_trial);
        // Every new holder forces the card container visible (0 is View.VISIBLE), so binding code
        // that hides it must do so after creation.
        this.cardLayout.setVisibility(0);
    }
}
