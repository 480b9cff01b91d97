/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The chart's size and the content rectangle inside its offsets, where the data is drawn. */
public class ViewPortHandler {

	public final RectF contentRect = new RectF();
	public float chartWidth;
	public float chartHeight;

	public void setChartDimens(float width, float height) {
		float left = offsetLeft();
		float top = offsetTop();
		float right = offsetRight();
		float bottom = offsetBottom();
		chartWidth = width;
		chartHeight = height;
		restrainViewPort(left, top, right, bottom);
	}

	public boolean hasChartDimens() {
		return chartWidth > 0 && chartHeight > 0;
	}

	/** Sets the content rectangle to the chart's size less the given offsets. */
	public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
		contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
	}

	public float offsetLeft() {
		return contentRect.left;
	}

	public float offsetRight() {
		return chartWidth - contentRect.right;
	}

	public float offsetTop() {
		return contentRect.top;
	}

	public float offsetBottom() {
		return chartHeight - contentRect.bottom;
	}

	public float contentLeft() {
		return contentRect.left;
	}

	public float contentRight() {
		return contentRect.right;
	}

	public float contentTop() {
		return contentRect.top;
	}

	public float contentBottom() {
		return contentRect.bottom;
	}

	public float contentWidth() {
		return contentRect.width();
	}

	public float contentHeight() {
		return contentRect.height();
	}

	public RectF getContentRect() {
		return contentRect;
	}

	/** Whether x is not left of the content (a one-pixel tolerance, as rounding can shift it). */
	public boolean isInBoundsLeft(float x) {
		return contentRect.left <= x + 1;
	}

	public boolean isInBoundsRight(float x) {
		x = (float) ((int) (x * 100.f)) / 100.f;
		return contentRect.right >= x - 1;
	}
}
