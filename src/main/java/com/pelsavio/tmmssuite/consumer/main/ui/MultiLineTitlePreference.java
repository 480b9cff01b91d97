/*
 * Plain preference whose title wraps over several lines without an ellipsis and whose summary gets
 * a fixed right padding.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MultiLineTitlePreference extends Preference {
    public MultiLineTitlePreference(Context context) {
        super(context);
    }

    public MultiLineTitlePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineTitlePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        TextView titleView = (TextView) view.findViewById(android.R.id.title);
        titleView.setSingleLine(false);
        titleView.setEllipsize(null);
        TextView summaryView = (TextView) view.findViewById(android.R.id.summary);
        // The summary view may be absent from the row, so it is only adjusted when found.
        // setPadding takes pixels, so the right edge gets 12 px whatever the screen density.
        if (summaryView != null) {
            summaryView.setPadding(summaryView.getPaddingLeft(), summaryView.getPaddingTop(), 12, summaryView.getPaddingBottom());
        }
    }
}
