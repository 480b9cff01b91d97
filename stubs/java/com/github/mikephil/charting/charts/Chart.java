/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.EasingFunction;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The base of a chart view: its data, axes, renderer, highlighted values and marker. With no data
 * it draws its no-data text.
 */
public abstract class Chart extends View {

	protected BarData mData;
	protected Highlight[] mIndicesToHighlight;
	protected IMarker mMarker;
	protected boolean mDrawMarkers = true;
	protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
	protected final ChartAnimator mAnimator;
	protected final XAxis mXAxis = new XAxis();
	protected final Legend mLegend = new Legend();
	protected final Description mDescription = new Description();
	protected BarChartRenderer mRenderer;
	protected String mNoDataText = "No chart data available.";
	protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mAnimator = new ChartAnimator(animation -> postInvalidate());
		mInfoPaint.setColor(Color.rgb(247, 189, 51));
		mInfoPaint.setTextAlign(Paint.Align.CENTER);
		mInfoPaint.setTextSize(36f);
		setWillNotDraw(false);
	}

	public void setData(BarData data) {
		mData = data;
		mIndicesToHighlight = null;
		notifyDataSetChanged();
		invalidate();
	}

	public BarData getData() {
		return mData;
	}

	public abstract void notifyDataSetChanged();

	public void setNoDataText(String text) {
		mNoDataText = text;
	}

	public void setHardwareAccelerationEnabled(boolean enabled) {
		setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public Description getDescription() {
		return mDescription;
	}

	public ChartAnimator getAnimator() {
		return mAnimator;
	}

	public ViewPortHandler getViewPortHandler() {
		return mViewPortHandler;
	}

	public void setRenderer(BarChartRenderer renderer) {
		mRenderer = renderer;
	}

	public BarChartRenderer getRenderer() {
		return mRenderer;
	}

	public IMarker getMarker() {
		return mMarker;
	}

	public void setMarker(IMarker marker) {
		mMarker = marker;
	}

	public boolean isDrawMarkersEnabled() {
		return mDrawMarkers;
	}

	public void setDrawMarkers(boolean enabled) {
		mDrawMarkers = enabled;
	}

	/** Whether any value is highlighted. */
	public boolean valuesToHighlight() {
		return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
	}

	public Highlight[] getHighlighted() {
		return mIndicesToHighlight;
	}

	public void highlightValues(Highlight[] highs) {
		mIndicesToHighlight = highs;
		invalidate();
	}

	/** Grows the bars from nothing to their height. */
	public void animateBars(EasingFunction easing) {
		mAnimator.animateY(1000, easing);
	}

	public void animateY(int durationMillis, EasingFunction easing) {
		mAnimator.animateY(durationMillis, easing);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w > 0 && h > 0)
			mViewPortHandler.setChartDimens(w, h);
		notifyDataSetChanged();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData == null) {
			if (mNoDataText != null && !mNoDataText.isEmpty())
				canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
		}
	}

	/** Draws the marker over each highlighted value, at the position its renderer recorded. */
	protected void drawMarkers(Canvas canvas) {
		if (mMarker == null || !mDrawMarkers || !valuesToHighlight() || mData == null)
			return;
		for (Highlight highlight : mIndicesToHighlight) {
			BarDataSet set = mData.getDataSetByIndex(highlight.dataSetIndex);
			Entry e = mData.getEntryForHighlight(highlight);
			if (set == null || e == null)
				continue;
			int entryIndex = set.getEntryIndex(e);
			if (entryIndex > set.getEntryCount() * mAnimator.getPhaseX())
				continue;
			float x = highlight.drawX;
			float y = highlight.drawY;
			if (x < mViewPortHandler.contentLeft() - 1 || x > mViewPortHandler.contentRight() + 1)
				continue;
			mMarker.refreshContent(e, highlight);
			mMarker.draw(canvas, x, y);
		}
	}
}
