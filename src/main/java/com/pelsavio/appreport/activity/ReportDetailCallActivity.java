/*
 * Shows the call-check report page. It holds a bar chart of daily call counts for a chosen time
 * frame, a title with the range total, a protection status row and an alert banner, all in a
 * header placed above a list. onCreate reads the time frame from the intent, copies call counts
 * from the shared ReportDataManager into the view model, and builds the chart and list once.
 * updateProtectionState picks the status text from the call-block permission check, a notification
 * preference and the view model's scanCount. It runs at the end of onCreate and on each resume,
 * unless the license has expired.
 */
package com.pelsavio.appreport.activity;

import android.content.Intent;
import android.content.res.Resources;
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

import app.report.action.ReportCallAlertListener;
import app.report.action.ReportCallSymeNixListener;
import app.report.action.ReportCallSymeNixOpenListener;
import app.cache.ReportUIDataContainer;
import app.cache.ReportDataManager;
import app.callblock2.CallBlockUtils;
import androidx.lifecycle.ViewModelProvider;
import billing.LicenseUtils;
import callblock.CallBlockStore;
import chart.MultiBarData;
import com.github.mikephil.charting.highlight.Highlight;
import report.viewmodel.ReportCallViewModel;
import report.detail.EvriVoAdapter;
import report.detail.ReportDetailAdapter2;
import ui.report.ScrollVisibilityTracker;
import app.expandlist.ClickListenerWrapper;
import app.util.LogHelper;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import java.util.ArrayList;

public class ReportDetailCallActivity extends TrackedMenuActivity {


    public ReportCallViewModel viewModel;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public View headerView;
    public EvriVoAdapter headerAdapter;
    public TextView titleView;
    public TextView alertMsg;
    public CustomBarChart barChart;
    public BarDataSet chartDataSet;
    /**
     * protectRow opens call-block setup through ReportCallSymeNixListener and is visible only
     * while protection is not active.
     */
    public RelativeLayout permAlertBar, protectRow;
    public TextView scanCountView;
    /**
     * Created in onCreate around the list view; onWindowFocusChanged passes focus changes to it.
     */
    public ScrollVisibilityTracker scanHelper;


    /**
     * Updates the protection status section from the call blocking state,
     * the notification setting and the scan count.
     */
    public final void updateProtectionState() {
        // Protection counts as active when call blocking is ready and notifications are on
        boolean hasCallPerms = CallBlockUtils.checkCallBlockPermissions();
        // notifEnabled is already false without call-block permissions, so the check below is true
        // whenever the notification preference is off or permissions are missing. The preference
        // reads as false when it was never set.
        boolean notifEnabled = hasCallPerms && CallBlockStore.prefs.getBoolean("should_show_notification", false);

        // Case 1 — Protection not active → reset count title and show protection row
        if (!(hasCallPerms && notifEnabled)) {
            this.scanCountView.setText(
                    this.getResources().getString(R.string.report_call_detail_page_protect_you)
            );
            this.protectRow.setVisibility(View.VISIBLE);
            return;
        }

        // Case 2 — Protection active → show singular/plural scan count text
        if (viewModel.scanCount == 1) {
            this.scanCountView.setText(
                    Html.fromHtml(String.format(
                            this.getResources().getString(R.string.report_call_scan_singular),
                            LogHelper.concat(new StringBuilder(), viewModel.scanCount, ""))
                    )
            );
        } else {
            this.scanCountView.setText(
                    Html.fromHtml(String.format(
                            this.getResources().getString(R.string.report_call_scan_non_singular),
                            LogHelper.concat(new StringBuilder(), viewModel.scanCount, ""))
                    )
            );
        }

        this.protectRow.setVisibility(View.GONE);
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(this).get(ReportCallViewModel.class);

        // Reuses the app report's page layout for the list; the call-specific header comes from
        // activity_report_call_detail below.
        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);


        // Inflated without a parent because it becomes the list header through EvriVoAdapter;
        // every header view is looked up inside it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_report_call_detail, null);
        this.headerView = inflate;

        this.permAlertBar = inflate.findViewById(R.id.perm_alert_bar);
        this.alertMsg = this.headerView.findViewById(R.id.alert_msg);
        this.titleView = this.headerView.findViewById(R.id.tv_title);
        this.barChart = this.headerView.findViewById(R.id.bar_chart);
        this.scanCountView = this.headerView.findViewById(R.id.tv_scan_num);
        this.protectRow = this.headerView.findViewById(R.id.rl_protect);
        this.protectRow.setOnClickListener(new ReportCallSymeNixListener(this));


        scanHelper = new ScrollVisibilityTracker(this, this.recyclerView, "report_bottom_fraud_buster");

