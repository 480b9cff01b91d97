/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The bars of one series, with their colours and how they are highlighted and bordered. */
public class BarDataSet implements IDataSet {

	public final List<BarEntry> entries;
	public final String label;
	public List<Integer> colors = new ArrayList<>();
	public int axisDependency = YAxis.LEFT;
	public boolean drawValues = true;
	public boolean highlightEnabled = true;
	public int highlightColor = Color.rgb(255, 187, 115);
	public int highlightAlpha = 120;
	public int barShadowColor = Color.rgb(215, 215, 215);
	public int barBorderColor = Color.BLACK;
	public float barBorderWidth = 0f;

	public BarDataSet(List<BarEntry> entries, String label) {
		this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
		this.label = label;
		colors.add(Color.rgb(140, 234, 255));
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public BarEntry getEntryForIndex(int index) {
		return entries.get(index);
	}

	@Override
	public String getLabel() {
		return label;
	}

	public int getEntryIndex(Entry e) {
		return entries.indexOf(e);
	}

	/** The largest number of segments of any bar of the set (1 when none is stacked). */
	public int getStackSize() {
		int size = 1;
		for (BarEntry e : entries)
			if (e.mYVals != null && e.mYVals.length > size)
				size = e.mYVals.length;
		return size;
	}

	/** The entry whose x is nearest to xValue, rounded as asked; null when the set is empty. */
	public Entry getEntryForXValue(float xValue, float closestToY, Rounding rounding) {
		BarEntry best = null;
		for (BarEntry e : entries) {
			if (rounding == Rounding.UP && e.x < xValue)
				continue;
			if (rounding == Rounding.DOWN && e.x > xValue)
				continue;
			if (best == null || Math.abs(e.x - xValue) < Math.abs(best.x - xValue))
				best = e;
		}
		return best;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (BarEntry e : entries)
			max = Math.max(max, e.mYVals == null ? e.y : e.mPositiveSum);
		return entries.isEmpty() ? 0f : max;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (BarEntry e : entries)
			min = Math.min(min, e.mYVals == null ? e.y : -e.mNegativeSum);
		return entries.isEmpty() ? 0f : min;
	}

	public float getXMax() {
		float max = -Float.MAX_VALUE;
		for (BarEntry e : entries)
			max = Math.max(max, e.x);
		return entries.isEmpty() ? 0f : max;
	}

	public float getXMin() {
		float min = Float.MAX_VALUE;
		for (BarEntry e : entries)
			min = Math.min(min, e.x);
		return entries.isEmpty() ? 0f : min;
	}

	public int getColor() {
		return colors.get(0);
	}

	/** The colour of the index-th bar or segment; the colours repeat when there are fewer. */
	public int getColorAt(int index) {
		return colors.get(index % colors.size());
	}

	public void setColor(int color) {
		colors = new ArrayList<>();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		highlightEnabled = enabled;
	}

	public void setBarBorderWidth(float width) {
		barBorderWidth = width;
	}
}
