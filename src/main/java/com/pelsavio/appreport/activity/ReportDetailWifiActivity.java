/*
 * Shows a Wi-Fi risk report: onCreate reads a time frame from the launching intent, sums the daily
 * counts of two data stores while holding the ReportDataManager lock, and totals the risk groups.
 * It then fills a bar chart with highlights and a RecyclerView whose header is the chart view,
 * with an optional promotion footer. onResume calls updateAlertBar, which shows a license-expired
 * hint or a feature-disabled hint, or hides the bar. The needsRefresh flag is only cleared here;
 * while it is set, the next updateAlertBar with a valid license shows a success toast if the
 * checker is now enabled.
 */
package com.pelsavio.appreport.activity;

import android.content.Intent;
import android.content.res.Resources;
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

import app.report.action.ReportWifiCheckerAlertListener;
import app.report.action.ReportWifiClickListener;
import app.report.action.ReportWifiPermissionListener;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;

import com.github.mikephil.charting.highlight.Highlight;

import report.detail.EvriVoAdapter;
import report.detail.ReportDetailAdapter;

import chart.MultiBarData;

import ui.report.ReportDialog;
import ui.report.ScrollVisibilityTracker;
import app.expandlist.ClickListenerWrapper;

import entity.WifiRiskGroup;

import viewmodel.WifiReportViewModel;

import app.cache.ReportUIDataContainer;
import app.cache.ReportDataManager;

import app.lifecycle.MemoryUtils;
import app.prefs.AppPrefs;
import app.report.ReportUtils;
import app.shield.NetworkUtils;
import viewmodel.ViewModelLoader;
import billing.LicenseUtils;

import java.util.ArrayList;

public class ReportDetailWifiActivity extends TrackedMenuActivity {

    public CustomBarChart barChart;
    public View headView;
    public RecyclerView recyclerView;
    public RelativeLayout alertBar;
    public TextView alertMsg, titleText;
    public WifiReportViewModel viewModel;

    public ScrollVisibilityTracker bottomBannerHelper;
    public LinearLayoutManager layoutManager;
    public ReportDetailAdapter detailAdapter;
    public EvriVoAdapter headerAdapter;
    public ReportDialog unusedDialog;
    public ReportDialog unusedDialogTwo;
    public View footerView;

    public static final int DEFAULT_PAGE_TYPE = 0;

    public BarDataSet barDataSet;

    /**
     * Consumed by updateAlertBar, so one set yields at most one success toast.
     */
    public boolean needsRefresh = false;

