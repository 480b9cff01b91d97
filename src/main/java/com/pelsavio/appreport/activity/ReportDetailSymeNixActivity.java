/*
 * Shows the SymeNix (fraud buster) report screen. onCreate takes the time frame from the launching
 * intent, copies daily scan and risk counts from ReportDataManager into a retained
 * FraudBusterViewModel, and totals both arrays. Those totals drive the bar chart's highlights, the
 * title text and the scan-or-risk count line, all in a header view that a wrapping adapter places
 * over a ReportDetailAdapter2 list. onResume then chooses the alert bar's message and click action
 * from license and feature state, and onWindowFocusChanged feeds the scroll visibility tracker.
 * All later callbacks rely on views that onCreate assigns.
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

import app.report.action.ReportSymeNixAlertListener;
import app.report.action.ReportSymeNixDialogListener;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import chart.MultiBarData;

import com.github.mikephil.charting.highlight.Highlight;

import report.detail.EvriVoAdapter;
import report.detail.ReportDetailAdapter2;

import ui.report.ReportDialog;
import ui.report.ScrollVisibilityTracker;

import app.cache.ReportDataManager;
import app.cache.ReportUIDataContainer;

import viewmodel.FraudBusterViewModel;

import androidx.lifecycle.ViewModelProvider;
import app.shield.NetworkUtils;
import billing.LicenseUtils;
import app.report.ReportUtils;
import app.util.LogHelper;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;

public class ReportDetailSymeNixActivity extends TrackedMenuActivity {
    public ScrollVisibilityTracker bottomReportTracker;

    /**
     * Never set to true here. When onResume finds it set with a valid license, it clears it and
     * shows a success toast if the feature is now enabled.
     */
    public boolean pendingPermissionCheck = false;
    public CustomBarChart barChart;
    public View headerView;
    public TextView titleView;
    public TextView scanNumView;
    public RelativeLayout permAlertBar;
    public TextView alertMsgView;
    public BarDataSet barDataSet;
    public ReportDialog reportHelper;
    public LinearLayoutManager layoutManager;
    public EvriVoAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * ViewModelProvider keeps this object across configuration changes, so totals are reset to 0
     * and highlights cleared before being rebuilt.
     */
    public FraudBusterViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (FraudBusterViewModel) new ViewModelProvider(this).get(FraudBusterViewModel.class);
        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);
        // Same header layout as the notification screen but left with its default title and icon.
        // Without a parent, it appears only through adapter.addHeader.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_report_fraud_buster_detail, null);
        permAlertBar = headerView.findViewById(R.id.perm_alert_bar);
        alertMsgView = headerView.findViewById(R.id.alert_msg);
        titleView = headerView.findViewById(R.id.tv_title);
        barChart = headerView.findViewById(R.id.bar_chart);
        scanNumView = headerView.findViewById(R.id.tv_scan_num);

        bottomReportTracker = new ScrollVisibilityTracker(this,
                recyclerView, "report_bottom_fraud_buster");

        Intent intent = getIntent();
        // Missing intent or extra leaves 3, and everything except 1 and 2 selects the seven-day
        // data and seven bars.
        viewModel.timeFrame = 3;
        if (intent != null) {
            viewModel.timeFrame = intent.getIntExtra("time_frame_type", 3);
        }

        int frame = viewModel.timeFrame;

        // Daily scan counts: 1 = one month, 2 = two weeks, otherwise one week
        ReportDataManager dataManager = ReportDataManager.INSTANCE;
        int[] scanCounts;
        // The monitor on INSTANCE guards the read of both static fmaCountByDay arrays. The range
        // starts (0, 16, 23) are 30 minus the bar counts 30, 14 and 7 used below.
        synchronized (dataManager) {
            if (frame == 1) {
                scanCounts = ReportUIDataContainer.collectRange(0, 30,
                        ReportDataManager.domesticData.fmaCountByDay, ReportDataManager.overseasData.fmaCountByDay);
            } else if (frame == 2) {
                scanCounts = ReportUIDataContainer.collectRange(16, 30,
                        ReportDataManager.domesticData.fmaCountByDay, ReportDataManager.overseasData.fmaCountByDay);
            } else {
                scanCounts = ReportUIDataContainer.collectRange(23, 30,
                        ReportDataManager.domesticData.fmaCountByDay, ReportDataManager.overseasData.fmaCountByDay);
            }
        }
        viewModel.dailyScanCounts = scanCounts;
        viewModel.dailyRiskCounts = dataManager.getSymeNixRiskCounts(viewModel.timeFrame);
        // Both totals start from 0 for a retained view model. Example: scans summing to 12 with
        // risks {0,0,3} sum to 3, so the count line later shows the plural risk text for 3.
        viewModel.localFbScanCount = 0;
        for (int count : viewModel.dailyScanCounts) {
            viewModel.localFbScanCount += count;
        }
        viewModel.localRiskCount = 0;
        for (int count : viewModel.dailyRiskCounts) {
            viewModel.localRiskCount += count;
        }

        // dailyScanCounts needs at least this many entries, or building the bars below throws
        // ArrayIndexOutOfBoundsException.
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
        if (viewModel.highlights == null) {
            viewModel.highlights = new ArrayList<>();
        }
        viewModel.highlights.clear();
        for (int index = 0; index < viewModel.dailyRiskCounts.length; index++) {
            int riskCount = viewModel.dailyRiskCounts[index];
            // A highlight is added only for positive risk counts, indexed by position in
            // dailyRiskCounts, whose length may differ from days.
            if (riskCount > 0) {
                viewModel.highlights.add(new Highlight(index, riskCount));
            }
        }
        barDataSet = new BarDataSet(entries, "Report");

        String desc = "";
        // Exactly 1 takes the singular string, and everything else, including 0, takes the
        // non-singular one.
        if (viewModel.localFbScanCount == 1) {
            desc = String.format(getResources().getString(R.string.report_sms_scan_by_fb_singular),
                    SharedHelpers.i(viewModel.localFbScanCount, ""));
        } else {
            desc = String.format(getResources().getString(R.string.report_sms_scan_by_fb_non_singular),
                    SharedHelpers.i(viewModel.localFbScanCount, ""));
        }
        titleView.setText(Html.fromHtml(desc));

        // This list adapter is built from the activity alone and receives no view model or items
        // from onCreate.
        adapter = new EvriVoAdapter(new ReportDetailAdapter2(this));
        adapter.addHeader(headerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        MultiBarData data = new MultiBarData(new BarDataSet[]{barDataSet});
        data.maxIndex = days;
        // maxIndex tracks the bar count; minIndex is 8 on this screen.
        data.minIndex = 8;
        barChart.setData(data);
        // Highlights appear only if some scan was counted and some day had risks; the list is
        // copied into an array for highlightValues.
        if (viewModel.localFbScanCount != 0) {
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
        // A total of 0 risks shows the scan total; otherwise the risk total is shown. For example,
        // 1 scan and 0 risks gives the singular scan text, and 2 risks gives the plural risk text.
        if (viewModel.localRiskCount <= 0) {
            if (viewModel.localFbScanCount == 1) {
                scanNumView.setText(Html.fromHtml(String.format(getResources().getString(R.string.report_sms_scan_singular), LogHelper.concat(new StringBuilder(), viewModel.localFbScanCount, ""))));
            } else {
                scanNumView.setText(Html.fromHtml(String.format(getResources().getString(R.string.report_sms_scan_non_singular), LogHelper.concat(new StringBuilder(), viewModel.localFbScanCount, ""))));
            }
        } else if (viewModel.localRiskCount == 1) {
            scanNumView.setText(Html.fromHtml(String.format(getResources().getString(R.string.report_wifi_risk_found_singular), LogHelper.concat(new StringBuilder(), viewModel.localRiskCount, ""))));
        } else {
            scanNumView.setText(Html.fromHtml(String.format(getResources().getString(R.string.report_wifi_risk_found_non_singular), LogHelper.concat(new StringBuilder(), viewModel.localRiskCount, ""))));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The license check comes first on each resume. While it fails, pendingPermissionCheck
        // stays set and the feature state is not consulted.
        if (LicenseUtils.isLicenseExpired(this)) {
            permAlertBar.setVisibility(View.VISIBLE);
            alertMsgView.setText(R.string.report_license_expired_hint);
            permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportSymeNixAlertListener(this)));
        } else {
            if (pendingPermissionCheck) {
                // Clearing before the check caps the toast at one per setting. Here the toast and
                // the bar share the same isSymeNixEnabled test.
                pendingPermissionCheck = false;
                if (NetworkUtils.isSymeNixEnabled(this)) {
                    ReportUtils.showEnableSuccessToast(2, this);
                }
            }
            if (NetworkUtils.isSymeNixEnabled(this)) {
                permAlertBar.setVisibility(View.GONE);
            } else {
                permAlertBar.setVisibility(View.VISIBLE);
                alertMsgView.setText(String.format(getResources().getString(R.string.report_banking_disabled_hint), getResources().getString(R.string.fraud_buster_title)));
                permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportSymeNixDialogListener(this)));
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Tells the tracker about focus changes; it is skipped if onCreate never created the
        // tracker.
        if (bottomReportTracker != null)
            bottomReportTracker.updateVisibility(hasFocus);
    }
}
