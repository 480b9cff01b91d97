/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.Rounding;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the bars of a bar chart and the highlight over highlighted bars. */
public class BarChartRenderer {

	protected BarDataProvider chart;
	protected ChartAnimator animator;
	protected ViewPortHandler viewPortHandler;
	protected final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint barBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected BarBuffer[] barBuffers;
	protected final RectF highlightBarRect = new RectF();

	public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
		this.chart = chart;
		this.animator = animator;
		this.viewPortHandler = viewPortHandler;
		renderPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setColor(Color.rgb(0, 0, 0));
		highlightPaint.setAlpha(120);
		barBorderPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setStyle(Paint.Style.FILL);
	}

	public void initBuffers() {
		BarData data = chart.getBarData();
		int count = data == null ? 0 : data.getDataSetCount();
		barBuffers = new BarBuffer[count];
		for (int i = 0; i < count; i++)
			barBuffers[i] = new BarBuffer();
	}

	public void drawData(Canvas c) {
		BarData data = chart.getBarData();
		if (data == null)
			return;
		if (barBuffers == null || barBuffers.length != data.getDataSetCount())
			initBuffers();
		for (int i = 0; i < data.getDataSetCount(); i++) {
			BarDataSet set = data.getDataSetByIndex(i);
			if (set.getEntryCount() > 0)
				drawDataSet(c, set, i);
		}
	}

	/** Draws every bar (or bar segment) of the set in its colour. */
	public void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
		Transformer trans = ((BarLineChartBase) chart).getTransformer(dataSet.axisDependency);
		BarBuffer buffer = barBuffers[index];
		buffer.phaseX = animator.getPhaseX();
		buffer.phaseY = animator.getPhaseY();
		buffer.barWidth = chart.getBarData().barWidth;
		buffer.inverted = ((BarLineChartBase) chart).isInverted(dataSet.axisDependency);
		buffer.feed(dataSet);
		float[] rects = buffer.buffer;
		trans.pointValuesToPixel(rects);
		boolean singleColor = dataSet.colors.size() == 1;
		if (singleColor)
			renderPaint.setColor(dataSet.getColor());
		for (int j = 0; j < rects.length; j += 4) {
			if (!viewPortHandler.isInBoundsLeft(rects[j + 2]))
				continue;
			if (!viewPortHandler.isInBoundsRight(rects[j]))
				break;
			if (!singleColor)
				renderPaint.setColor(dataSet.getColorAt(j / 4));
			c.drawRect(rects[j], rects[j + 1], rects[j + 2], rects[j + 3], renderPaint);
			if (dataSet.barBorderWidth > 0f)
				c.drawRect(rects[j], rects[j + 1], rects[j + 2], rects[j + 3], barBorderPaint);
		}
	}

	/** Draws the highlight over each highlighted bar and records where its marker goes. */
	public void drawHighlighted(Canvas c, Highlight[] indices) {
		BarData barData = chart.getBarData();
		for (Highlight high : indices) {
			BarDataSet set = barData.getDataSetByIndex(high.dataSetIndex);
			if (set == null)
				continue;
			BarEntry e = (BarEntry) set.getEntryForXValue(high.x, high.y, Rounding.CLOSEST);
			if (!isInBoundsX(e, set))
				continue;
			Transformer trans = ((BarLineChartBase) chart).getTransformer(set.axisDependency);
			highlightPaint.setColor(set.highlightColor);
			highlightPaint.setAlpha(set.highlightAlpha);
			float y1 = e.mYVals != null ? e.mPositiveSum : e.y;
			float y2 = e.mYVals != null ? -e.mNegativeSum : 0f;
			prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans);
			setHighlightDrawPos(high, highlightBarRect);
			if (set.highlightEnabled)
				c.drawRect(highlightBarRect, highlightPaint);
		}
	}

	protected void prepareBarHighlight(float x, float y1, float y2, float barWidthHalf, Transformer trans) {
		highlightBarRect.set(x - barWidthHalf, y1 * animator.getPhaseY(), x + barWidthHalf, y2 * animator.getPhaseY());
		trans.rectValueToPixel(highlightBarRect);
	}

	protected void setHighlightDrawPos(Highlight high, RectF bar) {
		high.setDraw(bar.centerX(), bar.top);
	}

	/** Whether the entry is among the part of the set shown at the current x animation phase. */
	protected boolean isInBoundsX(Entry e, BarDataSet set) {
		if (e == null)
			return false;
		float entryIndex = set.getEntryIndex(e);
		return entryIndex >= 0 && entryIndex < set.getEntryCount() * animator.getPhaseX();
	}
}
