/*
 * Builds the notification-scan report screen. onCreate reads the time frame from the launching
 * intent and copies daily scan counts, daily risk counts and the risk list from ReportDataManager
 * into a retained NotificationViewModel. It then totals those counts and turns them into a bar
 * chart with risk highlights and two headline texts, all inside a header view shown through the
 * RecyclerView adapter. onResume later decides what the alert bar in that header says and what
 * tapping it does. Both onResume and onWindowFocusChanged use views and the tracker that onCreate
 * sets up, so onCreate must run first.
 */
package com.pelsavio.appreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.SharedHelpers;

import com.github.mikephil.charting.data.BarDataSet;

import app.report.action.ReportNotificationScanListener;
import app.report.action.ReportNotificationDialogListener;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import report.detail.RiskListAdapter;
import report.detail.EvriVoAdapter;

import chart.MultiBarData;

import ui.report.ScrollVisibilityTracker;
import ui.report.ReportDialog;

import viewmodel.NotificationViewModel;

import app.cache.ReportDataManager;
import app.cache.ReportUIDataContainer;

import com.github.mikephil.charting.highlight.Highlight;

import androidx.lifecycle.ViewModelProvider;
import app.shield.NetworkUtils;
import billing.LicenseUtils;
import app.report.ReportUtils;
import app.util.LogHelper;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;

