/*
 * Draws a 300° scanning gauge that starts at 120°: a grey track arc, with a gradient arc on top
 * whose sweep scales progress onto those 300°. setProgress stores the value without clamping and
 * invalidates. onMeasure asks for a fixed dimension resource in both directions. onSizeChanged
 * fits a square rectangle, centred in the view, that both arcs use.
 */
package com.pelsavio.tmmssuite.consumer.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class CircleScanning extends View {

    private int progress;

    public RectF bounds;
    public int strokeWidth;

    public Paint trackPaint;
    public Paint progressPaint;
    private SweepGradient gradient;
    private int[] colors;

    public CircleScanning(Context context) {
        this(context, null);
    }

    public CircleScanning(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = Math.round(8 * context.getResources().getDisplayMetrics().density);
        bounds = new RectF();
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint = new Paint(trackPaint);
        // With null positions the three colours are spread evenly around the sweep. Blue sits at
        // both ends and orange at the midpoint, so the colour matches where the circle wraps.
        colors = new int[] { context.getResources().getColor(R.color.scan_percent_blue), context.getResources().getColor(R.color.scan_circle_color_orange), context.getResources().getColor(R.color.scan_percent_blue) };
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw tracking
        canvas.drawArc(bounds, 120f, 300f, false, trackPaint);

        float centerX = (bounds.right - bounds.left) / 2 ;
        float centerY = (bounds.bottom - bounds.top) / 2 ;

        // A new shader is built on every draw, which is why the DrawAllocation lint warning is
        // suppressed on this method.
        gradient = new SweepGradient(centerX, centerY, colors, null);
        progressPaint.setShader(gradient);

        // 100 fills the whole 300° track. For example, progress 50 gives 150°.
        float sweep = progress * 300f / 100f;

        // draw progress
        canvas.drawArc(bounds, 120f, sweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wmeasureWidth = getResources().getDimensionPixelSize(R.dimen.scan_circle_radius_width);
        setMeasuredDimension(resolveSize(wmeasureWidth, widthMeasureSpec), resolveSize(wmeasureWidth, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds are recomputed only for a non-zero size that actually changed.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            int offsetX = getResources().getDimensionPixelSize(R.dimen.scan_circle_padding_width);
            int offsetY = offsetX;

            // The extra offset goes on the longer side so the rectangle stays square and centred.
            // For example, w=300, h=200 and padding p give offsetX = p+50 and offsetY = p.
            if (h < w) {
                offsetX += (w - h) / 2;
            } else {
                offsetY += (h - w) / 2;
            }
            // The half-stroke inset keeps the centred stroke inside the rectangle.
            bounds.set(strokeWidth / 2 + offsetX, strokeWidth / 2 + offsetY, w - offsetX - strokeWidth / 2, h - offsetY - strokeWidth / 2);
        }
    }
}
