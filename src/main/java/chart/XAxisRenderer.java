/*
 * Customizes the chart library's x-axis drawing in two ways. Labels that contain newlines are
 * drawn as stacked lines: the first is small, regular and grey, and the rest are larger, bold and
 * darker. The top or bottom axis line is also stretched past both sides of the content area by the
 * chart_padding dimension. Sizes, colours and the screen width come from the application context
 * taken from AppGlobals. drawLabel changes the shared axisLabelPaint line by line and resets its
 * size, typeface and alignment at the end, but leaves the colour of the last line drawn.
 */
package chart;

import com.github.mikephil.charting.components.XAxis;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.core2.AppGlobals;


import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.icon.AppUtils;

public final class XAxisRenderer extends com.github.mikephil.charting.renderer.XAxisRenderer {
    public final Context context;
    public boolean ready = false;
    /**
     * Scratch objects reused on every label draw so that measuring allocates nothing; each holds
     * only the latest measurement.
     */
    public final Rect textBounds = new Rect();
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis axis, Transformer transformer) {
        super(viewPortHandler, axis, transformer);
        this.context = AppGlobals.appContext;
        this.ready = true;
    }

    @Override
    public final void drawLabel(Canvas canvas, String label, float x, float y, MPPointF pointF) {
        Paint paint = this.axisLabelPaint;
        if (label == null || label.isEmpty()) {
            return;
        }
        String firstLine = label.split("\n")[0];
        float lineHeight = paint.getFontMetrics(this.fontMetrics);
        paint.getTextBounds(firstLine, 0, firstLine.length(), this.textBounds);
        // Offsets come from the first line's bounds. baseX cancels the glyphs' left bearing so the
        // ink starts at x, and baseY is minus the ascent so the text hangs below y; an ascent of
        // -20 gives a baseY of 20.
        float baseX = 0.0f - this.textBounds.left;
        float baseY = -this.fontMetrics.ascent + 0.0f;
        Paint.Align textAlign = paint.getTextAlign();
        // Forced to LEFT so the offsets computed here mark where each line starts; the caller's
        // alignment is restored after the loop.
        paint.setTextAlign(Paint.Align.LEFT);
        String[] lines = label.split("\n");
        if (lines != null && lines.length != 0) {
            float lineY = baseY;
            float lineX = baseX;
            // The first line is drawn small and regular, the following lines larger and bold
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                Resources resources = this.context.getResources();
                if (i == 0) {
                    paint.setTextSize(resources.getDimensionPixelOffset(R.dimen.common_text_10sp));
                    paint.setTypeface(Typeface.DEFAULT);
                    paint.setColor(this.context.getResources().getColor(R.color.color_555555));
                } else {
                    paint.setTextSize(resources.getDimensionPixelOffset(R.dimen.common_text_12sp));
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    paint.setColor(this.context.getResources().getColor(R.color.color_222222));
                }
                if (this.ready) {
                    paint.getTextBounds(line, 0, line.length(), this.textBounds);
                } else {
                    paint.getTextBounds(firstLine, 0, firstLine.length(), this.textBounds);
                }
                // Applies the anchor. lineX moves left by that fraction of the line's width, so an
                // anchor x of 0.5 on a 40 px line gives baseX - 20 and centres the line on x.
                // lineY moves up by pointF.y line heights.
                if (pointF.x != 0.0f || pointF.y != 0.0f) {
                    lineX = baseX - this.textBounds.width() * pointF.x;
                    lineY = baseY - pointF.y * lineHeight;
                }
                // Re-measured with the size and typeface just set for this line, so the edge check
                // below uses the width actually drawn.
                paint.getTextBounds(line, 0, line.length(), this.textBounds);
                // Shift the label left when it would run past the screen edge
                if (lineX + x + this.textBounds.width() > AppUtils.getScreenWidth(this.context)) {
                    lineX = baseX - this.textBounds.width();
                }
                canvas.drawText(line, lineX + x, lineY + y, paint);
                // Moves the next line's base down by this line's height plus a 5 px gap; the
                // anchor branch above reads the new value.
                baseY += (paint.descent() - paint.ascent()) + 5.0f;
            }
        }
        paint.setTextSize(this.context.getResources().getDimensionPixelOffset(R.dimen.common_text_10sp));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextAlign(textAlign);
    }

    @Override
    public final void renderAxisLine(Canvas canvas) {
        XAxis axis = this.axis;
        if (axis.drawAxisLine && axis.enabled) {
            int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.chart_padding);
            this.axisLinePaint.setColor(axis.axisLineColor);
            this.axisLinePaint.setStrokeWidth(axis.axisLineWidth);
            this.axisLinePaint.setPathEffect(null);
            // Position codes 1, 4 and 3 draw along the content top, and 2, 5 and 3 along the
            // bottom, so 3 draws both; each line runs chart_padding pixels beyond the content's
            // left and right.
            if (axis.position == 1 || axis.position == 4 || axis.position == 3) {
                RectF content = this.viewPortHandler.contentRect;
                Paint paint = this.axisLinePaint;
                canvas.drawLine(content.left - dimensionPixelOffset, content.top, content.right + dimensionPixelOffset, content.top, paint);
            }
            if (axis.position == 2 || axis.position == 5 || axis.position == 3) {
                RectF content = this.viewPortHandler.contentRect;
                Paint paint = this.axisLinePaint;
                canvas.drawLine(content.left - dimensionPixelOffset, content.bottom, content.right + dimensionPixelOffset, content.bottom, paint);
            }
        }
    }
}
