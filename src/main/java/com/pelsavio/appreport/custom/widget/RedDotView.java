/*
 * Draws one filled, anti-aliased circle centred in the view, using the colour from the
 * health_check_poor resource; the paint is built once in the constructor and reused on every draw.
 */
package com.pelsavio.appreport.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class RedDotView extends View {
    public final Paint dotPaint;

    /**
     * Holds the width seen by the latest onDraw, so it stays 0 until the view is first drawn.
     */
    public int viewWidth;

    public RedDotView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(context.getResources().getColor(R.color.health_check_poor));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        int viewHeight = getHeight();

        float cx = viewWidth * 1f / 2;
        float cy = viewHeight * 1f / 2;
        // The radius is half the width, so the dot fills a square view exactly; a 20x10 view gets
        // radius 10 centred at (10, 5), so the circle is cut off at the top and bottom.
        float radius = cx;
        canvas.drawCircle(cx, cy, radius, dotPaint);
    }
}
