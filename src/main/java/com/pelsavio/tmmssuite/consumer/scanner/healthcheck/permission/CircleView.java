/*
 * Draws a colored progress arc inside a square centered in the view. setProgress stores the value
 * and posts message 0 to a handler. The handler picks the paint color from that value and requests
 * a redraw. onDraw then sweeps an arc whose length grows with progress, inside the bounds that
 * onSizeChanged fits.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class CircleView extends View {
    private Context context;
    public Paint paint;
    public RectF bounds;
    public int strokeWidth;
    private int progress = 0;
    private int []  colors;

    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int color;
                    // The checks are strict: above 270 is green, 121 to 270 is orange, and 120 or
                    // less, negatives included, is red.
                    if(progress > 270){
                        color = R.color.status_green;
                    } else if(progress > 120) {
                        color = R.color.status_orange;
                    } else {
                        color = R.color.status_red;
                    }
                    paint.setColor(getResources().getColor(color));
                    postInvalidate();
                    break;
                default:
                    break;
            }
        }
    };

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        colors =new int[]{getResources().getColor(R.color.health_check_poor),getResources().getColor(R.color.health_check_poor)};
        this.bounds = new RectF();
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.device_scan_permission_painting_width);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A progress of 360 maps to a 318 degree sweep. For example, 180 gives 180*318 = 57240,
        // and 57240 / 360 = 159 degrees. The multiplication is int arithmetic, done before the
        // float division.
        float angle = (float) (progress * 318 / 360F);

        // The arc starts 110 degrees clockwise from the 3 o'clock direction and is stroked open,
        // with no lines to the center.
        canvas.drawArc(this.bounds,110, angle , false, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a square of this dimension; resolveSize keeps it unless the parent's spec fixes
        // the size or caps it lower.
        int length =  getResources().getDimensionPixelSize(R.dimen.device_scan_permission_radius_width);
        int measuredWidth = resolveSize(length, widthMeasureSpec);
        int measuredHeight = resolveSize(length, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int old) {

        // Zero sizes and callbacks with no change leave the previous bounds as they are.
        if ((w > 0) && (h > 0) && ((w != oldw) || (h != old))) {

            int paddingWidth = getResources().getDimensionPixelSize(R.dimen.memory_circle_padding_width);
            int padding_W = paddingWidth;
            int padding_H = paddingWidth;

            // The longer side gets extra padding so the arc sits in a centered square. For w=200,
            // h=150 and padding 10, padding_W becomes 25+10=35 and padding_H stays 10.
            if (h < w) {
                padding_W = (w - h) / 2 + paddingWidth;
            } else {
                padding_H = (h - w) / 2 + paddingWidth;
            }

            // Each edge is inset by half the stroke so the stroke stays inside the square. With
            // stroke 8, the example gives (39,14,161,136), a 122 by 122 square.
            this.bounds.set(padding_W + strokeWidth / 2, padding_H + strokeWidth / 2,
                    w - padding_W - strokeWidth / 2, h - padding_H - strokeWidth / 2);
        }
    }

    /**
     *
     * @param progress
     * Set progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        progressHandler.sendEmptyMessage(0);
    }
}
