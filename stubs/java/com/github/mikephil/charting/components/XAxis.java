/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

/** The x axis; position says on which edge(s) of the content its line and labels go. */
public class XAxis extends AxisBase {

	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int BOTH_SIDED = 3;
	public static final int TOP_INSIDE = 4;
	public static final int BOTTOM_INSIDE = 5;

	public int position = TOP;

	public void setPosition(int position) {
		this.position = position;
	}
}
