package com.pelsavio.tmmssuite.consumer.scanner.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import scan.progress.CircleProgressPainter;

/**
 * The device scan's progress ring: a grey track with a gradient arc over it, from the top,
 * covering mainProgress percent of the circle. Its paints and geometry live in a
 * CircleProgressPainter.
 */
public class CircleProgress2 extends View {
	private final CircleProgressPainter painter;
	private int mainProgress;

	public CircleProgress2(Context context) {
		this(context, null);
	}

	public CircleProgress2(Context context, AttributeSet attrs) {
		super(context, attrs);
		painter = new CircleProgressPainter(this);
		painter.strokeWidth = Math.round(8 * context.getResources().getDisplayMetrics().density);
		for (Paint paint : new Paint[] { painter.arcPaint, painter.glowPaint, painter.trackPaint }) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(painter.strokeWidth);
		}
		painter.arcPaint.setAlpha(255);
	}

	public synchronized int getMainProgress() {
		return mainProgress;
	}

	/** Clamped to 0..100. */
	public synchronized void setMainProgress(int progress) {
		mainProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float inset = painter.strokeWidth / 2f + 1;
		int size = Math.min(w, h);
		float left = (w - size) / 2f + inset;
		float top = (h - size) / 2f + inset;
		painter.rect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
		painter.sweepGradient = new SweepGradient(painter.rect.centerX(), painter.rect.centerY(), painter.gradientColors, painter.gradientPositions);
		painter.matrix.setRotate(painter.startAngle, painter.rect.centerX(), painter.rect.centerY());
		painter.sweepGradient.setLocalMatrix(painter.matrix);
		painter.arcPaint.setShader(painter.sweepGradient);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawArc(painter.rect, 0f, 360f, false, painter.trackPaint);
		canvas.drawArc(painter.rect, painter.startAngle, getMainProgress() * 360f / 100f, false, painter.arcPaint);
	}
}
