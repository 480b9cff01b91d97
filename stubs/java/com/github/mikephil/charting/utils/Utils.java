/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/** Unit helpers for the chart. */
public final class Utils {

	private Utils() {
	}

	public static float convertDpToPixel(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
