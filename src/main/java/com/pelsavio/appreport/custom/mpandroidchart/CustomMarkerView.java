/*
 * Draws the chart marker for a highlighted point, either as a text label showing the highlighted Y
 * value cut to an int, or as a red dot sized from the DimensionSource. The mode is fixed in the
 * constructor. It decides which child view is looked up, how refreshContent fills it, and where
 * getOffset places the marker. Touches are timed so that a short press also fires performClick.
 */
package com.pelsavio.appreport.custom.mpandroidchart;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.pelsavio.appreport.custom.widget.RedDotView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import chart.DimensionSource;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.Calendar;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 *
 */
public class CustomMarkerView extends MarkerView {
    private long lastTouchTime;
    private DimensionSource dimensionSource;
    private boolean dotMode = false;
    private AppCompatTextView alertText;
    private RedDotView redDot;
    private MPPointF offset;
    /**
     * 构造方法
     */
    public CustomMarkerView(DimensionSource dimensionSource, Context context, int layoutResource, boolean dotMode) {
        super(context, layoutResource);
        this.dimensionSource = dimensionSource;
        this.dotMode = dotMode;
        // Only the view for the chosen mode is looked up and the other field stays null;
        // refreshContent checks the same flag before using either one.
        if (!dotMode) {
            alertText = findViewById(R.id.tv_alert_num);
        } else {
        	redDot = findViewById(R.id.view_dot);
        }
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (!dotMode) {
            alertText.setText((int) highlight.getY() + "");
        } else {
        	ViewGroup.LayoutParams params = redDot.getLayoutParams();
        	params.width = (int) dimensionSource.getDotSize();
        	params.height = (int) dimensionSource.getDotSize();
        	redDot.setLayoutParams(params);
        }

        super.refreshContent(e, highlight);
    }

    /**
     * The offset is cached, but a cached label offset whose x is 0 is rebuilt, which covers a
     * first call made while the width was still 0. Label mode centres the marker, e.g. width 80
     * gives x = -40. Both modes lift it by its full height so it sits above the point.
     */
    private MPPointF offset() {
    	if (offset == null) {
    		offset = dotMode ? new MPPointF(0f, -getHeight()) :
    			new MPPointF(-getWidth() * 1.0f / 2, -getHeight());
    	} else {
            if (dotMode && offset.x < 0) {
            	offset = new MPPointF(0f, -getHeight());
            } else if (!dotMode && (int) offset.x == 0) {
            	offset = new MPPointF(-getWidth() * 1.0f / 2, -getHeight());
            }
    	}

		return offset;
	}

	@Override
    public MPPointF getOffset() {
        return offset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = Calendar.getInstance().getTimeInMillis();
                break;
            // The press length is measured from the last ACTION_DOWN, e.g. 400 ms clicks and 1200
            // ms does not; the event still goes to the superclass either way.
            case MotionEvent.ACTION_UP:
                long nowTime = Calendar.getInstance().getTimeInMillis();
                long duration = nowTime - lastTouchTime;
                if (duration < 1000) { // 1second
                    performClick();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
