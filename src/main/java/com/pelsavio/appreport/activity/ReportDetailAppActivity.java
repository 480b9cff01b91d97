/*
 * Shows the app-scan report page: a bar chart of daily scan counts for a chosen time frame, a
 * title with the scan total, and three result sections in a list whose header holds the chart and
 * an alert banner. onCreate reads the time frame from the launching intent, copies counts and item
 * lists from the shared ReportDataManager into the view model, and builds the chart and adapters
 * once. refreshUi runs on every resume and after the settings dialog confirms. It rechecks the
 * license, the pre-install switch and real-time scan to set the banner, then rebuilds the
 * sections. onConfirm, refreshUi and showScanToast share pendingRefresh and scanFlags so that one
 * confirmation toast appears after features are switched on.
 */
package com.pelsavio.appreport.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.SharedHelpers;

import com.github.mikephil.charting.data.BarDataSet;

import app.report.action.ReportAppDialogListener;
import app.report.action.ReportAppScanListener;
import app.cache.ReportUIDataContainer;
import app.cache.ReportDataManager;
import androidx.lifecycle.ViewModelProvider;
import app.helpers.AppHelper;
import app.icon.PermissionUtils2;
import app.prefs.AppPrefs;
import app.scan3.ScanSettings;
import app.shield.NetworkUtils;
import billing.LicenseUtils;
import chart.MultiBarData;
import com.github.mikephil.charting.highlight.Highlight;
import report.model.ReportItem2;
import entity.ReportAppItem;
import viewmodel.AppReportViewModel;
import report.detail.EvriVoAdapter;
import report.detail.ReportDetailAdapter;
import ui.report.ReportCallback;
import ui.report.ReportDialog;
import ui.report.ScrollVisibilityTracker;
import app.expandlist.ClickListenerWrapper;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class ReportDetailAppActivity extends TrackedMenuActivity implements ReportCallback {


    public RecyclerView recyclerView;
    public ReportDetailAdapter adapterData;
    public LinearLayoutManager layoutManager;
    public View headerView;
    public EvriVoAdapter headerAdapter;
    public TextView titleView;
    public TextView alertMsg;
    public CustomBarChart barChart;
    public BarDataSet chartDataSet;
    public AppReportViewModel viewModel;
    public ReportDialog scanHelper;

    public RelativeLayout permAlertBar;

    /**
     * Set from AppHelper.instance in the constructor and, being final, never reassigned
     * afterwards.
     */
    public final AppHelper settings;


    // Set when the pre-install scan was chosen; checked on resume to show the confirmation toast.
    public boolean pendingRefresh = false;
    // Bit 1: pre-install scan chosen, bit 2: real-time scan turned on.
    public int scanFlags = 0;
    /**
     * Created in onCreate around the list view; onWindowFocusChanged passes focus changes to it.
     */
    public ScrollVisibilityTracker bottomScanHelper;

    /**
     * Handles the keys chosen in the settings dialog. "1" turns real-time scan on at once and sets
     * bit 2 of scanFlags. "0" turns the pre-install switch on, sets bit 1 and opens the permission
     * screen when permissions are missing. A null set goes straight to refreshUi. For example,
     * {"1"} alone gives scanFlags 2 and the real-time toast is shown here. {"0","1"} gives 3, and
     * the toast is left to refreshUi, which shows it once the pre-install switch reads as on.
     */
    @Override
    public final void onConfirm(HashSet s) {
        if(s != null) {
            if (s.contains("1")) {
                ScanSettings.prefs.putBoolean("is_realtime_scan", true);
                scanFlags = scanFlags | 2;
            }

            if (s.contains("0")) {
                pendingRefresh = true;
                scanFlags = scanFlags | 1;
                // Above API 24 both accessibility and overlay permission are checked; at 24 and
                // below only accessibility is. If a checked permission is missing,
                // AllowPermissionsActivity is started with is_source set to from_pre_install.
                final int osVersion = Build.VERSION.SDK_INT;
                AppPrefs.setPreInstallSwitch(true);
                if (osVersion > 24) {
                    if (PermissionUtils2.isAccessibilityEnabled() && PermissionUtils2.canDrawOverlays(this)) {
                        AppPrefs.setPreInstallSwitch(true);
                    } else {
                        Intent intent3 = new Intent(this, AllowPermissionsActivity.class);
                        intent3.putExtra("is_source", "from_pre_install");
                        startActivity(intent3);
                    }
                } else {
                    if (PermissionUtils2.isAccessibilityEnabled()) {
                        AppPrefs.setPreInstallSwitch(true);
                    } else {
                        Intent intent3 = new Intent(this, AllowPermissionsActivity.class);
                        intent3.putExtra("is_source", "from_pre_install");
                        startActivity(intent3);
                    }
                }
            }

            // The caller's set is emptied after reading. The immediate toast covers only the
            // real-time-only case; whenever bit 1 is set, the toast is left to refreshUi and its
            // pendingRefresh check.
            s.clear();
            if ((scanFlags & 2) > 0 && (scanFlags & 1) == 0)
                showScanToast(2);
        }
        refreshUi();
    }


    @Override
    public final void onCancel() {
        // Nothing to do on cancel
    }


    /**
     * Lists one row for each feature still off: id 0 for the pre-install switch and id 1 for
     * real-time scan, the same pairing as the "0" and "1" keys in onConfirm. Both on gives an
     * empty list; both off gives two rows, pre-install first.
     */
    public final ArrayList<ReportItem2> buildSettingItems() {

        // List of setting rows displayed in report detail card
        ArrayList<ReportItem2> items = new ArrayList<>();


        // Show the app blocker row if it is not enabled
        if (!AppPrefs.isPreInstallSwitchOn()) {
            items.add(new ReportItem2(0,
                    getResources().getString(R.string.gp_blocker_setting_primary),
                    "", null));
        }

        // Show "Realtime scan" row if not enabled
        if (!ScanSettings.isRealtimeScanEnabled()) {
            items.add(new ReportItem2(1,
                    getResources().getString(R.string.realtimescan),
                    "", null));
        }


        return items;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AppReportViewModel.class);

        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);

        // Inflated without a parent because it becomes the list header through EvriVoAdapter
        // below; the banner, title and chart are all looked up inside it.
        View layout = LayoutInflater.from(this).inflate(R.layout.view_report_detail_app_activity_head, null);
        headerView = layout;
        permAlertBar = layout.findViewById(R.id.perm_alert_bar);
        alertMsg = headerView.findViewById(R.id.alert_msg);
        titleView = headerView.findViewById(R.id.tv_title);
        barChart = headerView.findViewById(R.id.bar_chart);

        bottomScanHelper = new ScrollVisibilityTracker(this, this.recyclerView, "report_bottom_scan");


        {

            AppReportViewModel vm = viewModel;
            Intent intent = getIntent();
            // Time frame 3 is the default when there is no intent or no time_frame_type extra; 1
            // and 2 select the longer ranges below.
            vm.timeFrameType = 3;
            if (intent != null) {
                vm.timeFrameType = intent.getIntExtra("time_frame_type", 3);
            }


            // Counts for the days of the selected time frame
            int[] dayCounts;
            // Locks the shared ReportDataManager while the overseas and domestic per-day arrays
            // are read. Start days 23, 16 and 0 against the end of 30 span 7, 14 and 30 days.
            // These are the same counts that graphRange and maxIndex use for types 3, 2 and 1.
            synchronized (ReportDataManager.INSTANCE) {
                int startDay = 23;
                if (vm.timeFrameType == 1) startDay = 0;
                else if (vm.timeFrameType == 2) startDay = 16;
                dayCounts = ReportUIDataContainer.sumIntRange(startDay, 30,
                        ReportDataManager.overseasData.appScanCountByDay, ReportDataManager.domesticData.appScanCountByDay);
            }
            vm.dayCounts = dayCounts;

            vm.dailyCounts = ReportDataManager.INSTANCE.getAppScanRiskCounts(vm.timeFrameType);
            vm.totals = ReportDataManager.INSTANCE.getSummedCounts(vm.timeFrameType);


            vm.listA = ReportDataManager.INSTANCE.getFilteredItems(vm.timeFrameType);
            vm.listB = ReportDataManager.INSTANCE.getFilteredItemsAlt(vm.timeFrameType);
            vm.listC = ReportDataManager.INSTANCE.getFilteredListA(vm.timeFrameType);
            // Each list is sorted in place by its items' natural order; refreshUi later places
            // listA, listB and listC into sections 0, 1 and 2.
            Collections.sort(vm.listA);
            Collections.sort(vm.listB);
            Collections.sort(vm.listC);

            // totals needs at least three entries; the same indexes become the section counts in
            // refreshUi.
            vm.total = vm.totals[0] + vm.totals[2] + vm.totals[1];



            // Build chart entries from daily counts
            ArrayList<BarEntry> entries = new ArrayList<>();
            int graphRange = 7;
            int dV = vm.timeFrameType;
                if (dV == 1) graphRange = 30;
                else if (dV == 2) graphRange = 14;

            // Reads dayCounts[0] to dayCounts[graphRange - 1], so the summed array must hold that
            // many days; type 2, for instance, gives 14 bars at x positions 0 to 13.
            for (int g = 0; g < graphRange; g++) {
                float[] values = new float[]{vm.dayCounts[g]};
                entries.add(new BarEntry(values, g));
            }

            if (vm.highlights == null) vm.highlights = new ArrayList<>();
            vm.highlights.clear();

            // A highlight is added only for days with a count above zero, keyed by the index in
            // dailyCounts; counts {0, 3, 0} give one highlight at index 1 with value 3. The list
            // is cleared first so a reused view model drops earlier highlights.
            for (int e = 0; e < vm.dailyCounts.length; e++) {
                int count = vm.dailyCounts[e];
                if (count > 0) vm.highlights.add(new Highlight(e, count));
            }

            chartDataSet = new BarDataSet(entries, "Report");
            Resources r = getResources();

            int scanNum= vm.total;
            // Only a total of exactly 1 takes the singular string; 0 and every other number use
            // the plural one.
            if (scanNum == 1) {

                titleView.setText(Html.fromHtml(String.format(r.getString(R.string.report_app_scan_detail_page_desc_singular), SharedHelpers.i(scanNum, ""))));

            }
            else {
                titleView.setText(Html.fromHtml(String.format(r.getString(R.string.report_app_scan_detail_page_desc_non_singular), SharedHelpers.i(scanNum, ""))));

            }


            // The detail adapter reads the view model and is wrapped so the header view sits first
            // in the list; refreshUi fills it with sections.
            adapterData = new ReportDetailAdapter(this, vm);
            headerAdapter = new EvriVoAdapter(adapterData);
            headerAdapter.addHeader(headerView);

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(headerAdapter);

            // The chart's maxIndex follows the same 7, 14 or 30 as graphRange above.
            int maxIndex = 7;
            int tfT = this.viewModel.timeFrameType;
            if (tfT == 1) maxIndex = 30;
            else if (tfT == 2) maxIndex = 14;

            MultiBarData multiBarData = new MultiBarData(chartDataSet);
            multiBarData.maxIndex = maxIndex;
            multiBarData.minIndex = 9;
            barChart.setData(multiBarData);


            // Highlights are applied only when the total is non-zero and at least one day had a
            // count.
            if (viewModel.total != 0) {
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



        }
    }

    public final void refreshUi() {

        // An expired license takes priority: the banner shows the expired hint with the scan
        // listener, and the switch checks and toast are skipped. Otherwise the banner stays hidden
        // only while both real-time scan and the pre-install switch are on. In every case the
        // sections are rebuilt with current switch states, so a return from the permission screen
        // updates the list.
        if (LicenseUtils.isExpired(this)) {
            // Show expired status banner if license issue exists.
            this.permAlertBar.setVisibility(View.VISIBLE);
            this.alertMsg.setText(R.string.report_license_expired_hint);

            this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportAppScanListener(this)));
        } else {
            // Show the confirmation toast once the pre-install scan has been turned on.
            if (this.pendingRefresh) {
                // pendingRefresh stays set until the pre-install switch reads as on, so the toast
                // stays pending across resumes until then. Bits 1 and 2 together give 3 and the
                // both-on toast, which also requires real-time scan to be on; bit 1 alone gives 1.
                if (AppPrefs.isPreInstallSwitchOn()) {
                    this.pendingRefresh = false;

                    if ((this.scanFlags & 1) > 0 && (this.scanFlags & 2) > 0) {
                        // Both pre-scan and realtime enabled
                        if (AppPrefs.isPreInstallSwitchOn() && ScanSettings.isRealtimeScanEnabled()) {
                            showScanToast(this.scanFlags);
                        }
                    } else if ((this.scanFlags & 1) > 0) {
                        // Only pre-scan enabled
                        if (AppPrefs.isPreInstallSwitchOn()) {
                            showScanToast(this.scanFlags);
                        }
                    }
                }

            }
            if (ScanSettings.isRealtimeScanEnabled() && AppPrefs.isPreInstallSwitchOn()) {
                this.permAlertBar.setVisibility(View.GONE);
            } else {
                this.permAlertBar.setVisibility(View.VISIBLE);
                this.alertMsg.setText(R.string.report_app_scan_disabled_hint);

                this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new ReportAppDialogListener(this)));
            }

        }

        final ReportDetailAdapter adapterData2 = adapterData;
        final AppReportViewModel viewModel = this.viewModel;
        final boolean pS = AppPrefs.isPreInstallSwitchOn();
        // Sections 0 to 2 pair totals[0..2] with listA, listB and listC. The last argument is the
        // matching feature's state, and section 2 is always given true.
        ReportAppItem section0 = new ReportAppItem(0, viewModel.totals[0], viewModel.listA, pS);
        ReportAppItem section1 = new ReportAppItem(1, viewModel.totals[1], viewModel.listB, ScanSettings.isRealtimeScanEnabled());
        ReportAppItem section2 = new ReportAppItem(2, viewModel.totals[2], viewModel.listC, true);

        ArrayList<ReportAppItem> sections2 = new ArrayList<>();
        sections2.add(section0);
        sections2.add(section1);
        sections2.add(section2);

        adapterData2.setItems(sections2);
        // The wrapped adapter is set again and the header adapter is notified, so the list redraws
        // with the new sections.
        headerAdapter.setWrappedAdapter(adapterData);
        headerAdapter.notifyDataSetChanged();




    }



    @Override
    public final void onResume() {
        super.onResume();
        // Runs refreshUi on each resume so the banner, any pending toast and the sections follow
        // changes made on other screens, such as the permission screen.
        this.refreshUi();
    }


    @Override
    public final void onWindowFocusChanged(boolean focused) {
        super.onWindowFocusChanged(focused);

        // Skips forwarding when the tracker has not been created.
        if (bottomScanHelper != null)
            bottomScanHelper.updateVisibility(focused);
    }


    /**
     * Maps a flag value to a message: 1 is pre-install, 2 is real-time and 3 is both; any other
     * value leaves the text empty. scanFlags is reset to 0 so the same choice is not announced
     * again. A duration of 0 is Toast.LENGTH_SHORT.
     */
    public final void showScanToast(int enableOpt) {

        String toastText = "";
        switch (enableOpt) {
            case 1:
                toastText = getResources().getString(R.string.report_app_pre_scan_on_toast);
                break;
            case 2:
                toastText = getResources().getString(R.string.report_app_real_time_scan_on_toast);
                break;
            case 3:
                toastText = getResources().getString(R.string.report_app_both_on_toast);
                break;
        }
        scanFlags = 0;
        Toast.makeText(this, toastText, 0).show();
    }

    public ReportDetailAppActivity() {
        super();
        this.settings = AppHelper.instance;
    }
}
