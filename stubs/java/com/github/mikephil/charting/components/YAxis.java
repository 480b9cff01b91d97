/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

/** A y axis, on the left or the right of the content (its axisDependency). */
public class YAxis extends AxisBase {

	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	public final int axisDependency;

	public YAxis(int axisDependency) {
		this.axisDependency = axisDependency;
	}

	public int getAxisDependency() {
		return axisDependency;
	}
}
