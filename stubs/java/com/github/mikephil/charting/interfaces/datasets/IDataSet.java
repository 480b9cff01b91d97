/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** A data set of a chart. */
public interface IDataSet {

	int getEntryCount();

	Entry getEntryForIndex(int index);

	String getLabel();
}
