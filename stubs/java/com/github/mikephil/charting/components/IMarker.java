/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** What the chart draws at each highlighted value. */
public interface IMarker {

	MPPointF getOffset();

	void refreshContent(Entry e, Highlight highlight);

	void draw(Canvas canvas, float posX, float posY);
}
