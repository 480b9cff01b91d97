/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value: the x of its entry, its y (the value shown by the marker), the data set it
 * belongs to and, for stacked bars, the segment. drawX/drawY are set by the renderer to where the
 * marker is drawn.
 */
public class Highlight {

	public float x;
	public float y;
	public int dataSetIndex;
	public int stackIndex = -1;
	public float drawX;
	public float drawY;

	public Highlight(float x, float y) {
		this(x, y, 0);
	}

	public Highlight(float x, float y, int dataSetIndex) {
		this.x = x;
		this.y = y;
		this.dataSetIndex = dataSetIndex;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}

	public void setDraw(float x, float y) {
		this.drawX = x;
		this.drawY = y;
	}
}