        {

            ReportCallViewModel vm = viewModel;
            Intent intent = getIntent();
            // Time frame 3 is the default when there is no intent or no time_frame_type extra.
            vm.timeFrameType = 3;
            if (intent != null) {
                vm.timeFrameType = intent.getIntExtra("time_frame_type", 3);
            }


            // Counts for the days of the selected time frame
            int[] dayCounts;
            // Locks the shared ReportDataManager while both call arrays are summed; start days 23,
            // 16 and 0 against the end of 30 span 7, 14 and 30 days.
            synchronized (ReportDataManager.INSTANCE) {
                int startDay = 23;
                if (vm.timeFrameType == 1) startDay = 0;
                else if (vm.timeFrameType == 2) startDay = 16;
                dayCounts = ReportUIDataContainer.sumIntRange(startDay, 30,
                        ReportDataManager.overseasData.callCountByDay, ReportDataManager.domesticData.callCountByDay);
            }
            vm.dayCounts = dayCounts;

            vm.dailyCounts = ReportDataManager.INSTANCE.getCallCounts(vm.timeFrameType);
            // rangeTotal sums the chart's per-day counts and drives the title and the highlight
            // check. scanCount sums getCallCounts and drives the protection text. dayCounts {1, 0,
            // 2}, for instance, give rangeTotal 3.
            vm.rangeTotal = 0;
            for (int count : vm.dayCounts) {
                vm.rangeTotal = vm.rangeTotal + count;
            }
            vm.scanCount = 0;
            for (int count : vm.dailyCounts) {
                vm.scanCount = vm.scanCount + count;
            }



            // Build chart entries from daily counts
            ArrayList<BarEntry> entries = new ArrayList<>();
            int graphRange = 7;
            int dV = vm.timeFrameType;
            if (dV == 1) graphRange = 30;
            else if (dV == 2) graphRange = 14;

            // Reads dayCounts[0] to dayCounts[graphRange - 1], so the summed array must hold that
            // many days.
            for (int g = 0; g < graphRange; g++) {
                float[] values = new float[]{vm.dayCounts[g]};
                entries.add(new BarEntry(values, g));
            }

            if (vm.highlights == null) vm.highlights = new ArrayList<>();
            vm.highlights.clear();

            // One highlight for each dailyCounts index whose count is above zero; the list is
            // cleared first so earlier highlights are dropped.
            for (int e = 0; e < vm.dailyCounts.length; e++) {
                int count = vm.dailyCounts[e];
                if (count > 0) vm.highlights.add(new Highlight(e, count));
            }

            chartDataSet = new BarDataSet(entries, "Report");
            Resources r = getResources();

            int scanNum= vm.rangeTotal;
            // A range total of exactly 1 takes the singular title; 0 and every other number use
            // the plural one.
            if (scanNum == 1) {

                titleView.setText(Html.fromHtml(String.format(r.getString(R.string.report_call_scan_by_fb_singular), SharedHelpers.i(scanNum, ""))));

            }
            else {
                titleView.setText(Html.fromHtml(String.format(r.getString(R.string.report_call_scan_by_fb_non_singular), SharedHelpers.i(scanNum, ""))));

            }


            // The list adapter here is built from the activity alone, without the view model.
            ReportDetailAdapter2 adapterData = new ReportDetailAdapter2(this);
            headerAdapter = new EvriVoAdapter(adapterData);
            headerAdapter.addHeader(headerView);

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(headerAdapter);

            // maxIndex follows the same 7, 14 or 30 as graphRange.
            int maxIndex = 7;
            int tfT = this.viewModel.timeFrameType;
            if (tfT == 1) maxIndex = 30;
            else if (tfT == 2) maxIndex = 14;

            MultiBarData multiBarData = new MultiBarData(chartDataSet);
            multiBarData.maxIndex = maxIndex;
            multiBarData.minIndex = 8;
            barChart.setData(multiBarData);


            // Highlights are applied only when the range total is non-zero and some day had a
            // count.
            if (viewModel.rangeTotal != 0) {
                if (viewModel.highlights != null && !viewModel.highlights.isEmpty()) {
                    ArrayList arrayList = viewModel.highlights;
                    Highlight[] itemArray = new Highlight[arrayList.size()];
                    for (int index = 0; index < arrayList.size(); index++) {
                        itemArray[index] = (Highlight) arrayList.get(index);
                    }
                    barChart.highlightValues(itemArray);
                }
            }



            barChart.animateBars(Easing.EaseOutQuad);

            // Runs last because it needs scanCountView, protectRow and the scanCount summed above.
            updateProtectionState();
        }
    }




    @Override
    public final void onResume() {
        super.onResume();

        // With an expired license only the banner changes, and the protection row keeps its state.
        // Otherwise the protection state is refreshed and the banner is hidden when call-block
        // permissions are granted. If they are not, the banner shows the disabled hint, with the
        // feature title filled in, and opens the setup listener.
        if (LicenseUtils.isExpired(this)) {
            this.permAlertBar.setVisibility(View.VISIBLE);
            this.alertMsg.setText(R.string.report_license_expired_hint);
            this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportCallAlertListener(this)));
        } else {

            updateProtectionState();
            if (CallBlockUtils.checkCallBlockPermissions()) {
                this.permAlertBar.setVisibility(View.GONE);
            } else {
                this.permAlertBar.setVisibility(View.VISIBLE);
                this.alertMsg.setText(String.format(this.getResources().getString(R.string.report_banking_disabled_hint), this.getResources().getString(R.string.fraud_buster_title)));
                this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportCallSymeNixOpenListener(this)));
            }
        }


    }

    @Override
    public final void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);

        // Skips forwarding when the tracker has not been created.
        if (scanHelper != null)
            scanHelper.updateVisibility(focused);
    }


}
