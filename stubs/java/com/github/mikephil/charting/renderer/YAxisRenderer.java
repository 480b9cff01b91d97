/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a y axis: its line on its side of the content, labelCount labels and grid lines. */
public class YAxisRenderer extends AxisRenderer {

	protected final YAxis axis;

	public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis axis, Transformer trans) {
		super(viewPortHandler, trans);
		this.axis = axis;
	}

	private float valueAt(int i) {
		int steps = Math.max(1, axis.labelCount - 1);
		return axis.axisMinimum + axis.axisRange * i / steps;
	}

	@Override
	public void renderAxisLabels(Canvas c) {
		if (!axis.enabled || !axis.drawLabels)
			return;
		axisLabelPaint.setTextSize(axis.textSize);
		axisLabelPaint.setColor(axis.textColor);
		boolean left = axis.axisDependency == YAxis.LEFT;
		axisLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		RectF content = viewPortHandler.contentRect;
		float x = left ? content.left - 4f : content.right + 4f;
		for (int i = 0; i < axis.labelCount; i++) {
			float value = valueAt(i);
			float[] pos = new float[] { 0f, value };
			trans.pointValuesToPixel(pos);
			c.drawText(axis.getFormattedLabel(value), x, pos[1], axisLabelPaint);
		}
	}

	@Override
	public void renderGridLines(Canvas c) {
		if (!axis.enabled || !axis.drawGridLines)
			return;
		gridPaint.setColor(axis.gridColor);
		RectF content = viewPortHandler.contentRect;
		for (int i = 0; i < axis.labelCount; i++) {
			float[] pos = new float[] { 0f, valueAt(i) };
			trans.pointValuesToPixel(pos);
			c.drawLine(content.left, pos[1], content.right, pos[1], gridPaint);
		}
	}

	@Override
	public void renderAxisLine(Canvas c) {
		if (!axis.enabled || !axis.drawAxisLine)
			return;
		axisLinePaint.setColor(axis.axisLineColor);
		axisLinePaint.setStrokeWidth(axis.axisLineWidth);
		RectF content = viewPortHandler.contentRect;
		float x = axis.axisDependency == YAxis.LEFT ? content.left : content.right;
		c.drawLine(x, content.top, x, content.bottom, axisLinePaint);
	}
}
