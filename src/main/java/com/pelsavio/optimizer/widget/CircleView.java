/*
 * Draws a gauge arc with a sweep gradient, from 144° through up to 252° of the circle in
 * proportion to a 0–100 progress value. onSizeChanged computes the arc bounds, inset by padding
 * and half the stroke, and onMeasure sizes the view from a dimension resource. setProgress stores
 * the value and sends message 0 to an AppMessageHandler.
 */
package com.pelsavio.optimizer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import messaging.AppMessageHandler;

import app.util.LogHelper;

public class CircleView extends View {

    public final int strokeWidth;
    public final RectF bounds;
    /**
     * Two colors, so the gradient runs from red to the end red around the sweep.
     */
    public int[] gradientColors;
    public final Paint paint;
    public final Context context;
    public int progress = 0;
    public int displayProgress = 0;
	public AppMessageHandler updateHandler = new AppMessageHandler(this, 12);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        this.gradientColors = new int[] { getResources().getColor(R.color.circle_color_red),
        		getResources().getColor(R.color.circle_color_red_end) };

        this.bounds = new RectF();
        this.strokeWidth = getResources().getDimensionPixelSize(R.dimen.memory_circle_painting_width);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient center is half the bounds' width and height; the shader is rebuilt on every
        // draw.
        float cx = (this.bounds.right - this.bounds.left) / 2;
        float cy = (this.bounds.bottom - this.bounds.top) / 2;
        SweepGradient mShader = new SweepGradient(cx, cy, this.gradientColors, null);
        this.paint.setShader(mShader);
        // Android angles run clockwise from 3 o'clock: 144° + 252° ends at 36°, leaving a 108° gap
        // centered on the bottom; progress 50 sweeps 126° and ends at 270°, the top.
        canvas.drawArc(this.bounds, 144.0f, this.progress * 252.0f / 100.0f, false, this.paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses an exact spec as given, caps the size at an AT_MOST limit, and
        // otherwise uses the dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.memory_circle_radius_width);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        int minWidthPadding;
        int minHeightPadding;
        // Bounds are recomputed only for a real, non-empty size change.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            minWidthPadding = getResources().getDimensionPixelSize(R.dimen.memory_circle_padding_width);
            minHeightPadding = minWidthPadding;
            // Center the circle along the longer side
            if (h < w) {
                minWidthPadding = LogHelper.centerOffset(w, h, 2, minHeightPadding);
            } else {
                minHeightPadding = LogHelper.centerOffset(h, w, 2, minWidthPadding);
            }
            // The stroke is centered on the arc path, so insetting by half its width keeps the
            // stroke inside the view; with stroke 10 and padding p, left is 5 + p.
            this.bounds.set((float) (this.strokeWidth / 2 + minWidthPadding), (float) (this.strokeWidth / 2 + minHeightPadding), (float) ((w - minWidthPadding) - (this.strokeWidth / 2)), (float) ((h - minHeightPadding) - (this.strokeWidth / 2)));
        }
    }

    /**
     * The value is used as a percentage in onDraw, so 100 gives the full 252°.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.displayProgress = progress;
        if (this.updateHandler != null) {
            this.updateHandler.sendEmptyMessage(0);
        }
    }
}
