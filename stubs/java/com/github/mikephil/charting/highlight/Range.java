/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.highlight;

/** The span of one segment of a stacked bar. */
public final class Range {

	public float from;
	public float to;

	public Range(float from, float to) {
		this.from = from;
		this.to = to;
	}

	public boolean contains(float value) {
		return value > from && value <= to;
	}
}
