/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A marker made from a layout: refreshContent binds it to the highlighted value, and the chart
 * draws it at the value's position moved by getOffset(). It is not added to the view tree; it is
 * measured and laid out here, and the chart hands it the taps that fall on it.
 */
public class MarkerView extends RelativeLayout implements IMarker {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
		inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measureAndLayout();
	}

	private void measureAndLayout() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public MPPointF getOffset() {
		return new MPPointF(0f, 0f);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		measureAndLayout();
	}

	@Override
	public void draw(Canvas canvas, float posX, float posY) {
		MPPointF offset = getOffset();
		int saveId = canvas.save();
		canvas.translate(posX + offset.x, posY + offset.y);
		draw(canvas);
		canvas.restoreToCount(saveId);
	}
}
