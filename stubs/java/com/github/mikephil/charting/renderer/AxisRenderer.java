/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws an axis: its line, its grid lines and its labels. */
public abstract class AxisRenderer {

	protected final ViewPortHandler viewPortHandler;
	protected final Transformer trans;
	protected final Paint axisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint axisLinePaint = new Paint();
	protected final Paint gridPaint = new Paint();

	public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans) {
		this.viewPortHandler = viewPortHandler;
		this.trans = trans;
		axisLinePaint.setColor(Color.BLACK);
		axisLinePaint.setStrokeWidth(1f);
		axisLinePaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(Color.GRAY);
		gridPaint.setStrokeWidth(1f);
		gridPaint.setStyle(Paint.Style.STROKE);
	}

	public abstract void renderAxisLabels(Canvas c);

	public abstract void renderGridLines(Canvas c);

	public abstract void renderAxisLine(Canvas c);
}
