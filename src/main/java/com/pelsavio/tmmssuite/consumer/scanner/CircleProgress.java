/*
 * Draws a circular progress ring from two arcs that share one start angle at the top and grow
 * clockwise: a lighter sub-progress arc, with the darker main-progress arc painted over it. The
 * setters clamp values into 0..maxProgress and call invalidate. onSizeChanged recomputes the arc
 * rectangle in ArcState, and onDraw reads it. onMeasure stores the view background, and onDraw
 * draws a grey full-circle track only when that stored background is null.
 */
package com.pelsavio.tmmssuite.consumer.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private int maxProgress;
    private int mainProgress;
    private int subProgress;

    private ArcState arc;
    private Drawable background;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxProgress = 100;
        arc = new ArcState();
        arc.owner = this;
        arc.bounds = new RectF();
        arc.startAngle = -90;
        // The 8 dp stroke is converted to pixels and rounded. At density 2.0 this gives 16 px.
        arc.strokeWidth = Math.round(8 * context.getResources().getDisplayMetrics().density);
        arc.mainPaint = strokePaint(0xFF1E88E5, arc.strokeWidth);
        arc.subPaint = strokePaint(0xFF90CAF9, arc.strokeWidth);
        arc.backgroundPaint = strokePaint(0xFFE0E0E0, arc.strokeWidth);
    }

    private static Paint strokePaint(int color, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        return paint;
    }

    public synchronized int getMainProgress() {
        return mainProgress;
    }

    public synchronized int getSubProgress() {
        return subProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // background is assigned in onMeasure, so this check sees whatever the last measure pass
        // found.
        if (background == null) {
            canvas.drawArc(arc.bounds, 0f, 360f, arc.useCenter, arc.backgroundPaint);
        }

        // The float cast comes before the division so small ratios don't truncate to 0. For
        // example, subProgress 25 with maxProgress 100 gives 0.25 * 360 = 90°.
        float sweep = (float) subProgress / maxProgress * 360f;
        canvas.drawArc(arc.bounds, arc.startAngle, sweep, arc.useCenter, arc.subPaint);

        // The main arc is drawn after the sub arc so it covers the shared part of the ring.
        sweep = (float) mainProgress / maxProgress * 360f;
        canvas.drawArc(arc.bounds, arc.startAngle, sweep, arc.useCenter, arc.mainPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wmeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        final int hmeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        background = getBackground();
        // Without a background, the requested width is used for both dimensions, which makes the
        // view square. With a background, the drawable's minimum width is used instead.
        int size = wmeasureSize;
        if (background != null) {
            size = background.getMinimumWidth();
            background.getMinimumHeight();
        }
        // resolveSize lets an EXACTLY spec override size and caps size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        arc.updateBounds(w, h);
    }

    /**
     * Clamping keeps the sweep between 0° and 360°. For example, 150 becomes 100 and -5 becomes 0
     * when maxProgress is 100.
     */
    public synchronized void setMainProgress(int progress) {
        mainProgress = progress;
        if (mainProgress < 0) {
            mainProgress = 0;
        }
        if (mainProgress > maxProgress) {
            mainProgress = maxProgress;
        }

        invalidate();
    }

    public synchronized void setSubProgress(int progress) {
        subProgress = progress;
        if (subProgress < 0) {
            subProgress = 0;
        }
        if (subProgress > maxProgress) {
            subProgress = maxProgress;
        }

        invalidate();
    }

    /**
     * Holds the arc geometry and paints that onDraw reads and onSizeChanged updates.
     */
    class ArcState {
        CircleProgress owner;
        public RectF bounds;
        public boolean useCenter;
        public Paint mainPaint;
        public Paint subPaint;
        public Paint backgroundPaint;
        public int startAngle;
        public int strokeWidth;

        public void updateBounds(int w, int h) {
            final int paddingLeft = owner.getPaddingLeft();
            final int paddingRight = owner.getPaddingRight();
            final int paddingTop = owner.getPaddingTop();
            final int paddingBottom = owner.getPaddingBottom();
            // A stroke is centred on its path, so the rectangle is inset by half the stroke plus 1
            // px to keep the ring inside the padding. For example, a 200 px view with no padding
            // and a 16 px stroke gets bounds 9..191.
            bounds.set(paddingLeft + (strokeWidth / 2) + 1, paddingTop + (strokeWidth / 2) + 1,
                    w - paddingRight - (strokeWidth / 2) - 1, h - paddingBottom - (strokeWidth / 2) - 1);
        }
    }
}
