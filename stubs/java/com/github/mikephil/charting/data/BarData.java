/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All bar data sets of a chart, and the width of a bar in x units. */
public class BarData {

	public final ArrayList<BarDataSet> dataSets;
	public float barWidth = 0.85f;

	public BarData(BarDataSet... dataSets) {
		this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
	}

	public BarData(List<BarDataSet> dataSets) {
		this.dataSets = new ArrayList<>(dataSets);
	}

	public ArrayList<BarDataSet> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public BarDataSet getDataSetByIndex(int index) {
		if (index < 0 || index >= dataSets.size())
			return null;
		return dataSets.get(index);
	}

	public void setBarWidth(float width) {
		barWidth = width;
	}

	public float getBarWidth() {
		return barWidth;
	}

	public int getEntryCount() {
		int count = 0;
		for (BarDataSet set : dataSets)
			count += set.getEntryCount();
		return count;
	}

	public Entry getEntryForHighlight(Highlight highlight) {
		BarDataSet set = getDataSetByIndex(highlight.dataSetIndex);
		if (set == null)
			return null;
		return set.getEntryForXValue(highlight.x, highlight.y, Rounding.CLOSEST);
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (BarDataSet set : dataSets)
			max = Math.max(max, set.getYMax());
		return dataSets.isEmpty() ? 0f : max;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (BarDataSet set : dataSets)
			min = Math.min(min, set.getYMin());
		return dataSets.isEmpty() ? 0f : min;
	}

	public float getXMax() {
		float max = -Float.MAX_VALUE;
		for (BarDataSet set : dataSets)
			max = Math.max(max, set.getXMax());
		return dataSets.isEmpty() ? 0f : max;
	}

	public float getXMin() {
		float min = Float.MAX_VALUE;
		for (BarDataSet set : dataSets)
			min = Math.min(min, set.getXMin());
		return dataSets.isEmpty() ? 0f : min;
	}
}
