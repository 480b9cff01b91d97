/*
 * Draws each bar of the chart, stacked segments included, as one block with rounded top corners by
 * painting it into cached offscreen bitmaps and masking it. setDays picks the lists of canvases
 * and bitmaps from BitmapCacheManager that match a 7, 14 or 30 day range. drawDataSet takes the
 * next pair from those lists for each bar it draws, and calls setDays again when no canvases are
 * held. It also records the pixel width of a 30-day bar, which getDotSize reports. drawHighlighted
 * and setHighlightDrawPos turn the highlighted entry into a pixel rectangle and store its top
 * point on the Highlight.
 */
package chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.cache.BitmapCacheManager;
import app.core2.AppGlobals;

import com.github.mikephil.charting.buffer.BarBuffer;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Rounding;

import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.BarChartRenderer;

import java.util.ArrayList;

public final class RoundedBarChartRenderer extends BarChartRenderer implements DimensionSource {

	/**
	 * Range length in days; it selects the cached bitmap lists, the highlight x anchor and whether
	 * the bar width is measured.
	 */
	public int days;

	/**
	 * Pixel width of a 30-day bar, measured once in drawDataSet; it stays negative until then.
	 */
	public float fixedBarWidth = -1f;

	/**
	 * Scratch rectangle reused for each shadow, so no object is allocated while drawing shadows.
	 */
	public final RectF tempRect = new RectF();

	/**
	 * drawDataSet paints segments on canvases.get(n) and then draws bitmaps.get(n), so both lists
	 * must correspond by index.
	 */
	public ArrayList<Canvas> canvases;
	/**
	 * Pixel rects of the bar being collected, in buffer order, emptied once the merged bar is
	 * drawn.
	 */
	public final ArrayList<RectF> stackRects = new ArrayList<>();
	/**
	 * Color of each collected segment, parallel to stackRects.
	 */
	public final ArrayList<Integer> stackColors = new ArrayList<>();

	/**
	 * The rounded outline is painted on pathCanvases.get(n) and maskBitmaps.get(n) is then drawn
	 * as the mask, so these two lists also correspond by index.
	 */
	public ArrayList<Canvas> pathCanvases;
	public ArrayList<Bitmap> bitmaps;
	/**
	 * Pixel bounds of the merged bar being drawn, also used as the bounds of the saved layer.
	 */
	public final RectF barRect = new RectF();
	public final RectF cornerRect = new RectF();
	/**
	 * Outline of a bar with two rounded top corners, rebuilt for every bar.
	 */
	public final Path cornerPath = new Path();
	public ArrayList<Bitmap> maskBitmaps;

	/**
	 * Upper limit for the corner radius in pixels, read from a dimension resource.
	 */
	public final float maxCornerRadius = AppGlobals.appContext.getResources().getDimensionPixelOffset(R.dimen.max_round_corner_radius);

