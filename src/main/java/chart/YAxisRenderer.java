/*
 * Replaces the chart library's y-axis line drawing so the vertical line sits chart_padding pixels
 * outside the content area, on the left for axis dependency 1 or on the right for 2, and runs from
 * chart_bottom_padding pixels above the content top down to its bottom.
 */
package chart;

import com.github.mikephil.charting.components.YAxis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.AppGlobals;


import com.github.mikephil.charting.utils.ViewPortHandler;

public final class YAxisRenderer extends com.github.mikephil.charting.renderer.YAxisRenderer {
    /**
     * Taken from AppGlobals when the renderer is built and used only for dimension lookups.
     */
    public final Context context = AppGlobals.appContext;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis axis, com.github.mikephil.charting.utils.Transformer transformer) {
        super(viewPortHandler, axis, transformer);
    }

    @Override
    public final void renderAxisLine(Canvas canvas) {
        YAxis axis = this.axis;
        if (axis.drawAxisLine && axis.enabled) {
            Context context = this.context;
            int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.chart_bottom_padding);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.chart_padding);
            this.axisLinePaint.setColor(axis.axisLineColor);
            this.axisLinePaint.setStrokeWidth(axis.axisLineWidth);
            this.axisLinePaint.setPathEffect(null);
            // Any dependency other than 1 or 2 draws nothing, though the colour, width and path
            // effect are still set on the paint.
            if (axis.axisDependency == 1) {
                RectF content = this.viewPortHandler.contentRect;
                canvas.drawLine(content.left - padding, content.top - dimensionPixelOffset, content.left - padding, content.bottom, this.axisLinePaint);
            }
            if (axis.axisDependency == 2) {
                RectF content = this.viewPortHandler.contentRect;
                canvas.drawLine(content.right + padding, content.top - dimensionPixelOffset, content.right + padding, content.bottom, this.axisLinePaint);
            }
        }
    }
}
