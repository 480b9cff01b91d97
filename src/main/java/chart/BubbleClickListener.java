/*
 * Reports a click on the in-app report bubble to the tracker singleton, taking the context and
 * current data mode from the given chart.
 */
package chart;

import android.view.View;

import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

public final class BubbleClickListener implements View.OnClickListener {
	public final CustomBarChart chart;
	public BubbleClickListener(CustomBarChart chart) {
		this.chart = chart;
	}

	@Override
	public void onClick(View v) {
		FireBaseTracker.getInstance(chart.context).trackInAppReportBubbleClicked(chart.dataMode);
	}
}
