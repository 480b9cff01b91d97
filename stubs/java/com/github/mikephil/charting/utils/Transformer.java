/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Maps values (x, y in data units) to pixels inside the view port's content rectangle. */
public class Transformer {

	protected final ViewPortHandler viewPortHandler;
	protected final Matrix matrixValueToPx = new Matrix();
	protected final Matrix matrixOffset = new Matrix();

	public Transformer(ViewPortHandler viewPortHandler) {
		this.viewPortHandler = viewPortHandler;
	}

	/** Scales the x range [xChartMin, xChartMin + deltaX] and y range [yChartMin, yChartMin + deltaY] onto the content. */
	public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
		float scaleX = deltaX == 0f ? 1f : viewPortHandler.contentWidth() / deltaX;
		float scaleY = deltaY == 0f ? 1f : viewPortHandler.contentHeight() / deltaY;
		if (Float.isInfinite(scaleX))
			scaleX = 0;
		if (Float.isInfinite(scaleY))
			scaleY = 0;
		matrixValueToPx.reset();
		matrixValueToPx.postTranslate(-xChartMin, -yChartMin);
		matrixValueToPx.postScale(scaleX, -scaleY);
	}

	/** Moves the origin to the bottom left of the content (y grows upward). */
	public void prepareMatrixOffset(boolean inverted) {
		matrixOffset.reset();
		matrixOffset.postTranslate(viewPortHandler.offsetLeft(), viewPortHandler.chartHeight - viewPortHandler.offsetBottom());
	}

	public void pointValuesToPixel(float[] pts) {
		matrixValueToPx.mapPoints(pts);
		matrixOffset.mapPoints(pts);
	}

	public void rectValueToPixel(RectF r) {
		matrixValueToPx.mapRect(r);
		matrixOffset.mapRect(r);
	}

	public MPPointF getPixelForValues(float x, float y) {
		float[] pts = new float[] { x, y };
		pointValuesToPixel(pts);
		return new MPPointF(pts[0], pts[1]);
	}
}
