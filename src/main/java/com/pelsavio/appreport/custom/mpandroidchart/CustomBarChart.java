/*
 * A bar chart on MPAndroidChart's BarChart that shows a row of report bars and falls back to fixed
 * placeholder bars or a centred message when every value is zero. The constructor styles paints
 * and axes, then calls setupRenderers and styleDataSet. setData reads the mode and entry count
 * from MultiBarData, decides hasNoData, may swap in placeholder data, rebuilds renderers and
 * styling, and pins the left axis maximum. onDraw adds a dashed middle line and three y labels on
 * top of the base drawing. updateOffsets reruns after highlights or size changes, because the top
 * offset depends on whether anything is highlighted.
 */
package com.pelsavio.appreport.custom.mpandroidchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.activity.ThreadJobs;

import app.cache.ReportDataManager;
import app.core2.AppGlobals;
import app.icon.AppUtils;
import app.expandlist.ClickListenerWrapper;
import app.report.ReportUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import chart.BubbleClickListener;
import chart.DateAxisFormatter;
import chart.MultiBarData;
import chart.RoundedBarChartRenderer;
import chart.XAxisRenderer;
import chart.YAxisRenderer;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.components.AxisBase;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomBarChart extends BarChart
{
    public final TextPaint axisLabelPaint = new TextPaint();
    /**
     * Index k holds the colour for dataMode k+1, and mode 0 uses the whole array. This initializer
     * runs before the constructor body sets context, so resolveColor falls back to
     * AppGlobals.appContext here.
     */
    public final int[] categoryColors = {
        resolveColor(R.color.color_report_other),
        resolveColor(R.color.color_report_wifi),
        resolveColor(R.color.color_report_shopping),
        resolveColor(R.color.color_report_social),
        resolveColor(R.color.color_report_email),
        resolveColor(R.color.color_report_browsing),
        resolveColor(R.color.color_report_notification),
        resolveColor(R.color.color_report_sms),
        resolveColor(R.color.color_report_apps)
    };
    /**
     * Chooses bar colours in styleDataSet: 0 uses every category colour, 10 uses the empty colour,
     * and any other value v uses categoryColors[v - 1]. It is taken from MultiBarData.minIndex.
     */
    public int dataMode;
    /**
     * Number of bars, taken from MultiBarData.maxIndex. It drives the renderer, the marker layout
     * (30 selects the dot layout), the x label count, the bar width and the bounds of every entry
     * loop in setData.
     */
    public int entryCount;
    /**
     * Stays true until setData finds a nonzero running total, and it picks the message branch in
     * onDraw.
     */
    public boolean hasNoData = true;
    public Context context;
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint noDataPaint = new TextPaint();
    public final Handler mainHandler;
    public String noDataText = "";
    /**
     * Set to the opposite of ReportDataManager.refreshing on each MultiBarData setData. When
     * false, onDraw is only the base drawing and no placeholder bars are built.
     */
    public boolean placeholderEnabled = false;
    /**
     * Raw list whose elements onTouchEvent casts to Rect; every setData call empties it.
     */
    public ArrayList highlightBounds = new ArrayList();
    public RoundedBarChartRenderer barRenderer;

    /**
     * Supplies placeholder bar heights for up to 30 entries, read by index in setData.
     */
    public static final int[] PLACEHOLDER_VALUES = {
        38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94, 38, 51, 94
    };

    public CustomBarChart(Context context, AttributeSet attrs)
    {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public CustomBarChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mainHandler = new Handler(Looper.getMainLooper());
        // Resources come from the application context, not from the context passed in.
        this.context = AppGlobals.appContext;
        setHardwareAccelerationEnabled(false);

        Context ctx = this.context;
        noDataPaint.setTextSize(ctx.getResources().getDimensionPixelOffset(R.dimen.common_text_14sp));
        noDataPaint.setColor(this.context.getResources().getColor(R.color.color_555555));
        TextPaint axisLabelPaint = this.axisLabelPaint;
        Context ctx2 = this.context;
        axisLabelPaint.setTextSize(ctx2.getResources().getDimensionPixelOffset(R.dimen.common_text_8sp));
        TextPaint axisLabelPaint2 = this.axisLabelPaint;
        Context ctx3 = this.context;
        axisLabelPaint2.setColor(ctx3.getResources().getColor(R.color.color_555555));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(this.context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
        dividerPaint.setColor(this.context.getResources().getColor(R.color.divider_line));
        // Dash pattern of 4dp drawn, then 2dp gap.
        dividerPaint.setPathEffect(new DashPathEffect(new float[] {this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_4dp), this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_2dp)}, 0.0f));
        Context ctx4 = this.context;
        this.noDataText = ctx4.getResources().getText(R.string.report_no_data).toString();
        // The message is kept in noDataText and drawn by onDraw, so the base chart is given empty
        // text of its own.
        setNoDataText("");
        setScaleEnabled(false);
        setDragEnabled(false);
        getXAxis().drawGridLines = false;
        getXAxis().position = 2;
        getAxisLeft().drawGridLines = false;
        getAxisLeft().drawAxisLine = true;
        getAxisLeft().drawLabels = false;
        getAxisRight().drawGridLines = false;
        getAxisRight().drawAxisLine = false;
        getAxisRight().drawLabels = false;
        AxisBase yAxisLeft = getAxisLeft();
        // Fields are set directly rather than through setters, so axisRange has to be recomputed
        // by hand to stay consistent.
        yAxisLeft.customAxisMin = true;
        yAxisLeft.axisMinimum = 0.0F;
        yAxisLeft.axisRange = Math.abs(yAxisLeft.axisMaximum - 0.0F);
        getLegend().enabled = false;
        getDescription().enabled = false;
        setBackgroundColor(getResources().getColor(R.color.color_fafafa));
        // entryCount must be set before setupRenderers, which reads it for the renderer, marker
        // and label count. dataMode must be set before styleDataSet.
        this.entryCount = 14;
        setupRenderers();
        this.dataMode = 10;
        // Before any setData, getBarData gives null and styleDataSet returns at once.
        styleDataSet(getBarData());
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        boolean enabled = this.placeholderEnabled;
        if (!enabled)
        {
            super.onDraw(canvas);
            return;
        }
        // Draws the base chart, then centres the message. For example, left 0, right 1080 and a
        // 200px-wide text give x = 440; height 600 and a 40px-tall text give y = 280, which is
        // used as the text baseline.
        if (this.hasNoData)
        {
            super.onDraw(canvas);
            Rect rect = new Rect();
            String noDataValue = this.noDataText;
            Paint paint = this.noDataPaint;
            paint.getTextBounds(noDataValue, 0, noDataValue.length(), rect);
            int left = getLeft();
            int x = (getRight() + left) / 2 - rect.width() / 2;
            int y = getHeight() / 2 - rect.height() / 2;
            canvas.drawText(noDataValue, x, y, paint);
            return;
        }
        int chartBottomPadding = getResources().getDimensionPixelOffset(R.dimen.chart_bottom_padding);
        int chartMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.chart_margin);
        // Half of the plot height. For example, height 600 and bottom padding 60 give 270, where
        // the dashed line and the middle label go; the "0" label is drawn at twice this value,
        // 540, the bottom of the plot.
        int floorLineY = (int)((getHeight() - chartBottomPadding) * 0.5);
        int leftX = chartMargin;
        int rightX = AppUtils.getScreenWidth(this.context) - chartMargin;
        int yAxisHighLimit = getYMaxNumber();
        int labelMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_2dp);
        int someMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_4dp);
        canvas.drawLine(leftX, floorLineY, rightX, floorLineY, this.dividerPaint);

        String typeHighLimit = ReportUtils.formatCount(yAxisHighLimit);
        float maxLabelWidth = this.axisLabelPaint.measureText(typeHighLimit);
        String midString = ReportUtils.formatCount(yAxisHighLimit / 2);
        float midLabelWidth = this.axisLabelPaint.measureText(midString);
        float zeroLabelWidth = this.axisLabelPaint.measureText("0");
        String labelMax = ReportUtils.formatCount(yAxisHighLimit);
        // Right-aligns the top label so that it ends labelMargin to the left of leftX. Its
        // baseline at the 8sp text size keeps it just inside the top edge.
        float maxLabelX = leftX - maxLabelWidth - labelMargin;
        float resourceOffset = getResources().getDimensionPixelOffset(R.dimen.common_text_8sp);
        canvas.drawText(labelMax, maxLabelX, resourceOffset, this.axisLabelPaint);
        int midLine = yAxisHighLimit / 2;

        // Integer halving can give 0, for example a maximum of 1, and then the middle label is
        // skipped.
        if (midLine > 0)
        {
            canvas.drawText(ReportUtils.formatCount(midLine), leftX - midLabelWidth - labelMargin, floorLineY + someMargin, this.axisLabelPaint);
        }

        canvas.drawText("0", leftX - zeroLabelWidth - labelMargin, floorLineY * 2, this.axisLabelPaint);
        // The base bars are drawn after the labels, so they paint over them.
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        boolean isMarkerShown;
        // A marker can take touches only when one is set, markers are drawn and something is
        // highlighted.
        if (mMarker != null && mDrawMarkers && valuesToHighlight())
        {
            isMarkerShown = true;
        }
        else
        {
            isMarkerShown = false;
        }

        if (isMarkerShown && (getMarker() instanceof CustomMarkerView))
        {
            CustomMarkerView marker = (CustomMarkerView)getMarker();
            int eventX = (int)event.getX();
            int eventY = (int)event.getY();
            boolean shouldDispatch = false;

            if (highlightBounds != null && !highlightBounds.isEmpty())
            {
                for (Object rectObj : highlightBounds)
                {
                    Rect rect = (Rect)rectObj;
                    if (rect.contains(eventX, eventY))
                    {
                        shouldDispatch = true;
                        break;
                    }
                }
            }

            // Touches reach the marker only inside one of the highlightBounds rectangles, which
            // keeps taps elsewhere from triggering its click listener.
            if (shouldDispatch)
            {
                marker.dispatchTouchEvent(event);
            }
        }

        // Always consumes the event and never calls the base handler, so BarChart's own
        // tap-to-highlight and gesture handling never run.
        return true;
    }

    @Override
    public void setData(BarData data)
    {
        highlightBounds.clear();
        // Posted on every call, including calls that return early because the data is not
        // MultiBarData.
        mainHandler.postDelayed(new ThreadJobs(this, 26), 500L);

        if (!(data instanceof MultiBarData))
        {
            // Data of any other type is ignored without calling super.setData, so the chart keeps
            // whatever it showed before.
            return;
        }

        MultiBarData multiData = (MultiBarData) data;
        dataMode = multiData.minIndex;
        entryCount = multiData.maxIndex;
        boolean showPlaceholder = !ReportDataManager.refreshing;
        placeholderEnabled = showPlaceholder;

        // Mode 10 is always treated as having no data, without looking at the values.
        if (dataMode != 10)
        {
            IDataSet dataSet = multiData.getDataSetByIndex(0);

            if (dataSet instanceof BarDataSet)
            {
                BarDataSet barDataSet = (BarDataSet)dataSet;

                // The sum is tested after each value, and the first nonzero running total clears
                // hasNoData and ends the whole scan. For example, entries {0,0} then {0,3} set
                // true, then false at the 3. When entryCount is 0 the loop never runs and
                // hasNoData keeps its previous value.
                entryLoop:
                for (int i = 0; i < entryCount; i++)
                {
                    // Expects the first data set to hold at least entryCount entries.
                    BarEntry barEntry = (BarEntry) barDataSet.getEntryForIndex(i);
                    float[] vals = barEntry.mYVals;
                    float total = 0.0F;

                    for (float val : vals)
                    {
                        total += val;

                        if (total != 0.0F)
                        {
                            hasNoData = false;
                            break entryLoop;
                        }
                    }

                    hasNoData = true;
                }
            }
            else
            {
                hasNoData = true;
            }
        }
        else
        {
            hasNoData = true;
        }

        if (!hasNoData)
        {
            IDataSet dataSet2 = multiData.getDataSetByIndex(0);

            if (!(dataSet2 instanceof BarDataSet))
            {
                hasNoData = true;
            }
            else
            {
                BarDataSet barDataSet2 = (BarDataSet) dataSet2;

                // Every entry is visited; the values themselves are not used.
                for (int k = 0; k < entryCount; k++)
                {
                    for (float val : ((BarEntry) barDataSet2.getEntryForIndex(k)).mYVals)
                    {
                    }
                }
            }
        }
        else if (placeholderEnabled)
        {
            // No real values: show fixed placeholder bars instead.
            dataMode = 10;
            // Reached only when no value is nonzero and placeholderEnabled is true. Without
            // placeholders, the all-zero data is passed on unchanged.
            ArrayList entries = new ArrayList();
            for (int j = 0; j < entryCount; j++)
            {
                entries.add(new BarEntry(new float[] {(float)PLACEHOLDER_VALUES[j]}, j));
            }

            BarDataSet placeholderDataSet = new BarDataSet(entries, "");
            MultiBarData placeholderData = new MultiBarData(placeholderDataSet);
            // The placeholder keeps the same entry count and carries mode 10, so styleDataSet
            // paints it in the empty colour.
            placeholderData.maxIndex = entryCount;
            placeholderData.minIndex = dataMode;
            data = placeholderData;
        }

        // Renderers are rebuilt before styling and before super.setData, because entryCount may
        // have changed on this call.
        setupRenderers();
        styleDataSet(data);
        super.setData(data);

        AxisBase yAxisLeft = getAxisLeft();
        float yMax = getYMax();
        // Pins the left axis top to the data maximum, with axisRange kept in step by hand as in
        // the constructor.
        yAxisLeft.customAxisMax = true;
        yAxisLeft.axisMaximum = yMax;
        yAxisLeft.axisRange = Math.abs(yMax - yAxisLeft.axisMinimum);
    }

    public final void setupRenderers()
    {
        RoundedBarChartRenderer roundedRenderer = barRenderer;
        if (roundedRenderer == null)
        {
            // Built once and reused afterwards, with only the entry count updated.
            barRenderer = new RoundedBarChartRenderer(this, getAnimator(), getViewPortHandler(), entryCount);
        }
        else
        {
            roundedRenderer.setDays(entryCount);
        }

        setRenderer(barRenderer);

        if (entryCount == 30)
        {
            // A new marker is created on every call, from the constructor and from each setData,
            // and it replaces the previous one together with its click listener.
            setMarker(new CustomMarkerView(barRenderer, getContext(), R.layout.report_risk_dot, true));
        }
        else
        {
            setMarker(new CustomMarkerView(barRenderer, getContext(), R.layout.view_custom_marker, false));
        }

        MarkerView markerView = (MarkerView) getMarker();
        if (markerView != null)
        {
            markerView.setOnClickListener(new ClickListenerWrapper(new BubbleClickListener(this)));
        }

        getXAxis().valueFormatter = new DateAxisFormatter(entryCount);
        AxisBase xAxisObj = getXAxis();
        int visibleCount = entryCount;
        // The label count is capped at 25 and raised to at least 2: 30 gives 25, 14 gives 14, and
        // 1 gives 2.
        xAxisObj.labelCount = visibleCount > 25 ? 25 : visibleCount;
        if (xAxisObj.labelCount < 2)
        {
            xAxisObj.labelCount = 2;
        }

        setXAxisRenderer(new XAxisRenderer(getViewPortHandler(), getXAxis(), getTransformer(1)));
        setRendererLeftYAxis(new YAxisRenderer(getViewPortHandler(), getAxisLeft(), getTransformer(1)));
        // New renderers can change the layout, so the offsets are reapplied.
        updateOffsets();
    }

    public final void styleDataSet(BarData barData)
    {
        if (barData == null)
        {
            return;
        }

        // Every data set is cast to BarDataSet, and value text and highlighting are switched off
        // for each one.
        ArrayList dataSets = barData.dataSets;
        Iterator iterator = dataSets.iterator();

        while (true)
        {
            boolean hasNext = iterator.hasNext();
            if (!hasNext)
            {
                break;
            }

            IDataSet dataSet = (IDataSet) iterator.next();
            BarDataSet barDataSet = (BarDataSet) dataSet;
            barDataSet.drawValues = false;
        }

        // Bars get a slightly wider slot when there are more than 14 entries: 30 gives 0.6 and 14
        // gives 0.56.
        float barWidth = entryCount > 14 ? 0.6F : 0.56F;
        barData.barWidth = barWidth;
        Iterator iterator2 = dataSets.iterator();

        while (true)
        {
            boolean hasNext2 = iterator2.hasNext();
            if (!hasNext2)
            {
                break;
            }

            IDataSet dataSet2 = (IDataSet) iterator2.next();
            BarDataSet barDataSet2 = (BarDataSet) dataSet2;
            barDataSet2.highlightEnabled = false;
        }

        IDataSet barDataSet3 = barData.getDataSetByIndex(0);
        if (!(barDataSet3 instanceof BarDataSet))
        {
            return;
        }

        BarDataSet barDataSet = (BarDataSet) barDataSet3;
        int i = dataMode;
        int[] categoryColors = this.categoryColors;

        if (i != 0)
        {
            int finalColor;
            if (i != 10)
            {
                int index = i - 1;
                finalColor = categoryColors[index];
            }
            else
            {
                finalColor = resolveColor(R.color.color_report_empty);
            }

            barDataSet.setColor(finalColor);
        }
        else
        {
            ArrayList colors = new ArrayList();
            int[] colorArray = categoryColors;
            int length = categoryColors.length;

            for (int j = 0; j < length; j++)
            {
                int value = colorArray[j];
                Integer value2 = Integer.valueOf(value);
                colors.add(value2);
            }

            // Mode 0 gives the set all nine colours, so values stacked in one entry take
            // successive category colours.
            barDataSet.colors = colors;
        }

        barDataSet.barBorderWidth = 0.0F;
    }

    public final int resolveColor(int resId)
    {
        Context ctx = this.context;
        // Falls back to AppGlobals.appContext when context is still null, which happens while
        // field initializers run, and stores it for later calls.
        if (ctx == null)
        {
            ctx = AppGlobals.appContext;
            this.context = ctx;
        }
        return ctx.getResources().getColor(resId);
    }

    private int getYMaxNumber()
    {
        // Height left for bars once the bottom padding is removed from the chart height.
        float visibleMax = getResources().getDimensionPixelOffset(R.dimen.chart_height)
            - getResources().getDimensionPixelOffset(R.dimen.chart_bottom_padding);
        float offset = getResources().getDimensionPixelOffset(R.dimen.chart_top_padding);
        float reducedMax = visibleMax - offset;

        Highlight[] highlighted = getHighlighted();
        boolean usePrimary = (highlighted == null || highlighted.length == 0);
        float divisor = usePrimary ? visibleMax : reducedMax;

        float yMax = getYMax();
        // With no highlight the divisor equals visibleMax and the result is yMax truncated to an
        // int. With a highlight it is scaled up by visibleMax / reducedMax: for heights 300, 40
        // and 20 and yMax 120, 120 / 240 × 260 = 130.
        return (int)(yMax / divisor * visibleMax);
    }

    public final void setViewOffsets(float left, float top, float right, float bottom)
    {
        // Thin wrapper over setViewPortOffsets, used only by updateOffsets.
        setViewPortOffsets(left, top, right, bottom);
    }

    @Override
    public final void highlightValues(Highlight[] highlights)
    {
        super.highlightValues(highlights);
        // The top offset depends on whether anything is highlighted, so it is recomputed after
        // each highlight change.
        updateOffsets();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateOffsets();
    }

    /**
     * The left and right offsets are both margin plus padding, the bottom offset is the bottom
     * padding, and the top padding is added only while a highlight exists, leaving room above the
     * bars for the marker.
     */
    public final void updateOffsets()
    {
        int chartMargin = getResources().getDimensionPixelOffset(R.dimen.chart_margin);
        int padding = getResources().getDimensionPixelOffset(R.dimen.chart_padding);
        int left = chartMargin + padding;
        int top = getResources().getDimensionPixelOffset(R.dimen.chart_top_padding);
        int bottom = getResources().getDimensionPixelOffset(R.dimen.chart_bottom_padding);

        Highlight[] highlights = getHighlighted();
        boolean highlightsPresent = (highlights != null && highlights.length != 0);

        if (highlightsPresent)
        {
            setViewOffsets(left, top, left, bottom);
        }
        else
        {
            setViewOffsets(left, 0, left, bottom);
        }
    }
}
