/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/** A chart of bars (plain or stacked). */
public class BarChart extends BarLineChartBase implements BarDataProvider {

	protected boolean mHighlightFullBarEnabled = false;
	protected boolean mDrawBarShadow = false;

	public BarChart(Context context) {
		this(context, null, 0);
	}

	public BarChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
	}

	@Override
	public boolean isHighlightFullBarEnabled() {
		return mHighlightFullBarEnabled;
	}

	@Override
	public boolean isDrawBarShadowEnabled() {
		return mDrawBarShadow;
	}

	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}
}
