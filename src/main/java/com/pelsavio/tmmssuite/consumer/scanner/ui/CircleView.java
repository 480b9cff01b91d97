package com.pelsavio.tmmssuite.consumer.scanner.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import messaging.AppMessageHandler;

/**
 * The scan result ring: an arc of sweepAngle degrees (0 to 360) whose colour follows the angle
 * (set by AppMessageHandler mode 20 on message 0: red up to 120, orange up to 270, green above).
 */
public class CircleView extends View {

    public final Paint paint = new Paint();
    public final RectF bounds = new RectF();
    public int sweepAngle;
    public final AppMessageHandler handler = new AppMessageHandler(this, 20);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f * getResources().getDisplayMetrics().density);
    }

    /** Sets the arc to the given number of degrees and recolours it on the handler. */
    public void setSweepAngle(int degrees) {
        sweepAngle = Math.max(0, Math.min(360, degrees));
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90f, sweepAngle, false, paint);
    }
}
