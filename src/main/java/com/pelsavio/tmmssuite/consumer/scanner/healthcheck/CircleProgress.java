/*
 * Draws one progress arc from the top, clockwise, painted with a two-colour sweep gradient. Styled
 * attributes set the maximum, fill or stroke mode, stroke width, colour and offset. RingState
 * holds the paints and the arc rectangle. setMainProgress clamps the value and invalidates, and
 * onDraw rebuilds the gradient on every pass, rotated about the ring's centre.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.consumer.AttrRes;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class CircleProgress extends View {

    private int maxProgress;
    private int mainProgress;
    private int subProgress;

    public CircleProgress(Context context) {
        super(context);
        initialize();
    }

    public CircleProgress(final Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        // RingState must exist before the attribute values below are applied to it.
        initialize();

        TypedArray a = ctx.obtainStyledAttributes(attrs, AttrRes.Styleable.CircleProgressBar);
        // These indices point into the CircleProgressBar styleable array. A missing maximum
        // defaults to 100.
        maxProgress = a.getInteger(4, 100);

        // stroke or fill
        boolean isFill = a.getBoolean(3, true);

        // The width is read as a dp count, default 10, and converted to pixels only in stroke
        // mode. In fill mode RingState keeps its width of 0.
        int strokeWidth = a.getInt(2, 10);
        
        ringState.setFilled(isFill);
        if (!isFill) {
            strokeWidth = DeviceModelUtils.dpToPx(getContext(), strokeWidth);
            ringState.setStrokeWidth(strokeWidth);
        }

        int color= a.getColor(1, 0xffffcc00);
        Logger.log("", "paintColor = "+Integer.toHexString(color));
        // Paint.setColor sets alpha as well, so this undoes the zero alpha RingState gave
        // mainPaint. The shader then supplies the arc's colours.
        ringState.setColor(color);

        ringState.offset = DeviceModelUtils.dpToPx(getContext(), a.getInt(0, 0));
        // The TypedArray is recycled once every attribute has been read.
        a.recycle();
    }

    /**
     * Shared by both constructors. It resets progress and creates a fresh RingState.
     */
    private void initialize() {
        ringState = new RingState();
        maxProgress = 100;
        mainProgress = 0;
        subProgress = 0;
    }

    private RingState ringState;
    
    public synchronized int getMainProgress() {
        return mainProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The gradient centre is half the rectangle's size plus half the stroke. For example,
        // bounds 9..191 with a 16 px stroke give 91 + 8 = 99.
        float offsetX = (ringState.bounds.right - ringState.bounds.left)/2 + ringState.strokeWidth / 2;
        float offsetY = (ringState.bounds.bottom - ringState.bounds.top)/2 + ringState.strokeWidth / 2;
        ringState.gradientMatrix.reset();
        // A SweepGradient starts at 3 o'clock. Rotating it by -90° about the centre moves its
        // start to the top, where the arc begins at startAngle -90.
        ringState.gradientMatrix.postRotate(-90, offsetX, offsetY);
        ringState.gradient = new SweepGradient(offsetX, offsetY, ringState.gradientColors, ringState.gradientPositions);
        ringState.gradient.setLocalMatrix(ringState.gradientMatrix);
        ringState.mainPaint.setShader(ringState.gradient);

        // Float division turns progress into degrees. For example, 30 of 100 gives 108°.
        float sweep = (float) mainProgress / maxProgress * 360f;
        // In fill mode, filled is passed as useCenter, so the arc becomes a filled pie wedge. In
        // stroke mode it is an open ring segment.
        canvas.drawArc(ringState.bounds, ringState.startAngle, sweep, ringState.filled, ringState.mainPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

      final int defaultSize;

      // The same dimension resource is the preferred size for both width and height.
      defaultSize = getResources().getDimensionPixelSize(R.dimen.device_scan_radius_width);
      setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), 
              resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        ringState.updateBounds(w, h);
    }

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
     * Inner class, so it can read the enclosing view's resources and padding.
     */
    class RingState{
        public Matrix gradientMatrix;
        private int[] gradientColors;
        private float[] gradientPositions;
        private SweepGradient gradient;
        public RectF bounds;
        public boolean filled;
        public int offset;
        public int strokeWidth;
        public int color;
        public Paint mainPaint;
        public Paint strokePaint;
        public Paint trackPaint;
        public int startAngle;

        /**
         * mainPaint starts fully transparent. It becomes visible only after setColor gives it a
         * colour with alpha.
         */
        public RingState() {
            gradientMatrix = new Matrix();
            bounds = new RectF();
            filled = true;
            offset = 0;
            strokeWidth = 0;
            color = 0xffffcc00;
            startAngle = -90;
            
            mainPaint = new Paint();
            mainPaint.setAntiAlias(true);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setStrokeWidth(strokeWidth);
            mainPaint.setColor(color);
            mainPaint.setAlpha(0);
            
            gradientColors = new int[]{getResources().getColor(R.color.health_check_circle_begin), 
                    getResources().getColor(R.color.health_check_circle_end)};
            // Positions 0 and 1 stretch the two colours across the full turn of the sweep.
            gradientPositions = new float[]{0, 1};
            
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.FILL);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(color);
            mainPaint.setAlpha(0);
            
            trackPaint = new Paint();
            trackPaint.setAntiAlias(true);
            trackPaint.setStyle(Paint.Style.FILL);
            trackPaint.setStrokeWidth(strokeWidth);
            trackPaint.setColor(Color.GRAY);
        }

        /**
         * Keeps the stored width, which updateBounds uses for its inset, in step with all three
         * paints. It must run before layout for the inset to match.
         */
        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            mainPaint.setStrokeWidth(strokeWidth);
            
            strokePaint.setStrokeWidth(strokeWidth);
            trackPaint.setStrokeWidth(strokeWidth);
        }

        public void updateBounds(int w, int h) {
            final int paddingLeft = CircleProgress.this.getPaddingLeft();
            final int paddingRight = CircleProgress.this.getPaddingRight();
            final int paddingTop = CircleProgress.this.getPaddingTop();
            final int paddingBottom = CircleProgress.this.getPaddingBottom();
            // Same inset rule as the stroke: half the stroke plus 1 px inside the padding on each
            // side.
            bounds.set(paddingLeft + (strokeWidth / 2) + 1, paddingTop + (strokeWidth / 2) + 1,
                    w - paddingRight - (strokeWidth / 2) - 1, h - paddingBottom - (strokeWidth / 2) - 1);
        }

        /**
         * Switches all three paints together between FILL and STROKE. onDraw also passes filled as
         * useCenter.
         */
        public void setFilled(boolean filled) {
            this.filled = filled;
            if (filled) {
                mainPaint.setStyle(Paint.Style.FILL);
                strokePaint.setStyle(Paint.Style.FILL);
                trackPaint.setStyle(Paint.Style.FILL);
            } else {
                mainPaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStyle(Paint.Style.STROKE);
                trackPaint.setStyle(Paint.Style.STROKE);
            }
        }
        /**
         * trackPaint is left out, so it stays grey.
         */
        public void setColor(int color) {
            this.mainPaint.setColor(color);
            this.strokePaint.setColor(color);
        }
    };
}
