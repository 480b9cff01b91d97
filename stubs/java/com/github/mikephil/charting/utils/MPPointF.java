/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.utils;

/** A point or an offset in pixels (or, for label anchors, a fraction of the label's size). */
public class MPPointF {

	public float x;
	public float y;

	public MPPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
