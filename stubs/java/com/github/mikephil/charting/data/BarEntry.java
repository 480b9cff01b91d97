/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/**
 * One bar: a single value or a stack of values. For a stack, y is the sum of the values, and
 * mRanges holds each segment's span from the bottom of the stack (positives upward, negatives
 * downward).
 */
public class BarEntry extends Entry {

	public float[] mYVals;
	public Range[] mRanges;
	public float mPositiveSum;
	public float mNegativeSum;

	/** A stacked bar at x, its segments in yVals from the bottom up. */
	public BarEntry(float[] yVals, float x) {
		super(x, sum(yVals));
		this.mYVals = yVals;
		calcPosNegSum();
		calcRanges();
	}

	public BarEntry(float x, float y) {
		super(x, y);
	}

	public float[] getYVals() {
		return mYVals;
	}

	public boolean isStacked() {
		return mYVals != null;
	}

	private static float sum(float[] vals) {
		float sum = 0f;
		if (vals != null)
			for (float v : vals)
				sum += v;
		return sum;
	}

	private void calcPosNegSum() {
		float pos = 0f;
		float neg = 0f;
		if (mYVals != null)
			for (float v : mYVals) {
				if (v <= 0f)
					neg += Math.abs(v);
				else
					pos += v;
			}
		mPositiveSum = pos;
		mNegativeSum = neg;
	}

	private void calcRanges() {
		if (mYVals == null || mYVals.length == 0)
			return;
		mRanges = new Range[mYVals.length];
		float negRemain = -mNegativeSum;
		float posRemain = 0f;
		for (int i = 0; i < mYVals.length; i++) {
			float v = mYVals[i];
			if (v < 0) {
				mRanges[i] = new Range(negRemain, negRemain - v);
				negRemain -= v;
			} else {
				mRanges[i] = new Range(posRemain, posRemain + v);
				posRemain += v;
			}
		}
	}
}
