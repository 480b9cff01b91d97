/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

/**
 * Turns a data set into bar rectangles in value units: four floats (left, top, right, bottom) per
 * bar, or per segment of a stacked bar, bottom segment first. phaseX limits how many bars are
 * fed, phaseY scales their heights (the grow animation).
 */
public class BarBuffer {

	public float[] buffer = new float[0];
	public float phaseX = 1f;
	public float phaseY = 1f;
	public boolean inverted = false;
	public float barWidth = 1f;

	public void feed(BarDataSet data) {
		float half = barWidth / 2f;
		int count = Math.min((int) Math.ceil(data.getEntryCount() * phaseX), data.getEntryCount());
		ArrayList<Float> out = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			BarEntry e = data.getEntryForIndex(i);
			float x = e.x;
			float left = x - half;
			float right = x + half;
			float[] vals = e.mYVals;
			if (vals == null) {
				add(out, left, e.y, right, 0f);
				continue;
			}
			float posY = 0f;
			float negY = -e.mNegativeSum;
			for (float value : vals) {
				float from;
				float to;
				if (value == 0f && (posY == 0f || negY == 0f)) {
					from = value;
					to = value;
				} else if (value >= 0f) {
					from = posY;
					to = posY + value;
					posY = to;
				} else {
					from = negY;
					to = negY + Math.abs(value);
					negY += Math.abs(value);
				}
				add(out, left, to, right, from);
			}
		}
		buffer = new float[out.size()];
		for (int i = 0; i < buffer.length; i++)
			buffer[i] = out.get(i);
	}

	private void add(ArrayList<Float> out, float left, float top, float right, float bottom) {
		// heights are scaled by the animation phase; inverted swaps top and bottom
		top *= phaseY;
		bottom *= phaseY;
		out.add(left);
		out.add(inverted ? bottom : top);
		out.add(right);
		out.add(inverted ? top : bottom);
	}

	public int size() {
		return buffer.length;
	}
}