public class ReportDetailNotificationActivity extends TrackedMenuActivity {
    public ScrollVisibilityTracker bottomReportTracker;
    /**
     * Nothing in this class sets it to true. onResume clears it and then may show the
     * enable-success toast, so each time it is set yields at most one toast.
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
     * Obtained through ViewModelProvider, so the same instance survives configuration changes and
     * still holds values such as highlights from an earlier onCreate.
     */
    public NotificationViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (NotificationViewModel) new ViewModelProvider(this).get(NotificationViewModel.class);
        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);
        // Inflates the same header layout that ReportDetailSymeNixActivity uses, then replaces its
        // scan title, icon background and icon image with notification-scan resources. It is
        // inflated with no parent, so the wrapping adapter is its only way onto the screen.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_report_fraud_buster_detail, null);
        ((TextView) headerView.findViewById(R.id.tv_scan_title)).setText(R.string.notification_scan_switcher_desc);
        ((android.widget.RelativeLayout) headerView.findViewById(R.id.rl_icon)).setBackground(getDrawable(R.drawable.background_round_shape_report_notification));
        ((ImageView) headerView.findViewById(R.id.img_icon)).setImageDrawable(getDrawable(R.drawable.ico_hook));
        permAlertBar = headerView.findViewById(R.id.perm_alert_bar);
        alertMsgView = headerView.findViewById(R.id.alert_msg);
        titleView = headerView.findViewById(R.id.tv_title);
        barChart = headerView.findViewById(R.id.bar_chart);
        scanNumView = headerView.findViewById(R.id.tv_scan_num);
        // Created only after recyclerView has been looked up, because it is handed that view.
        bottomReportTracker = new ScrollVisibilityTracker(this,
                recyclerView, "report_bottom_notification");

        Intent intent = getIntent();
        // Defaults to 3 when there is no intent or no time_frame_type extra. Any value other than
        // 1 or 2 falls through to the one-week branches below, so 3 and 9 both give 7 bars.
        viewModel.timeFrame = 3;
        if (intent != null) {
            viewModel.timeFrame = intent.getIntExtra("time_frame_type", 3);
        }

        int frame = viewModel.timeFrame;

        // Daily scan counts: 1 = one month, 2 = two weeks, otherwise one week
        ReportDataManager dataManager = ReportDataManager.INSTANCE;
        int[] scanCounts;
        // Holds the INSTANCE monitor while reading both static arrays, so code that synchronizes
        // on the same object cannot change them mid-read. Each start offset is 30 minus the bar
        // count: 30-0=30, 30-16=14 and 30-23=7, matching days below.
        synchronized (dataManager) {
            if (frame == 1) {
                scanCounts = ReportUIDataContainer.collectRange(0, 30,
                        ReportDataManager.domesticData.notificationCountByDay, ReportDataManager.overseasData.notificationCountByDay);
            } else if (frame == 2) {
                scanCounts = ReportUIDataContainer.collectRange(16, 30,
                        ReportDataManager.domesticData.notificationCountByDay, ReportDataManager.overseasData.notificationCountByDay);
            } else {
                scanCounts = ReportUIDataContainer.collectRange(23, 30,
                        ReportDataManager.domesticData.notificationCountByDay, ReportDataManager.overseasData.notificationCountByDay);
            }
        }
        viewModel.dailyScanCounts = scanCounts;
        // Risk counts come per time frame from the manager. The length of that array, not days,
        // bounds the highlight loop.
        viewModel.dailyRiskCounts = dataManager.getNotificationRiskCounts(viewModel.timeFrame);
        viewModel.riskList = dataManager.getNotificationRiskList(viewModel.timeFrame);
        // Reset before summing because a retained view model may still hold a total from an
        // earlier onCreate. Example: scans {2,0,1,0,0,0,0} give 3, and risks {0,1,0,0,0,0,0} give
        // 1.
        viewModel.localFbScanCount = 0;
        for (int count : viewModel.dailyScanCounts) {
            viewModel.localFbScanCount += count;
        }
        viewModel.localRiskCount = 0;
        for (int count : viewModel.dailyRiskCounts) {
            viewModel.localRiskCount += count;
        }

        // Bar count per frame: 1 gives 30, 2 gives 14 and anything else gives 7. dailyScanCounts
        // must have at least this many entries, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        int days = 7;
        if (frame == 2) {
            days = 14;
        } else if (frame == 1) {
            days = 30;
        }

        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int index = 0; index < days; index++) {
            // Each bar holds a single value, that day's scan count, at the x index equal to its
            // position in the array.
            entries.add(new BarEntry(new float[]{viewModel.dailyScanCounts[index]}, index));
        }
        // The list is created once and then cleared on every onCreate, so a recreated activity
        // does not append duplicate highlights to the retained list.
        if (viewModel.highlights == null) {
            viewModel.highlights = new ArrayList<>();
        }
        viewModel.highlights.clear();
        for (int index = 0; index < viewModel.dailyRiskCounts.length; index++) {
            int riskCount = viewModel.dailyRiskCounts[index];
            // Only days with a positive risk count get a highlight. For example, risk counts
            // {0,2,0,1} produce highlights for indices 1 and 3.
            if (riskCount > 0) {
                viewModel.highlights.add(new Highlight(index, riskCount));
            }
        }
        barDataSet = new BarDataSet(entries, "Report");

        String desc;
        // Only a total of exactly 1 picks the singular string. 0 and every larger total use the
        // non-singular string.
        if (viewModel.localFbScanCount == 1) {
            desc = String.format(getResources().getString(R.string.report_notification_scan_by_fb_singular),
                    SharedHelpers.i(viewModel.localFbScanCount, ""));
        } else {
            desc = String.format(getResources().getString(R.string.report_notification_scan_by_fb_non_singular),
                    SharedHelpers.i(viewModel.localFbScanCount, ""));
        }
        titleView.setText(Html.fromHtml(desc));

        //-- set adapter to recycler view
        adapter = new EvriVoAdapter(new RiskListAdapter(this, viewModel));
        adapter.addHeader(headerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        MultiBarData data = new MultiBarData(new BarDataSet[]{barDataSet});
        // maxIndex follows the bar count. minIndex is 7 on this screen, while the PGM and SymeNix
        // screens use 3 and 8.
        data.maxIndex = days;
        data.minIndex = 7;
        barChart.setData(data);
        // Highlights are applied only when at least one scan was counted and at least one day had
        // risks. The list is copied into an array because highlightValues takes an array.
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
        // The second headline shows the scan total when no risk was counted and the risk total
        // otherwise, singular only for exactly 1. With 5 scans and 0 risks it shows the plural
        // scan text; with 1 risk it shows the singular risk text.
        if (viewModel.localRiskCount <= 0) {
            if (viewModel.localFbScanCount == 1) {
                scanNumView.setText(Html.fromHtml(String.format(getResources().getString(R.string.report_notification_scan_singular), LogHelper.concat(new StringBuilder(), viewModel.localFbScanCount, ""))));
            } else {
                scanNumView.setText(Html.fromHtml(String.format(getResources().getString(R.string.report_notification_scan_non_singular), LogHelper.concat(new StringBuilder(), viewModel.localFbScanCount, ""))));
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
        // Runs on every resume, so the alert bar follows changes made while the screen was in the
        // background. The expired-license branch leaves pendingPermissionCheck untouched, so a
        // pending toast waits for a later resume with a valid license.
        if (LicenseUtils.isLicenseExpired(this)) {
            permAlertBar.setVisibility(View.VISIBLE);
            alertMsgView.setText(R.string.report_license_expired_hint);
            permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportNotificationScanListener(this)));
        } else {
            // The toast decision checks isSymeNixEnabled, while the bar below checks
            // isNotificationScanEnabled.
            if (pendingPermissionCheck) {
                // Cleared before the enabled check, so the toast is attempted at most once even
                // when the feature is still off.
                pendingPermissionCheck = false;
                if (NetworkUtils.isSymeNixEnabled(this)) {
                    ReportUtils.showEnableSuccessToast(3, this);
                }
            }
            // When the bar is shown, a fresh wrapped listener replaces whatever listener an
            // earlier resume attached.
            if (NetworkUtils.isNotificationScanEnabled(this)) {
                permAlertBar.setVisibility(View.GONE);
            } else {
                permAlertBar.setVisibility(View.VISIBLE);
                alertMsgView.setText(String.format(getResources().getString(R.string.report_banking_disabled_hint), getResources().getString(R.string.report_notification_card_title)));
                permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportNotificationDialogListener(this)));
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes window focus on so the tracker can recompute its visibility state; the null check
        // skips this if the tracker was never created.
        if (bottomReportTracker != null)
            bottomReportTracker.updateVisibility(hasFocus);
    }
}
