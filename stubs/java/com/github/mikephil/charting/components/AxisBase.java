/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its line, grid and labels, and its range. axisMinimum/axisMaximum are taken from the
 * data unless customAxisMin/customAxisMax say they were set by hand.
 */
public abstract class AxisBase extends ComponentBase {

	public ValueFormatter valueFormatter;
	public int gridColor = Color.GRAY;
	public int axisLineColor = Color.GRAY;
	public float axisLineWidth = 1f;
	public int labelCount = 6;
	public boolean drawGridLines = true;
	public boolean drawAxisLine = true;
	public boolean drawLabels = true;
	public boolean customAxisMin = false;
	public boolean customAxisMax = false;
	public float axisMaximum = 0f;
	public float axisMinimum = 0f;
	public float axisRange = 0f;

	public void setAxisMinimum(float min) {
		customAxisMin = true;
		axisMinimum = min;
		axisRange = Math.abs(axisMaximum - min);
	}

	public void setAxisMaximum(float max) {
		customAxisMax = true;
		axisMaximum = max;
		axisRange = Math.abs(max - axisMinimum);
	}

	public void setLabelCount(int count) {
		labelCount = Math.max(2, Math.min(25, count));
	}

	/** Sets the range from the data's minimum and maximum, except the ends set by hand. */
	public void calculate(float dataMin, float dataMax) {
		float min = customAxisMin ? axisMinimum : dataMin;
		float max = customAxisMax ? axisMaximum : dataMax;
		if (Math.abs(max - min) == 0f) {
			max = max + 1f;
			if (!customAxisMin)
				min = min - 1f;
		}
		axisMinimum = min;
		axisMaximum = max;
		axisRange = Math.abs(max - min);
	}

	public String getFormattedLabel(float value) {
		if (valueFormatter == null)
			return String.valueOf((int) value);
		return valueFormatter.getAxisLabel(value, this);
	}
}