    /**
     * An expired license takes precedence: the expired hint is shown and the needsRefresh check is
     * skipped, so the flag stays set until a call made with a valid license.
     */
    public final void updateAlertBar() {
        if (LicenseUtils.isLicenseExpired(this)) {
            TrackerConfig.isWiFiCheckerPremiumMUI();
            this.alertBar.setVisibility(View.VISIBLE);
            this.alertMsg.setText(R.string.report_license_expired_hint);
            this.alertBar.setOnClickListener(new ReportWifiCheckerAlertListener(this));
        } else {
            if (this.needsRefresh) {
                // The flag is cleared before the enabled check, so the toast cannot repeat on
                // later resumes even when the checker is still disabled.
                this.needsRefresh = false;
                boolean enabled = NetworkUtils.isWifiCheckerEnabled(this);
                if (enabled) {
                    ReportUtils.showEnableSuccessToast(8, this);
                }
            }
            if (NetworkUtils.isWifiCheckerEnabled(this)) {
                this.alertBar.setVisibility(View.GONE);
            } else {
                this.alertBar.setVisibility(View.VISIBLE);
                // The disabled hint is a format string filled with the feature name, so one string
                // resource can serve several features.
                this.alertMsg.setText(String.format(getResources().getString(
                        R.string.report_banking_disabled_hint),
                        getResources().getString(R.string.wifi_checker)));
                this.alertBar.setOnClickListener(new ClickListenerWrapper(
                        new ReportWifiPermissionListener(this)));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        viewModel = (WifiReportViewModel) new ViewModelLoader(this).get(WifiReportViewModel.class);
        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);

        // Inflated with no parent because it is handed to the header adapter below; the alert bar,
        // title and chart are looked up inside this view, not the activity layout.
        headView = LayoutInflater.from(this)
                                 .inflate(R.layout.view_report_detail_app_activity_head, null);
        alertBar = headView.findViewById(R.id.perm_alert_bar);
        alertMsg = headView.findViewById(R.id.alert_msg);
        titleText = headView.findViewById(R.id.tv_title);
        barChart = headView.findViewById(R.id.bar_chart);
        bottomBannerHelper = new ScrollVisibilityTracker(this, recyclerView,
                "report_bottom_wifi_checker");

        WifiReportViewModel model = viewModel;
        Intent intent = getIntent();
        // Set before the intent check so a missing intent still yields 3; any value other than 1
        // or 2 is handled as the 7-day frame.
        model.timeFrame = 3;
        if (intent != null) {
            model.timeFrame = intent.getIntExtra("time_frame_type", 3);
        }
        ReportDataManager manager = ReportDataManager.INSTANCE;
        int timeFrame = model.timeFrame;
        int[] dailyCounts;
        // sum both stores' daily counts over the last 30, 14 or 7 days
        synchronized (manager) {
            // Each start index is 30 minus the day count: 30-14 gives 16 and 30-7 gives 23, so the
            // range always ends at 30.
            if (timeFrame == 1) {
                dailyCounts = ReportUIDataContainer.sumIntRange(0, 30, ReportDataManager.domesticData.wifiCountByDay,
                        ReportDataManager.overseasData.wifiCountByDay);
            } else if (timeFrame == 2) {
                dailyCounts = ReportUIDataContainer.sumIntRange(16, 30, ReportDataManager.domesticData.wifiCountByDay,
                        ReportDataManager.overseasData.wifiCountByDay);
            } else {
                dailyCounts = ReportUIDataContainer.sumIntRange(23, 30, ReportDataManager.domesticData.wifiCountByDay,
                        ReportDataManager.overseasData.wifiCountByDay);
            }
        }
        model.dailyCounts = dailyCounts;
        model.highlightCounts = manager.getWifiIssueCounts(model.timeFrame);
        // The total is the sum of the group counts, not of the daily bars.
        ArrayList records = model.records = manager.getWifiRecords(model.timeFrame);
        model.total = 0;
        for (WifiRiskGroup reportCount : (ArrayList<WifiRiskGroup>) records) {
            model.total += reportCount.count;
        }
        int dayFrame = model.timeFrame;
        // Maps 1 to 30, 2 to 14, and anything else to 7. It must match the ranges chosen above,
        // because the loop reads dailyCounts[0] through dailyCounts[dayCount-1].
        int dayCount = dayFrame != 1 ? dayFrame != 2 ? 7 : 14 : 30;
        ArrayList entries = new ArrayList<>();
        for (int index = 0; index < dayCount; index++) {
            float[] values = {model.dailyCounts[index]};
            entries.add(new BarEntry(values, index));
        }
        // Clearing a list that already exists drops entries left from an earlier pass before new
        // ones are added.
        if (model.highlights == null) {
            model.highlights = new ArrayList<>();
        }
        model.highlights.clear();
        for (int index = 0; index < model.highlightCounts.length; index++) {
            int value = model.highlightCounts[index];
            // Only positive counts become highlights. For example, highlightCounts {0,2,0,1}
            // yields highlights at x=1 (value 2) and x=3 (value 1).
            if (value > 0) {
                model.highlights.add(new Highlight(index, value));
            }
        }
        barDataSet = new BarDataSet(entries, "Report");

        int total = viewModel.total;
        Resources resources = getResources();
        // The singular text is used only when the total is exactly 1; a total of 0 takes the
        // plural form.
        titleText.setText(Html.fromHtml(total == 1
                ? String.format(resources.getString(R.string.report_wifi_detail_page_desc_singular),
                SharedHelpers.i(total, ""))
                : String.format(resources.getString(R.string.report_wifi_detail_page_desc_non_singular),
                SharedHelpers.i(total, ""))));
        int chartFrame = viewModel.timeFrame;
        int maxIndex = chartFrame != 1 ? chartFrame != 2 ? 7 : 14 : 30;
        MultiBarData data = new MultiBarData(new BarDataSet[]{barDataSet});
        // The visible range runs from the fixed minIndex 2 up to the day count of the frame.
        data.maxIndex = maxIndex;
        data.minIndex = 2;
        barChart.setData(data);
        // With a zero total, nothing is highlighted even if highlights exist.
        if (viewModel.total != 0) {
            ArrayList highlights = viewModel.highlights;
            if (highlights != null && !highlights.isEmpty()) {
                Highlight[] highlightArray = new Highlight[highlights.size()];
                for (int index = 0; index < highlights.size(); index++) {
                    highlightArray[index] = (Highlight) highlights.get(index);
                }
                barChart.highlightValues(highlightArray);
            }
        }
        barChart.animateBars(Easing.EaseOutQuad);

        // The header is added before the adapter is attached and the items are set after, so the
        // final notifyDataSetChanged refreshes the header, list and any footer together.
        detailAdapter = new ReportDetailAdapter(this, viewModel);
        headerAdapter = new EvriVoAdapter(detailAdapter);
        headerAdapter.addHeader(headView);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setAdapter(headerAdapter);
        recyclerView.setLayoutManager(layoutManager);
        detailAdapter.setItems(viewModel.records);

        // add pwp card as footer, if needed
        boolean pwpPromotionEnabled = AppPrefs.prefs.getBoolean("wifi_report_detail_pwp_promotion",
                true) && MemoryUtils.isPwpSupported();
        // The footer appears only when the preference (default true) and device support hold, the
        // promotion is due, and the app is not installed.
        if (pwpPromotionEnabled && AppPrefs.isPwpPromotionDue() &&
                !MemoryUtils.isPwpInstalled(this)) {
            footerView = LayoutInflater.from(this).inflate(R.layout.wifi_report_detail_ad_footer,
                    null);
            ((TextView) footerView.findViewById(R.id.tv_pwp_desc)).setText(
                    R.string.pwp_promotion_card_desc);
            ((ImageView) footerView.findViewById(R.id.iv_pwp_icon)).setImageResource(
                    2131231435);
            // The close and download buttons share one listener class and are told apart by its
            // second argument, 0 or 1.
            footerView.findViewById(R.id.iv_pwp_close).setOnClickListener(
                    new ReportWifiClickListener(this, 0));
            footerView.findViewById(R.id.btn_download_pwp).setOnClickListener(
                    new ReportWifiClickListener(this, 1));

            headerAdapter.addFooter(footerView);
            // The impression is logged only when the footer is actually added.
            FireBaseTracker.getInstance(this).trackShowPWPPromotion(this.getClass().getSimpleName());
        }

        headerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Running on every resume lets the bar reflect permission or license changes made while
        // the screen was in the background.
        updateAlertBar();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bottom banner tracker is updated only while the license is expired.
        if (bottomBannerHelper != null && LicenseUtils.isLicenseExpired(this)) {
            TrackerConfig.isWiFiCheckerPremiumMUI();
            bottomBannerHelper.updateVisibility(hasFocus);
        }
    }
}
