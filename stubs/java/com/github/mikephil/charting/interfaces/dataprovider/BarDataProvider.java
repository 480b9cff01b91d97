/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.BarData;

/** What a bar renderer reads from its chart. */
public interface BarDataProvider {

	BarData getBarData();

	boolean isHighlightFullBarEnabled();

	boolean isDrawBarShadowEnabled();
}
