/*
 * Holds the title, summary and icon views of one item in final fields.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public final ImageView iconView;
    public final TextView summaryView;
    public final TextView titleView;

    /**
     * The order is title, then summary, then icon; swapping the two TextViews would compile
     * without complaint.
     */
    public ViewHolder(TextView textView, TextView textView2, ImageView imageView) {
        this.titleView = textView;
        this.summaryView = textView2;
        this.iconView = imageView;
    }
}
