/*
 * Builds the payment-guard report screen for a chosen time frame. onCreate reads the frame from
 * the intent, pulls daily scan counts, daily risk counts and scanned items from ReportDataManager
 * into a retained PayGuardViewModel, and draws one bar per day with highlighted risk days. It sums
 * item counts into a headline total and hands the items to a ReportDetailAdapter, which is wrapped
 * together with the header view. onResume then sets the header's alert bar to a license-expired or
 * feature-disabled message, and window focus changes go to the scroll visibility tracker. The
 * later callbacks rely on fields that onCreate assigns.
 */
package com.pelsavio.appreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.SharedHelpers;

import com.github.mikephil.charting.data.BarDataSet;

import app.report.action.ReportPgmScanListener;
import app.report.action.ReportPgmDialogListener;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import report.detail.ReportDetailAdapter;
import report.detail.EvriVoAdapter;

import chart.MultiBarData;

import ui.report.ScrollVisibilityTracker;
import ui.report.ReportDialog;

import entity.ScanResultItem;

import app.cache.ReportDataManager;
import app.cache.ReportUIDataContainer;

import viewmodel.PayGuardViewModel;

import com.github.mikephil.charting.highlight.Highlight;

import app.constants2.AppConstants;
import androidx.lifecycle.ViewModelProvider;
import billing.LicenseUtils;
import app.report.ReportUtils;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;

/**
 * Report detail screen for EvriVo: a daily bar chart with risk highlights, above a list of
 * scanned items whose counts give the headline total.
 */
public class ReportDetailPGMActivity extends TrackedMenuActivity {
    public ScrollVisibilityTracker bottomReportTracker;

    /**
     * Set elsewhere before leaving to enable EvriVo; onResume clears it and toasts once on
     * success.
     */
    public boolean pendingPermissionCheck = false;
    public CustomBarChart barChart;
    public View headerView;
    public TextView titleView;
    public RelativeLayout permAlertBar;
    public TextView alertMsgView;
    public BarDataSet barDataSet;
    public ReportDialog reportHelper;
    public LinearLayoutManager layoutManager;
    public EvriVoAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Holds the item list and is wrapped by adapter. It must receive its items before being
     * wrapped, since onCreate sets up no later refresh path other than the final
     * notifyDataSetChanged.
     */
    public ReportDetailAdapter detailListAdapter;

