/*
 * Caches the description, serial, status, expand indicator and triangle views of one expandable
 * license row, with mutable fields for its bound item and expanded state.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import expandable.PositionedListener;

public final class LicenseViewHolder extends RecyclerView.ViewHolder {
    public final TextView descText;
    /**
     * Null until an adapter binds a listener to this row.
     */
    public PositionedListener licenseItem;
    public final View triangleContainer;
    public final ImageView expandIndicator;
    /**
     * New rows start collapsed.
     */
    public boolean expanded = false;
    public final View itemView;
    public final TextView snText;
    public final TextView statusText;

    public LicenseViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.descText = (TextView) view.findViewById(R.id.tv_desc);
        this.snText = (TextView) view.findViewById(R.id.tv_sn);
        this.statusText = (TextView) view.findViewById(R.id.tv_status);
        this.expandIndicator = (ImageView) view.findViewById(R.id.img_expand_indicator);
        // Each lookup returns null if the inflated layout lacks that id, so the layout must define
        // all five.
        this.triangleContainer = view.findViewById(R.id.ly_triangle);
    }
}
