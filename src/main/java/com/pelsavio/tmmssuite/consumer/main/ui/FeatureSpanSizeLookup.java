/*
 * Gives the header and footer rows of an EvriVoAdapter grid the full width, and one span to every
 * other position.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import report.detail.EvriVoAdapter;

import java.util.ArrayList;

public final class FeatureSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    final public EvriVoAdapter adapter;
    final public GridLayoutManager layoutManager;

    public FeatureSpanSizeLookup(
        EvriVoAdapter adapter, GridLayoutManager layout)
    {
        this.adapter = adapter;
        this.layoutManager = layout;
    }

    @Override
    public int getSpanSize(int position)
    {
        EvriVoAdapter adapter = this.adapter;

        // Position 0 is a header only when the adapter reports at least one header.
        boolean isHeader = adapter.headerCount() > 0 && position == 0;
        if (!isHeader) {
            int lastPosition = adapter.getItemCount() - 1;
            // The last position counts as a footer only while items is non-empty; with a span
            // count of 3, both header and footer return 3 and every other row returns 1.
            boolean isFooter = ((ArrayList) adapter.items).size() > 0 && position == lastPosition;
            if (!isFooter) {
                return 1;
            }
        }
        // Header and footer rows span the whole grid
        return layoutManager.getSpanCount();
    }
}