    /**
     * Retained across configuration changes by ViewModelProvider, which is why the counts and
     * highlights are reset or cleared before being rebuilt.
     */
    public PayGuardViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (PayGuardViewModel) new ViewModelProvider(this).get(PayGuardViewModel.class);
        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);
        // The header holds the chart, title and alert bar. It is inflated without a parent and
        // reaches the screen only through adapter.addHeader.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_report_detail_app_activity_head, null);
        permAlertBar = headerView.findViewById(R.id.perm_alert_bar);
        alertMsgView = headerView.findViewById(R.id.alert_msg);
        titleView = headerView.findViewById(R.id.tv_title);
        barChart = headerView.findViewById(R.id.bar_chart);
        bottomReportTracker = new ScrollVisibilityTracker(this,
                recyclerView, "report_bottom_evrivo");

        Intent intent = getIntent();
        // Defaults to 3 without an intent or extra. Only 1 (month) and 2 (two weeks) select other
        // branches; any other value gets the one-week data.
        viewModel.timeFrame = 3;
        if (intent != null) {
            viewModel.timeFrame = intent.getIntExtra("time_frame_type", 3);
        }

        int frame = viewModel.timeFrame;

        // Daily scan counts: 1 = one month, 2 = two weeks, otherwise one week
        ReportDataManager dataManager = ReportDataManager.INSTANCE;
        int[] scanCounts;
        // Reads both static per-day arrays while holding the INSTANCE monitor, so writers that
        // synchronize on the same object cannot interleave. Each start offset equals 30 minus the
        // bar count used below: 0 for 30 bars, 16 for 14 and 23 for 7.
        synchronized (dataManager) {
            if (frame == 1) {
                scanCounts = ReportUIDataContainer.collectRange(0, 30,
                        ReportDataManager.domesticData.evriVoCountByDay, ReportDataManager.overseasData.evriVoCountByDay);
            } else if (frame == 2) {
                scanCounts = ReportUIDataContainer.collectRange(16, 30,
                        ReportDataManager.domesticData.evriVoCountByDay, ReportDataManager.overseasData.evriVoCountByDay);
            } else {
                scanCounts = ReportUIDataContainer.collectRange(23, 30,
                        ReportDataManager.domesticData.evriVoCountByDay, ReportDataManager.overseasData.evriVoCountByDay);
            }
        }
        viewModel.dailyScanCounts = scanCounts;
        viewModel.dailyRiskCounts = dataManager.getEvriVoRiskCounts(viewModel.timeFrame);
        viewModel.itemList = dataManager.getEvriVoItems(viewModel.timeFrame);
        // Unlike the other report screens, the headline total comes from item counts, not from the
        // daily scan array. The cast requires itemList to hold ScanResultItem. For example, items
        // with counts 2 and 3 give 5, and an empty list gives 0.
        viewModel.totalCount = 0;
        for (ScanResultItem item : (ArrayList<ScanResultItem>) viewModel.itemList) {
            viewModel.totalCount += item.count;
        }

        // The chart reads the first days entries of dailyScanCounts, so that array must have at
        // least 7, 14 or 30 entries for the matching frame.
        int days = 7;
        if (frame == 2) {
            days = 14;
        } else if (frame == 1) {
            days = 30;
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < days; index++) {
            entries.add(new BarEntry(new float[]{viewModel.dailyScanCounts[index]}, index));
        }
        // Clearing the retained list stops a recreated activity from stacking a second copy of
        // each highlight.
        if (viewModel.highlights == null) {
            viewModel.highlights = new ArrayList<>();
        }
        viewModel.highlights.clear();
        for (int index = 0; index < viewModel.dailyRiskCounts.length; index++) {
            int riskCount = viewModel.dailyRiskCounts[index];
            // Zero-risk days are skipped, so risk counts {1,0,0,4} highlight only indices 0 and 3.
            if (riskCount > 0) {
                viewModel.highlights.add(new Highlight(index, riskCount));
            }
        }
        barDataSet = new BarDataSet(entries, "Report");

        String desc;
        // The singular description is used only for a total of exactly 1; 0 items read with the
        // non-singular string.
        if (viewModel.totalCount == 1) {
            desc = String.format(getResources().getString(R.string.report_banking_detail_page_desc_singular),
                    SharedHelpers.i(viewModel.totalCount, ""));
        } else {
            desc = String.format(getResources().getString(R.string.report_banking_detail_page_desc_non_singular),
                    SharedHelpers.i(viewModel.totalCount, ""));
        }
        titleView.setText(Html.fromHtml(desc));

        //-- set adapter to recycler view
        detailListAdapter = new ReportDetailAdapter(this, viewModel);
        detailListAdapter.setItems(viewModel.itemList);
        adapter = new EvriVoAdapter(detailListAdapter);
        adapter.addHeader(headerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        MultiBarData data = new MultiBarData(new BarDataSet[]{barDataSet});
        // maxIndex is the bar count, and minIndex is 3 for this screen.
        data.maxIndex = days;
        data.minIndex = 3;
        barChart.setData(data);
        // No highlights are drawn when the item total is 0, even if dailyRiskCounts has positive
        // days. Otherwise every collected highlight is passed as one array.
        if (viewModel.totalCount != 0) {
            ArrayList<Highlight> highlights = viewModel.highlights;
            if (highlights != null && !highlights.isEmpty()) {
                Highlight[] highlightsArr = new Highlight[highlights.size()];
                for (int i2 = 0; i2 < highlights.size(); i2++) {
                    highlightsArr[i2] = highlights.get(i2);
                }

                barChart.highlightValues(highlightsArr);
            }
        }
        barChart.animateBars(Easing.EaseOutQuad);
        // Asks the wrapping adapter to rebind all rows once the header's chart and title are
        // filled in.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reevaluated on every resume; an expired license takes priority over the
        // EvriVo-disabled message.
        if (LicenseUtils.isLicenseExpired(this)) {
            permAlertBar.setVisibility(View.VISIBLE);
            alertMsgView.setText(R.string.report_license_expired_hint);
            // Only on the expired-license path does tapping the bar use ReportPgmScanListener; the
            // disabled path below uses ReportPgmDialogListener.
            permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportPgmScanListener(this)));
        } else {
            if (pendingPermissionCheck) {
                // Reset first, so one setting of the flag yields at most one enable-success toast.
                // The same isEvriVoEnabled check then decides both the toast and whether the bar
                // hides.
                pendingPermissionCheck = false;
                if (AppConstants.isEvriVoEnabled(this)) {
                    ReportUtils.showEnableSuccessToast(7, this);
                }
            }
            if (AppConstants.isEvriVoEnabled(this)) {
                permAlertBar.setVisibility(View.GONE);
            } else {
                permAlertBar.setVisibility(View.VISIBLE);
                alertMsgView.setText(String.format(getResources().getString(R.string.report_banking_disabled_hint), getResources().getString(R.string.mainui_evrivo_feature)));
                permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportPgmDialogListener(this)));
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to the tracker built in onCreate; the null check skips the call
        // if that never happened.
        if (bottomReportTracker != null)
            bottomReportTracker.updateVisibility(hasFocus);
    }
}
