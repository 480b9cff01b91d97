/*
 * Builds a report screen: a header with a stacked bar chart and a period picker sits above a
 * RecyclerView list of feature cards. onCreate first fills the chart and cards with zeroed
 * placeholders through loadChartData(true) and loadCardData(true), then queues two
 * ReportMainLoader tasks on a single-thread executor. onResume rebuilds both from
 * ReportDataManager when needsRefresh is set. The `resumed` flag and `handler` are shared state
 * guarded by `lock`, and onDestroy clears the handler and shuts the executor down.
 */
package com.pelsavio.appreport.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;
import androidx.appcompat.app.MainThreadHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarDataSet;

import app.report.action.ReportMainLoader;
import app.report.action.ReportMainMenuListener;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import com.github.mikephil.charting.highlight.Highlight;

import report.detail.EvriVoAdapter;
import report.IntroPricePopEvents;

import chart.MultiBarData;

import ui.report.ScrollVisibilityTracker;

import app.cache.BitmapCacheManager;
import app.cache.EntrySortKey;
import app.cache.ReportDataManager;
import app.cache.ReportDataStore;

import app.scan3.ScanSettings;

import viewmodel.ViewModelLoader;

import reportrecord.ReportRecord;

import com.github.mikephil.charting.utils.Utils;

import reportmodel.ReportViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.shield.NetworkUtils;

import app.constants2.AppConstants;

import billing.LicenseUtils;

import app.prefs.AppPrefs;
import app.icon.AppUtils;
import app.callblock2.CallBlockUtils;
import pelrimex.PelriMex;
import app.expandlist.ClickListenerWrapper;
import app.report.ReportUtils;
import callblock.CallBlockStore;

public final class ReportMainActivity extends TrackedMenuActivity {
    /**
     * Header view inflated in onCreate without a parent; loadCardData attaches it to the list
     * adapter as a header, so the chart scrolls with the cards.
     */
    public View headView;
    public TextView pickerView;
    public BarChart barChart;
    /**
     * Created lazily by the first loadCardData call and kept for the life of the activity;
     * onResume reads its loading state after a refresh.
     */
    public IntroPricePopEvents cardModel;
    public EvriVoAdapter listAdapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ReportViewModel viewModel;
    public ScrollVisibilityTracker bottomNavHelper;
    public MainThreadHandler handler;
    /**
     * Registered in onCreate for ACTION_TMVPN_STATE_CHANGE and unregistered in onDestroy; it is
     * built once so the same instance is passed to both calls.
     */
    public final h0_2 stateReceiver = new h0_2(this, 6);
    /**
     * Runs the loader tasks one at a time in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean needsRefresh = false;
    public boolean resumed = false;
    /**
     * Guards `resumed` and `handler`, which other threads may read while lifecycle callbacks
     * change them.
     */
    public final Object lock = new Object();
    public ProgressDialog progressDialog = null;

