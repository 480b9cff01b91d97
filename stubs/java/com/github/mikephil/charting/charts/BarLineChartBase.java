/* Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;

/**
 * A chart with an x axis and two y axes. The value-to-pixel transformers follow the axis ranges,
 * which follow the data; offsets set with setViewPortOffsets stay until set again.
 */
public abstract class BarLineChartBase extends Chart {

	protected final YAxis mAxisLeft = new YAxis(YAxis.LEFT);
	protected final YAxis mAxisRight = new YAxis(YAxis.RIGHT);
	protected final Transformer mLeftAxisTransformer;
	protected final Transformer mRightAxisTransformer;
	protected XAxisRenderer mXAxisRenderer;
	protected YAxisRenderer mAxisRendererLeft;
	protected YAxisRenderer mAxisRendererRight;
	protected boolean mScaleEnabled = true;
	protected boolean mDragEnabled = true;
	protected boolean mCustomViewPortEnabled = false;
	private float offsetLeft;
	private float offsetTop;
	private float offsetRight;
	private float offsetBottom;

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLeftAxisTransformer = new Transformer(mViewPortHandler);
		mRightAxisTransformer = new Transformer(mViewPortHandler);
		mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
		mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
		mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public Transformer getTransformer(int axisDependency) {
		return axisDependency == YAxis.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
	}

	/** Whether the axis grows downward; this stand-in's axes never do. */
	public boolean isInverted(int axisDependency) {
		return false;
	}

	public void setXAxisRenderer(XAxisRenderer renderer) {
		mXAxisRenderer = renderer;
	}

	public void setRendererLeftYAxis(YAxisRenderer renderer) {
		mAxisRendererLeft = renderer;
	}

	public BarData getBarData() {
		return mData;
	}

	public float getYMax() {
		return mData == null ? 0f : mData.getYMax();
	}

	public float getYMin() {
		return mData == null ? 0f : mData.getYMin();
	}

	/** Fixes the content's offsets from the view's edges, in pixels. */
	public void setViewPortOffsets(float left, float top, float right, float bottom) {
		mCustomViewPortEnabled = true;
		offsetLeft = left;
		offsetTop = top;
		offsetRight = right;
		offsetBottom = bottom;
		mViewPortHandler.restrainViewPort(left, top, right, bottom);
		prepareMatrix();
		invalidate();
	}

	/** Works out the axis ranges from the data: a bar spans half its width each side of its x. */
	protected void calcMinMax() {
		if (mData == null)
			return;
		float half = mData.barWidth / 2f;
		mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
		mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
		mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
	}

	protected void prepareMatrix() {
		mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.axisMinimum, mXAxis.axisRange, mAxisLeft.axisRange, mAxisLeft.axisMinimum);
		mRightAxisTransformer.prepareMatrixValuePx(mXAxis.axisMinimum, mXAxis.axisRange, mAxisRight.axisRange, mAxisRight.axisMinimum);
		mLeftAxisTransformer.prepareMatrixOffset(false);
		mRightAxisTransformer.prepareMatrixOffset(false);
	}

	@Override
	public void notifyDataSetChanged() {
		if (mData == null)
			return;
		if (mRenderer != null)
			mRenderer.initBuffers();
		calcMinMax();
		if (mCustomViewPortEnabled)
			mViewPortHandler.restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
		prepareMatrix();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null)
			return;
		prepareMatrix();
		mXAxisRenderer.renderGridLines(canvas);
		mAxisRendererLeft.renderGridLines(canvas);
		mAxisRendererRight.renderGridLines(canvas);
		mXAxisRenderer.renderAxisLine(canvas);
		mAxisRendererLeft.renderAxisLine(canvas);
		mAxisRendererRight.renderAxisLine(canvas);
		int clip = canvas.save();
		canvas.clipRect(mViewPortHandler.getContentRect());
		if (mRenderer != null) {
			mRenderer.drawData(canvas);
			if (valuesToHighlight())
				mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
		}
		canvas.restoreToCount(clip);
		mXAxisRenderer.renderAxisLabels(canvas);
		mAxisRendererLeft.renderAxisLabels(canvas);
		mAxisRendererRight.renderAxisLabels(canvas);
		drawMarkers(canvas);
	}
}
