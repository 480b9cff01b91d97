/*
 * Plain RecyclerView holder that wraps a feature item view, with no fields or binding logic of its
 * own.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

public final class FeatureViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public FeatureViewHolder(View view) {
        super(view);
    }
}
