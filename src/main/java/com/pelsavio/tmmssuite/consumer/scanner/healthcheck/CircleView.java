/*
 * Draws a half-circle gauge from 180° (left) clockwise, with the sweep in degrees equal to
 * progress and colours chosen per level. setLevel either sets progress at once or starts a worker
 * thread. That thread steps progress from 0 up to the level and sends message 0 to a handler,
 * which calls postInvalidate. onSizeChanged sets the arc rectangle inside the padding, and onDraw
 * builds a fresh sweep gradient from it on each pass.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class CircleView extends View {

    /**
     * Kept so setLevel can look up colour resources.
     */
    private Context context;
    private int maxValue = 100;
    private boolean running;
    private int progress = 0;

    public RectF bounds;
    public int strokeWidth;

    public Paint trackPaint;
    public Paint progressPaint;
    private SweepGradient gradient;
    private int[] colors;
    private float[] positions;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                postInvalidate();
            }
        }
    };

    private Runnable ainmator = new Runnable() {
        public void run() {
            // Integer division spreads about 500 ms over the steps. For example, max 60 gives 8 ms
            // × 60 = 480 ms, and max 180 gives 2 ms per step. A max of 0 throws
            // ArithmeticException.
            long uSleep = 500 / maxValue;
            while (running) {                
                handler.sendEmptyMessage(0);

                // The stop flag is set at maxValue-1, before the increment, so the loop ends with
                // progress equal to maxValue. For example, with max 60, progress goes from 59 to
                // 60 and the loop exits.
                if (progress >= maxValue - 1) {
                    running = false;
                }
                progress++;

                try {
                    Thread.sleep(uSleep);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Until setLevel runs, both stops use the poor colour, so any arc drawn is a single
        // colour.
        colors = new int[] { getResources().getColor(R.color.health_check_poor), getResources().getColor(R.color.health_check_poor) };
        positions = new float[] { 0.5f, 0.5f };
        
        bounds = new RectF();
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.device_scan_circle_painting_width);
        
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(context.getResources().getColor(R.color.circle_color_background));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    
    /**
     * Resets progress and starts a new worker thread that counts up to newMax.
     */
    public void animateTo(int newMax) {
        progress = 0;
        running = true;

        this.maxValue = newMax;
        
        new Thread(ainmator).start();
    }
    
    /**
     * Colours come from the level, and the level also becomes the sweep. Any value other than 1,
     * 60, 120 or 180 gets the excellent colours with end 0.5.
     */
    public void setLevel(int level, boolean animated) {
        int startColor = R.color.health_check_poor;
        int endColor = R.color.health_check_excellent_end;
        float end;
        if (level == 1) {
            endColor = R.color.health_check_poor;
            end = 0.51f;
        } else if (level == 60) {
            startColor = R.color.health_check_fair_begin;
            endColor = R.color.health_check_fair_end;
            end = 0.6667f;
        } else if (level == 120) {
            startColor = R.color.health_check_good_begin;
            endColor = R.color.health_check_good_end;
            end = 0.8333f;
        } else if (level == 180) {
            startColor = R.color.health_check_excellent_begin;
            end = 1f;
        } else {
            startColor = R.color.health_check_excellent_begin;
            end = 0.5f;
        }
        colors = new int[] { context.getResources().getColor(endColor), context.getResources().getColor(startColor), context.getResources().getColor(endColor) };
        // The end colour is also placed at 0 so the gradient wraps without a seam at 3 o'clock.
        positions = new float[] { 0f, 0.5f, end };
        
        if(animated){
            animateTo(level);
        } else {
            // Without animation the arc jumps straight to the level, and the queued message
            // triggers the redraw.
            progress = level;
            handler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The gradient centre is half the rectangle's size plus half the stroke.
        float centerX = (bounds.right - bounds.left) / 2 + (strokeWidth / 2);
        float centerY = (bounds.bottom - bounds.top) / 2 + (strokeWidth / 2);

        gradient = new SweepGradient(centerX, centerY, colors, positions);
        progressPaint.setShader(gradient);

        // Progress is used directly as degrees. For example, level 180 draws the full
        // left-to-right half circle.
        float sweep = progress;

        // draw progress
        canvas.drawArc(bounds, 180f, sweep, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wmeasureWidth = getResources().getDimensionPixelSize(R.dimen.device_scan_result_radius_width);
        setMeasuredDimension(resolveSize(wmeasureWidth, widthMeasureSpec), resolveSize(wmeasureWidth, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Bounds change only for a non-zero size that differs from the old one. The inset is half
        // the stroke plus 1 px inside the padding.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            bounds.set(paddingLeft + (strokeWidth / 2) + 1, paddingTop + (strokeWidth / 2) + 1,
                    w - paddingRight - (strokeWidth / 2) - 1, h - paddingBottom - (strokeWidth / 2) - 1);
        }
    }
}