    /**
     * Fills the chart for the selected period (viewModel.days). When z10 is true it uses
     * zero-filled placeholder arrays; otherwise it reads stored records from ReportDataManager.
     * Days of 7, 14 and 30 map to source keys 3, 2 and 1, and any other value leaves records and
     * counts unchanged.
     */
    public final void loadChartData(boolean z10) {
        ReportViewModel reportViewModel = this.viewModel;
        ArrayList arrayList = new ArrayList();
        int i10 = reportViewModel.days;
        if (i10 == 7) {
            if (z10) {
                ReportRecord[] reportRecordArr = new ReportRecord[7];
                reportViewModel.records = reportRecordArr;
                reportViewModel.counts = new int[7];
                // The placeholder records are created by fillRecords, so the bar loop below can
                // read every element.
                ReportViewModel.fillRecords(reportRecordArr);
            } else {
                ReportDataManager reportDataManager = ReportDataManager.INSTANCE;
                reportViewModel.records = reportDataManager.getOverseasDocs(3);
                reportViewModel.counts = reportDataManager.getEventCounts(3);
            }
        } else if (i10 == 14) {
            if (z10) {
                ReportRecord[] reportRecordArr2 = new ReportRecord[14];
                reportViewModel.records = reportRecordArr2;
                reportViewModel.counts = new int[14];
                ReportViewModel.fillRecords(reportRecordArr2);
            } else {
                ReportDataManager reportDataManager2 = ReportDataManager.INSTANCE;
                reportViewModel.records = reportDataManager2.getOverseasDocs(2);
                reportViewModel.counts = reportDataManager2.getEventCounts(2);
            }
        } else if (i10 == 30) {
            if (z10) {
                ReportRecord[] reportRecordArr3 = new ReportRecord[30];
                reportViewModel.records = reportRecordArr3;
                reportViewModel.counts = new int[30];
                ReportViewModel.fillRecords(reportRecordArr3);
            } else {
                ReportDataManager reportDataManager3 = ReportDataManager.INSTANCE;
                reportViewModel.records = reportDataManager3.getOverseasDocs(1);
                reportViewModel.counts = reportDataManager3.getEventCounts(1);
            }
        }
        // Every day whose count is above zero becomes a highlight at that day's x position; for
        // example, counts {0,2,0,...} give one Highlight(1, 2).
        int[] iArr = reportViewModel.counts;
        if (reportViewModel.highlights == null) {
            reportViewModel.highlights = new ArrayList();
        }
        // The list is reused across calls, so it is cleared first to drop highlights from the
        // previous period.
        reportViewModel.highlights.clear();
        for (int i11 = 0; i11 < iArr.length; i11++) {
            int i12 = iArr[i11];
            if (i12 > 0) {
                reportViewModel.highlights.add(new Highlight(i11, i12));
            }
        }
        // Each day becomes one stacked bar at x = day index, with its nine counts in order from
        // ninthCount down to firstCount. This loop expects records to hold at least `days`
        // entries.
        for (int i13 = 0; i13 < reportViewModel.days; i13++) {
            ReportRecord reportRecord = reportViewModel.records[i13];
            arrayList.add(new BarEntry(new float[]{reportRecord.ninthCount, reportRecord.eighthCount, reportRecord.seventhCount, reportRecord.sixthCount, reportRecord.fifthCount, reportRecord.fourthCount, reportRecord.thirdCount, reportRecord.secondCount, reportRecord.firstCount}, i13));
        }
        BarDataSet barDataSet = new BarDataSet(arrayList, "Report");
        MultiBarData multiBarData = new MultiBarData(barDataSet);
        // The data's index range spans from 0 to the number of days in the period.
        multiBarData.maxIndex = this.viewModel.days;
        multiBarData.minIndex = 0;
        this.barChart.setData(multiBarData);
        // Placeholder data is only redrawn, with no highlights or animation, so the first frame
        // appears at once.
        if (z10) {
            this.barChart.notifyDataSetChanged();
            this.barChart.invalidate();
            return;
        }
        ArrayList arrayList2 = this.viewModel.highlights;
        // Clears existing highlights before applying the new ones, so days that are no longer
        // positive lose their highlight.
        this.barChart.highlightValues(null);
        if (arrayList2 != null && !arrayList2.isEmpty()) {
            Highlight[] highlightArr2 = new Highlight[arrayList2.size()];
            for (int i14 = 0; i14 < arrayList2.size(); i14++) {
                highlightArr2[i14] = (Highlight) arrayList2.get(i14);
            }
            this.barChart.highlightValues(highlightArr2);
        }
        this.barChart.animateBars(Easing.EaseOutQuad);
    }

