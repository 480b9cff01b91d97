/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label text. */
public abstract class ValueFormatter {

	public String getFormattedValue(float value) {
		return String.valueOf(value);
	}

	public String getAxisLabel(float value, AxisBase axis) {
		return getFormattedValue(value);
	}
}
