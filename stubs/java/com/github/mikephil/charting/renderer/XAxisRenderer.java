/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x axis: one label under (or over) each whole x value of the axis range, thinned to at
 * most labelCount labels, and the axis line on the edge(s) its position names.
 */
public class XAxisRenderer extends AxisRenderer {

	protected final XAxis axis;

	public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis axis, Transformer trans) {
		super(viewPortHandler, trans);
		this.axis = axis;
		axisLabelPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void renderAxisLabels(Canvas c) {
		if (!axis.enabled || !axis.drawLabels)
			return;
		axisLabelPaint.setTextSize(axis.textSize);
		axisLabelPaint.setColor(axis.textColor);
		int first = (int) Math.ceil(axis.axisMinimum);
		int last = (int) Math.floor(axis.axisMaximum);
		int count = last - first + 1;
		if (count <= 0)
			return;
		int step = Math.max(1, (int) Math.ceil(count / (float) Math.max(1, axis.labelCount)));
		RectF content = viewPortHandler.contentRect;
		boolean top = axis.position == XAxis.TOP || axis.position == XAxis.TOP_INSIDE;
		float y = top ? content.top - axisLabelPaint.getTextSize() : content.bottom + 4f;
		MPPointF anchor = new MPPointF(0.5f, 0f);
		for (int value = first; value <= last; value += step) {
			float[] pos = new float[] { value, 0f };
			trans.pointValuesToPixel(pos);
			if (pos[0] < content.left - 1 || pos[0] > content.right + 1)
				continue;
			drawLabel(c, axis.getFormattedLabel(value), pos[0], y, anchor);
		}
	}

	/** Draws one label; anchor is the fraction of its width and height that sits on (x, y). */
	public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor) {
		Paint.Align align = axisLabelPaint.getTextAlign();
		axisLabelPaint.setTextAlign(Paint.Align.LEFT);
		float width = axisLabelPaint.measureText(formattedLabel);
		Paint.FontMetrics metrics = axisLabelPaint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		c.drawText(formattedLabel, x - width * anchor.x, y - metrics.ascent - lineHeight * anchor.y, axisLabelPaint);
		axisLabelPaint.setTextAlign(align);
	}

	@Override
	public void renderGridLines(Canvas c) {
		if (!axis.enabled || !axis.drawGridLines)
			return;
		gridPaint.setColor(axis.gridColor);
		RectF content = viewPortHandler.contentRect;
		for (int value = (int) Math.ceil(axis.axisMinimum); value <= axis.axisMaximum; value++) {
			float[] pos = new float[] { value, 0f };
			trans.pointValuesToPixel(pos);
			c.drawLine(pos[0], content.top, pos[0], content.bottom, gridPaint);
		}
	}

	@Override
	public void renderAxisLine(Canvas c) {
		if (!axis.drawAxisLine || !axis.enabled)
			return;
		axisLinePaint.setColor(axis.axisLineColor);
		axisLinePaint.setStrokeWidth(axis.axisLineWidth);
		RectF content = viewPortHandler.contentRect;
		int p = axis.position;
		if (p == XAxis.TOP || p == XAxis.TOP_INSIDE || p == XAxis.BOTH_SIDED)
			c.drawLine(content.left, content.top, content.right, content.top, axisLinePaint);
		if (p == XAxis.BOTTOM || p == XAxis.BOTTOM_INSIDE || p == XAxis.BOTH_SIDED)
			c.drawLine(content.left, content.bottom, content.right, content.bottom, axisLinePaint);
	}
}