    /**
     * Builds the feature card list. On the first call it creates the card model and the adapter,
     * with the chart header attached. On every call it pulls lists and per-card totals for the
     * period, builds one EntrySortKey per card, sorts them, and derives the values the cards use
     * for layout. z10 true means zeroed placeholder totals.
     */
    public final void loadCardData(boolean z10) {
        int maxItem;
        int maxItem2;
        if (this.cardModel == null) {
            this.cardModel = new IntroPricePopEvents(this, this.handler);
            this.listAdapter = new EvriVoAdapter(this.cardModel);
            this.listAdapter.addHeader(this.headView);
            this.layoutManager = new LinearLayoutManager(this);
            this.layoutManager.setOrientation(1);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.listAdapter);
        }
        IntroPricePopEvents reportCardAdapter = this.cardModel;
        ReportViewModel reportViewModel = this.viewModel;
        ReportDataManager reportDataManager = ReportDataManager.INSTANCE;
        reportViewModel.itemsI = reportDataManager.getItemList();
        reportViewModel.itemsA = reportDataManager.getTypeList();
        reportViewModel.itemsB = reportDataManager.getRecordList();
        reportViewModel.itemsC = reportDataManager.getCopyList();
        reportViewModel.itemsD = reportDataManager.getDetailList();
        ArrayList arrayList = new ArrayList();
        // Period 7, 14 or 30 selects source key 3, 2 or 1 for the weekly totals, and that key is
        // also stored as `range`. Placeholders are arrays of 10 zeros; both arrays are read at
        // indexes 0 to 9 below, so they must hold at least 10 entries.
        int i10 = reportViewModel.days;
        if (i10 != 7) {
            if (i10 != 14) {
                if (i10 == 30) {
                    if (z10) {
                        reportViewModel.countsN = new int[10];
                        reportViewModel.countsA = new int[10];
                    } else {
                        reportViewModel.countsN = reportDataManager.getWeeklyScanTotals(1);
                        reportViewModel.countsA = reportDataManager.getWeeklyRiskTotals(1);
                    }
                    reportViewModel.range = 1;
                }
            } else {
                if (z10) {
                    reportViewModel.countsN = new int[10];
                    reportViewModel.countsA = new int[10];
                } else {
                    reportViewModel.countsN = reportDataManager.getWeeklyScanTotals(2);
                    reportViewModel.countsA = reportDataManager.getWeeklyRiskTotals(2);
                }
                reportViewModel.range = 2;
            }
        } else {
            if (z10) {
                reportViewModel.countsN = new int[10];
                reportViewModel.countsA = new int[10];
            } else {
                reportViewModel.countsN = reportDataManager.getWeeklyScanTotals(3);
                reportViewModel.countsA = reportDataManager.getWeeklyRiskTotals(3);
            }
            reportViewModel.range = 3;
        }
        int i11 = reportViewModel.countsN[0];
        int i12 = reportViewModel.countsA[0];
        // Card 0 is marked active only when realtime scanning and the pre-install switch are both
        // on.
        arrayList.add(new EntrySortKey(0, i11, i12, ScanSettings.isRealtimeScan() && AppPrefs.isPreInstallSwitchOn()));
        EntrySortKey callBlockEntry = new EntrySortKey(1, reportViewModel.countsN[1], reportViewModel.countsA[1], CallBlockUtils.checkCallBlockPermissions() && CallBlockStore.prefs.getBoolean("should_show_notification", false));
        // the call block card is only listed where the feature is available
        if (PelriMex.isIncludingCallBlock()) {
            arrayList.add(callBlockEntry);
        }
        arrayList.add(new EntrySortKey(2, reportViewModel.countsN[2], reportViewModel.countsA[2], NetworkUtils.isSymeNixEnabled(reportViewModel.context)));
        arrayList.add(new EntrySortKey(3, reportViewModel.countsN[3], reportViewModel.countsA[3], NetworkUtils.isNotificationScanEnabled(reportViewModel.context)));
        arrayList.add(new EntrySortKey(4, reportViewModel.countsN[4], reportViewModel.countsA[4], ReportUtils.isCardListActive(reportViewModel.itemsA, reportViewModel.itemsI)));
        arrayList.add(new EntrySortKey(5, reportViewModel.countsN[5], reportViewModel.countsA[5], ReportUtils.isCardListActive(reportViewModel.itemsB, reportViewModel.itemsI)));
        arrayList.add(new EntrySortKey(6, reportViewModel.countsN[6], reportViewModel.countsA[6], ReportUtils.isCardListActive(reportViewModel.itemsC, reportViewModel.itemsI)));
        // Card 7 is built here but added after card 8. Collections.sort is stable, so this
        // insertion order decides the order of cards that compare as equal.
        EntrySortKey entrySeven = new EntrySortKey(7, reportViewModel.countsN[7], reportViewModel.countsA[7], AppConstants.isEvriVoEnabled(reportViewModel.context));
        arrayList.add(new EntrySortKey(8, reportViewModel.countsN[8], reportViewModel.countsA[8], NetworkUtils.isWifiCheckerEnabled(reportViewModel.context)));
        arrayList.add(entrySeven);
        arrayList.add(new EntrySortKey(9, reportViewModel.countsN[9], reportViewModel.countsA[9], ReportUtils.isCardListActive(reportViewModel.itemsD, reportViewModel.itemsI)));
        int i14 = reportViewModel.range;
        reportCardAdapter.cards = new ArrayList<>(arrayList);
        reportCardAdapter.mode = i14;
        reportCardAdapter.ignoreList = reportDataManager.getItemList();
        synchronized (reportDataManager) {
            new ArrayList(ReportDataStore.extraItemList);
        }
        reportCardAdapter.whitelist = reportDataManager.getTypeList();
        reportCardAdapter.blacklist = reportDataManager.getRecordList();
        reportCardAdapter.pendingList = reportDataManager.getCopyList();
        reportCardAdapter.historyList = reportDataManager.getDetailList();
        reportCardAdapter.excludedKeys = reportDataManager.getItemSet();
        // Sorting happens after all fields are assigned; the two loops below scan the sorted list
        // for maximums.
        Collections.sort(reportCardAdapter.cards);
        ArrayList arrayList2 = reportCardAdapter.cards;
        if (arrayList2 == null || arrayList2.isEmpty()) {
            reportCardAdapter.maxCount = 0;
        }
        // maxCount becomes the largest `timestamp` among the cards, or 0 when no card has a
        // positive value.
        Iterator<EntrySortKey> it = reportCardAdapter.cards.iterator();
        int i15 = 0;
        while (it.hasNext()) {
            int i16 = it.next().timestamp;
            if (i16 > i15) {
                i15 = i16;
            }
        }
        reportCardAdapter.maxCount = i15;
        ArrayList arrayList3 = reportCardAdapter.cards;
        if (arrayList3 == null || arrayList3.isEmpty()) {
            reportCardAdapter.selectedPosition = 0;
        }
        // selectedPosition becomes the largest `index` among the cards, and its digits are
        // measured below.
        Iterator<EntrySortKey> it2 = reportCardAdapter.cards.iterator();
        int i17 = 0;
        while (it2.hasNext()) {
            int i18 = it2.next().index;
            if (i18 > i17) {
                i17 = i18;
            }
        }
        reportCardAdapter.selectedPosition = i17;
        Context context = reportCardAdapter.context;
        float c10 = AppUtils.getScreenWidth(context) - Utils.convertDpToPixel(64);
        String string = context.getResources().getString(R.string.report_risk_found_non_singular);
        Paint paint = reportCardAdapter.paint;
        String[] split;
        // The label may contain several lines, and only the widest one matters, so each line is
        // measured separately.
        if (string != null && !string.isEmpty() && (split = string.split("\\n")) != null && split.length != 0) {
            paint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.common_text_12sp));
            Rect rect = new Rect();
            maxItem = 0;
            for (String str : split) {
                paint.getTextBounds(str, 0, str.length(), rect);
                if (rect.width() > maxItem) {
                    maxItem = rect.width();
                }
            }
        } else {
            maxItem = 0;
        }
        float i19 = c10 - maxItem;
        String str2 = reportCardAdapter.selectedPosition + "";
        if (str2 != null && !str2.equals("0")) {
            Rect rect2 = new Rect();
            paint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.common_text_30sp));
            paint.getTextBounds(str2, 0, str2.length(), rect2);
            maxItem2 = rect2.width();
        } else {
            maxItem2 = 0;
        }
        reportCardAdapter.maxWidth = (int) (i19 - maxItem2);
        // Runs only once per card model, and only with real data. It copies each card's `flagged`
        // state into shownCards at slot priority − 1, and cards with priority 0 are skipped.
        if (reportCardAdapter.enabled && !z10) {
            reportCardAdapter.enabled = false;
            if (reportCardAdapter.cards != null && !reportCardAdapter.cards.isEmpty()) {
                for (int i20 = 0; i20 < reportCardAdapter.cards.size(); i20++) {
                    EntrySortKey entrySortKey = (EntrySortKey) reportCardAdapter.cards.get(i20);
                    int i21 = entrySortKey.priority;
                    if (i21 != 0) {
                        reportCardAdapter.shownCards[i21 - 1] = entrySortKey.flagged;
                    }
                }
            }
        }
        // Rebinds the whole list, header included, after the card model has changed.
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model comes from ViewModelLoader rather than `new`, so its period and cached
        // arrays can outlive a recreation of this activity.
        this.viewModel = (ReportViewModel) new ViewModelLoader(this).get(ReportViewModel.class);
        this.handler = new MainThreadHandler(this);
        setContentView(R.layout.activity_report_main);
        // Bitmaps are prepared before any view is built and are released again in onDestroy.
        BitmapCacheManager.getInstance().initBitmaps();
        this.headView = LayoutInflater.from(this).inflate(R.layout.view_report_main_activity_head, null);
        this.barChart = (BarChart) this.headView.findViewById(R.id.bar_chart);
        this.pickerView = (TextView) this.headView.findViewById(R.id.tv_picker);
        // The picker starts on the one-week label, to match a 7-day default period.
        this.pickerView.setText(Html.fromHtml(getResources().getString(R.string.report_frame_one_week_bold)));
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        this.bottomNavHelper = new ScrollVisibilityTracker(this, this.recyclerView, "report_bottom_main");
        // Opens the period menu; the wrapper sits between the click and the menu listener.
        this.pickerView.setOnClickListener(new ClickListenerWrapper(new ReportMainMenuListener(this)));
        // Resets the stored tip counter each time this screen is created.
        AppPrefs.sharedPrefs.putInt("report_tip_time_left", 0);
        // Placeholders are drawn before the background loads start, so the chart and list have
        // content right away.
        loadChartData(true);
        loadCardData(true);
        // Two loader tasks run one after another on the single background thread.
        this.executor.submit(new ReportMainLoader(this, 0));
        this.executor.submit(new ReportMainLoader(this, 1));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_TMVPN_STATE_CHANGE");
        AppUtils.registerLocalReceiver(this, this.stateReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing `resumed` and `handler` under the lock lets code that reads them under the same
        // lock see that the activity is gone.
        synchronized (this.lock) {
            this.resumed = false;
            this.handler = null;
        }
        ExecutorService executorService = this.executor;
        // shutdownNow interrupts a running loader and drops the one still queued.
        if (executorService != null && !executorService.isShutdown() && !this.executor.isTerminated()) {
            this.executor.shutdownNow();
        }
        BitmapCacheManager.getInstance().release();
        // Detaches data, markers and highlights from the chart before it is discarded.
        this.barChart.setData(null);
        this.barChart.setDrawMarkers(false);
        this.barChart.highlightValues(null);
        this.barChart.setMarker(null);
        this.barChart.invalidate();
        AppUtils.unregisterLocalReceiver(this, this.stateReceiver);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Keeps `resumed` false while paused; only onResume sets it back under the same lock.
        synchronized (this.lock) {
            this.resumed = false;
        }
    }

    @Override
    public final void onResume() {
        Dialog dialog;
        super.onResume();
        // A blocked license closes the screen before `resumed` is set.
        if (LicenseUtils.isLicenseBlocked(this)) {
            finish();
            return;
        }
        synchronized (this.lock) {
            this.resumed = true;
        }
        // On a refresh, pending message 3 is removed and any progress dialog is dismissed before
        // both views are rebuilt from stored data. With z10 false, the one-time flag copy in
        // loadCardData can run.
        if (this.needsRefresh) {
            this.handler.removeMessages(3);
            if (this.progressDialog != null && (dialog = this.progressDialog) != null && dialog.isShowing()) {
                try {
                    this.progressDialog.dismiss();
                } catch (Exception e10) {
                    // a failed dismiss is ignored
                }
            }
            loadChartData(false);
            loadCardData(false);
            IntroPricePopEvents reportCardAdapter = this.cardModel;
            // When a card action was in progress, `loading` is cleared so the follow-up below runs
            // once. dialog_postion matches the card numbers built in loadCardData, and a toast
            // appears only when that card's feature is now on.
            if (reportCardAdapter.loading) {
                reportCardAdapter.loading = false;
                int i10 = reportCardAdapter.dialog_postion;
                Context context = reportCardAdapter.context;
                switch (i10) {
                    case 2:
                        if (NetworkUtils.isSymeNixEnabled(context)) {
                            ReportUtils.showEnableSuccessToast(2, context);
                        }
                        break;
                    case 3:
                        if (NetworkUtils.isNotificationScanEnabled(context)) {
                            ReportUtils.showEnableSuccessToast(3, context);
                        }
                        break;
                    case 4:
                        // For list cards 4, 5, 6 and 9, new items open a dialog of just those
                        // items. The success toast is shown only when there are no new items and
                        // no ignored ones, and nothing happens until isProtectionReady returns
                        // true.
                        if (reportCardAdapter.isProtectionReady()) {
                            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.whitelist)) {
                                reportCardAdapter.showListDialog(4, reportCardAdapter.filterNewItems(reportCardAdapter.whitelist));
                            } else if (!NetworkUtils.hasIgnoredItems(reportCardAdapter.ignoreList, reportCardAdapter.whitelist)) {
                                ReportUtils.showEnableSuccessToast(4, context);
                            }
                        }
                        break;
                    case 5:
                        if (reportCardAdapter.isProtectionReady()) {
                            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.blacklist)) {
                                reportCardAdapter.showListDialog(5, reportCardAdapter.filterNewItems(reportCardAdapter.blacklist));
                            } else if (!NetworkUtils.hasIgnoredItems(reportCardAdapter.ignoreList, reportCardAdapter.blacklist)) {
                                ReportUtils.showEnableSuccessToast(5, context);
                            }
                        }
                        break;
                    case 6:
                        if (reportCardAdapter.isProtectionReady()) {
                            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.pendingList)) {
                                reportCardAdapter.showListDialog(6, reportCardAdapter.filterNewItems(reportCardAdapter.pendingList));
                            } else if (!NetworkUtils.hasIgnoredItems(reportCardAdapter.ignoreList, reportCardAdapter.pendingList)) {
                                ReportUtils.showEnableSuccessToast(6, context);
                            }
                        }
                        break;
                    case 7:
                        if (AppConstants.isEvriVoEnabled(context)) {
                            ReportUtils.showEnableSuccessToast(7, context);
                        }
                        break;
                    case 8:
                        if (NetworkUtils.isWifiCheckerEnabled(context)) {
                            ReportUtils.showEnableSuccessToast(8, context);
                        }
                        break;
                    case 9:
                        if (reportCardAdapter.isProtectionReady()) {
                            if (NetworkUtils.hasNewItems(reportCardAdapter.ignoreList, reportCardAdapter.historyList)) {
                                reportCardAdapter.showListDialog(9, reportCardAdapter.filterNewItems(reportCardAdapter.historyList));
                            } else if (!NetworkUtils.hasIgnoredItems(reportCardAdapter.ignoreList, reportCardAdapter.historyList)) {
                                ReportUtils.showEnableSuccessToast(9, context);
                            }
                        }
                        break;
                    // Cards 0 and 1, and any unknown position, get no follow-up.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean z10) {
        super.onWindowFocusChanged(z10);
        // The tracker is created in onCreate; focus changes pass through to it so the bottom bar's
        // visibility can follow window focus.
        ScrollVisibilityTracker scrollVisibilityTracker = this.bottomNavHelper;
        if (scrollVisibilityTracker != null) {
            scrollVisibilityTracker.updateVisibility(z10);
        }
    }
}