	/**
	 * Shared by the segment fills, the outline and the layer compositing; its color and transfer
	 * mode change during each bar.
	 */
	public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	{
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setColor(Color.RED);
	}
	/**
	 * DST_IN keeps the pixels already in the layer only where the mask is drawn, scaled by the
	 * mask's alpha.
	 */
	public final PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	public RoundedBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int days) {
		super(chart, animator, viewPortHandler);

		// The highlight paint starts fully transparent; drawHighlighted sets its color and alpha
		// from the data set before each rectangle.
		highlightPaint.setAlpha(0);

		setDays(days);
	}

	@Override
	public final void drawHighlighted(Canvas c, Highlight[] indices) {
		BarDataProvider chart = this.chart;
		BarData barData = chart.getBarData();

		for (Highlight high : indices) {
			BarDataSet set = (BarDataSet) barData.getDataSetByIndex(high.dataSetIndex);

			if (set == null)
				continue;

			BarEntry e = (BarEntry)set.getEntryForXValue(high.x, high.y, Rounding.CLOSEST);

			if (!isInBoundsX(e, set))
				continue;

			Transformer trans = ((BarLineChartBase) chart).getTransformer(set.axisDependency);

			highlightPaint.setColor(set.highlightColor);
			highlightPaint.setAlpha(set.highlightAlpha);

			// A stacked highlight needs both a segment index and per-segment values on the entry.
			boolean isStack = (high.stackIndex >= 0 && ((e.mYVals == null) ? false : true))
					? true : false;

			final float y1;
			final float y2;

			if (isStack) {
				// With full-bar highlighting the rectangle spans from the positive sum to the
				// negated negative sum; otherwise it covers only the highlighted segment's range.
				if (chart.isHighlightFullBarEnabled()) {
					y1 = e.mPositiveSum;
					y2 = -e.mNegativeSum;
				} else {
					com.github.mikephil.charting.highlight.Range ranges = e.mRanges[high.stackIndex];

					y1 = ranges.from;
					y2 = ranges.to;
				}
			} else { // 非 stack 情況, 一類即一 bar
				y1 = e.y;
				y2 = 0.f;
			}

			// Converts the bar, half the bar width either side of x, from values into pixels in
			// highlightBarRect.
			prepareBarHighlight(e.x, y1, y2, barData.barWidth / 2f, trans);

			RectF rect = this.highlightBarRect;

			setHighlightDrawPos(high, rect);

			// The draw position is stored even when the set's highlight is disabled; only the
			// rectangle depends on the flag.
			if (set.highlightEnabled) {
				c.drawRect(rect, highlightPaint);
			}
		}
	}

	@Override
	public final void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
		// The loop below indexes the cached canvases, so an empty or missing list triggers another
		// setDays.
		if (canvases == null || canvases.isEmpty()) {
			setDays(days);
		}

		BarDataProvider chart = this.chart;
		BarLineChartBase barLineChartBase = (BarLineChartBase) chart;

		Transformer trans = barLineChartBase.getTransformer(dataSet.axisDependency);

		final Paint borderPaint = this.barBorderPaint;
		borderPaint.setColor(dataSet.barBorderColor);
		borderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.barBorderWidth));

		final boolean drawBorder = dataSet.barBorderWidth > 0.f;

		// draw the bar shadow before the values
		ChartAnimator animator = this.animator;
		float phaseX = animator.getPhaseX();
		float phaseY = animator.getPhaseY();

		if (chart.isDrawBarShadowEnabled()) {
			final Paint shadowPaint = this.shadowPaint;
			shadowPaint.setColor(dataSet.barShadowColor);

			final float halfDataWidth = (chart.getBarData().barWidth / 2.f);

			final int itemCount = dataSet.getEntryCount();
			// During the x animation only the first phaseX share of entries get shadows; e.g. 10
			// entries at phase 0.35 give ceil(3.5) = 4.
			int count = Math.min((int)Math.ceil(itemCount * phaseX), itemCount);
			for (int i = 0; i < count; i++) {
				BarEntry e = (BarEntry) dataSet.getEntryForIndex(i);

				final float x = e.x;

				RectF rect = this.tempRect;
				rect.left = x - halfDataWidth;
				rect.right = x + halfDataWidth;

				trans.rectValueToPixel(rect);

				if (!((ViewPortHandler) viewPortHandler).isInBoundsLeft(rect.right))
					continue;

				if (!((ViewPortHandler) viewPortHandler).isInBoundsRight(rect.left))
					break;

				RectF contentRect = ((ViewPortHandler) viewPortHandler).contentRect;

				// Each shadow fills the full height of the content area.
				rect.top    = contentRect.top;
				rect.bottom = contentRect.bottom;

				c.drawRect(rect, shadowPaint);
			}
		}

		// initialize the buffer
		final BarBuffer buffer = barBuffers[index];
		buffer.phaseX = phaseX;
		buffer.phaseY = phaseY;

		((BarLineChartBase) chart).isInverted(dataSet.axisDependency);

		// Bars are fed as not inverted.
		buffer.inverted = false;
		buffer.barWidth = chart.getBarData().barWidth; // barWidth

		buffer.feed(dataSet);

		// The buffer holds four floats per bar or stack segment, namely left, top, right and
		// bottom, converted to pixels in place.
		float[] barRects = buffer.buffer;
		trans.pointValuesToPixel(barRects);

		// Measured once per renderer from the first rectangle; a zero or negative width leaves it
		// unmeasured.
		if (days == 30 && fixedBarWidth < 0f && barRects.length > 3) {
			float barWidth = barRects[2] - barRects[0]; // barRects[0]: left; [2]: right

			if (barWidth > 0) {
				fixedBarWidth = barWidth;
			}
		}

		// With one color the paint is set once; otherwise each rect takes its color by j / 4, its
		// position in the buffer.
		final boolean singleColor = dataSet.colors.size() == 1;

		if (singleColor) {
			renderPaint.setColor(dataSet.getColor());
		}

		ArrayList<RectF> rects = this.stackRects;
		boolean equal = true;
		final Paint maskPaint = this.maskPaint;

		int idx = 0;
		int bitmapIndex = 0;

		RectF barRect = this.barRect;

		for (int j = 0; j < barRects.length; j+=4) {
			final int k = j + 2;
			// Rects entirely left of the viewport are skipped, and drawing stops at the first rect
			// that starts past its right edge.
			if (!((ViewPortHandler) viewPortHandler).isInBoundsLeft(barRects[k]))
				continue;

			if (!((ViewPortHandler) viewPortHandler).isInBoundsRight(barRects[j]))
				break;

			int x_color;
			if (!singleColor) {
				x_color = j/4;
				// bar color 已在這裡得到定義, 可用於後面的 source bitmap 繪製.
				renderPaint.setColor(dataSet.getColorAt(x_color));
				x_color = dataSet.getColorAt(x_color);
			}  else {
				x_color = dataSet.getColor();
			}

			stackColors.add(x_color);

			// Taken from the first visible segment's bottom, plus one pixel, and reused as the
			// bottom of every merged bar.
			if (bitmapIndex == 0 && rects.isEmpty()) {
				barRect.bottom = (int) barRects[j + 3] + 1;
			}

			final int i = j + 1;

			// A segment with non-zero height marks the bar as visible and becomes the source of
			// the merged bar's left, top and right.
			if (barRects[i] != barRects[j + 3]) {
				idx = j;
				equal = false;
			}

			int x_start = (int) barRects[j];
			int x_end = (int) barRects[k];
			int y_start =  (int) barRects[i];
			int y_stop =  (int) barRects[j + 3];

			rects.add(new RectF(x_start, y_start, x_end, y_stop));

			// the collected stack ends here: draw it as one bar with rounded top corners
			if ((j + 4) >= barRects.length
					|| (barRects[j] != barRects[j+4]
					&& !equal)){
				// Rects sharing a left edge are collected as one bar; the bar is flushed at the
				// end of the buffer or when the next rect starts elsewhere and a collected segment
				// had height.
				barRect.left = (int) barRects[idx];
				barRect.top = (int) barRects[idx+1];
				barRect.right = (int) barRects[idx+2];

				Canvas canvas1 = canvases.get(bitmapIndex);
				Canvas canvas2 = pathCanvases.get(bitmapIndex);

				Bitmap bitmap = bitmaps.get(bitmapIndex);
				Bitmap bitmap1 = maskBitmaps.get(bitmapIndex);

				// The cached bitmaps at this index are reused for every draw, so they are cleared
				// first.
				bitmap.eraseColor(Color.TRANSPARENT);
				bitmap1.eraseColor(Color.TRANSPARENT);

				// Drawing into a separate layer lets the DST_IN step cut only this bar's pixels;
				// restoreToCount then blends the result onto c.
				int saveCount = c.saveLayer(barRect, maskPaint, Canvas.ALL_SAVE_FLAG);

				float scaleY = 0f;
				// Segments are stacked top-down in reverse collection order, each at the running
				// offset scaleY with its own height; heights 12 and 30 give bands 0 to 12 and 12
				// to 42.
				for (int o = rects.size() -1; o >= 0; o--) {
					RectF r = rects.get(o);

					maskPaint.setColor(stackColors.get(o));

					r = new RectF(0f, 0f, r.width(), r.height());

					canvas1.drawRect(0, scaleY, r.right, scaleY + r.bottom, maskPaint);

					scaleY += r.bottom;
				}

				rects.clear();
				stackColors.clear();

				c.drawBitmap(bitmap, barRect.left, barRect.top, maskPaint);

				// path
				float width = barRect.width();
				float height = barRect.height();
				// The radius is capped by half the width, the full height and maxCornerRadius;
				// e.g. width 20, height 8 and a cap of 12 give 8.
				float cornerRadius = Math.min(Math.min((width-0)/2f, height-0), maxCornerRadius);

				float l = 0;
				float t = 0;
				float r = l + 2f * cornerRadius;
				float b = t + 2f * cornerRadius;

				cornerPath.reset();
				// The outline goes up the left side, arcs over the top-left corner, runs across
				// the top, arcs down the top-right corner and returns along the bottom, leaving
				// the bottom corners square.
				cornerPath.moveTo(0, height);
				cornerPath.lineTo(0, 0 + cornerRadius);

				cornerRect.set(0, 0, r, b);
				cornerPath.arcTo(cornerRect, 180f, 90f);

				cornerPath.lineTo(width - cornerRadius, 0);

				r = width;
				l = r - 2f * cornerRadius;

				cornerRect.set(l, 0, width, b);
				cornerPath.arcTo(cornerRect, 270f, 90f);
				cornerPath.lineTo(width, height);
				cornerPath.lineTo(0, height);
				cornerPath.close();

				canvas2.drawPath(cornerPath, maskPaint);

				// source bitmap & destination canvas
				maskPaint.setXfermode(maskXfermode);

				// Drawing the outline bitmap with DST_IN trims the bar in the layer to the rounded
				// shape.
				c.drawBitmap(bitmap1, barRect.left, barRect.top, maskPaint);

				// The mode is cleared so the next bar's segments draw normally with the same
				// paint.
				maskPaint.setXfermode(null);

				c.restoreToCount(saveCount);

				// The next merged bar takes the next cached bitmap pair.
				bitmapIndex++;
				equal = true;
			}

			if ((j + 4) >= barRects.length && rects.size() > 6) {
				rects.clear();
				stackColors.clear();

			} else if (drawBorder) {
				// Borders outline each segment separately, using that segment's own pixel rect.
				c.drawRect(barRects[j], barRects[j+1], barRects[k], barRects[i + 2], borderPaint);
			}
		}
	}

	@Override
	public final void setHighlightDrawPos(Highlight high, RectF rect) {
		// For 30 days the highlight anchors at the bar's left edge, otherwise at its center; the
		// top of the bar is used in both cases.
		final float x = days == 30 ? rect.left : rect.centerX();

		float top =  rect.top;

		high.drawX = x;
		high.drawY = top;
	}

	/**
	 * The size of the risk dot over a 30-day bar: the measured pixel width of a bar, 0 until the
	 * first draw has measured it.
	 */
	@Override
	public final float getDotSize() {
		return fixedBarWidth < 0f ? 0f : fixedBarWidth;
	}

	/**
	 * Choosing a range swaps in the cached canvas and bitmap lists for that size; any other day
	 * count leaves the lists as they were.
	 */
	public final void setDays(int days) {
		this.days = days;

		switch (days) {
		case 30:
			canvases = BitmapCacheManager.getInstance().getCanvasesE();

			pathCanvases = BitmapCacheManager.getInstance().getCanvasesF();

			bitmaps = BitmapCacheManager.getInstance().getBitmapsE();
			maskBitmaps = BitmapCacheManager.getInstance().getBitmapsF();

			break;

		case 14:
			canvases = BitmapCacheManager.getInstance().getCanvasesC();

			pathCanvases = BitmapCacheManager.getInstance().getCanvasesD();

			bitmaps = BitmapCacheManager.getInstance().getBitmapsC();
			maskBitmaps = BitmapCacheManager.getInstance().getBitmapsD();
			break;

		case 7: {
			// the week canvases are created lazily under the manager's lock
			BitmapCacheManager manager = BitmapCacheManager.getInstance();
			ArrayList<Canvas> weekCanvases;
			synchronized (manager) {
				if (manager.canvasesA == null) {
					manager.initBitmaps();
				}
				weekCanvases = (ArrayList<Canvas>) manager.canvasesA;
			}
			canvases = weekCanvases;

			pathCanvases = BitmapCacheManager.getInstance().getCanvasesB();

			bitmaps = BitmapCacheManager.getInstance().getBitmapsA();
			maskBitmaps = BitmapCacheManager.getInstance().getBitmapsB();
			break;
		}
		}
	}
}
