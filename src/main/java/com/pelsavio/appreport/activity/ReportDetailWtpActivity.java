/*
 * Shows a web-threat report for one category, chosen by the report_wtp_page_type extra (4, 5, 6 or
 * 9, tracked as browser, email, social or other). onCreate loads the category package lists and
 * merges per-app counts from two stores for the chosen time frame. It builds one card per app,
 * adding zero-record cards for category packages that have no records, then draws the category's
 * daily counts as a bar chart above a sorted card list. onResume re-sorts the cards when the
 * adapter flags it, logs the screen, and calls refreshAlertBar, which shows license or
 * safe-surfing hints. After a pending check, refreshAlertBar either toasts success or opens a
 * reusable dialog listing packages. A local receiver for the VPN state action lives from onCreate
 * until onDestroy.
 */
package com.pelsavio.appreport.activity;

import app.common.AppUtils;
import app.core2.AppUtils2;
import app.core2.DeviceUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.h0_2;
import androidx.appcompat.app.MainThreadHandler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.SharedHelpers;

import com.github.mikephil.charting.data.BarDataSet;

import app.report.action.ReportDetailTask;
import app.report.action.ReportWtpDialogListener;
import app.report.action.ReportWtpScanListener;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.BarEntry;
import com.pelsavio.appreport.custom.mpandroidchart.CustomBarChart;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;

import com.github.mikephil.charting.highlight.Highlight;

import report.detail.EvriVoAdapter;
import report.detail.ReportWtpDetailAdapter;

import chart.MultiBarData;

import ui.report.ReportDialog;
import ui.report.ScrollVisibilityTracker;

import app.cache.ReportDataManager;

import app.icon.PermissionUtils2;

import model.ReportCard;
import report.model.ReportItem2;

import report.viewmodel.ReportWtpViewModel;

import app.report.ReportUtils;
import app.shield.NetworkUtils;
import app.parentalcontrol.ParentalControlPrefs;
import viewmodel.ViewModelLoader;
import billing.LicenseUtils;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReportDetailWtpActivity extends TrackedMenuActivity {
    public RecyclerView recyclerView;
    public RelativeLayout alertBar;
    public TextView alertMsg, titleText;
    public CustomBarChart barChart;

    public View headView;
    public LinearLayoutManager layoutManager;
    public ScrollVisibilityTracker bottomBannerHelper;

    public ReportWtpDetailAdapter listAdapter;
    public EvriVoAdapter headerAdapter;
    public MainThreadHandler delegate;
    /**
     * dialog and listDialog are created on first use and reused afterwards, so later calls only
     * refresh their content.
     */
    public ReportDialog dialog, listDialog, pendingDialog;

    public static final int DEFAULT_SHOW_TYPE = 0;
    public ReportWtpViewModel viewModel;
    /**
     * Assigned from the page type in onCreate; for page types other than 4, 5, 6 and 9 both stay
     * null, and bottomKey is still passed to the banner tracker.
     */
    public String bottomKey, alertKey;

    public BarDataSet barDataSet;
    /**
     * While true, the next refreshAlertBar checks whether protection is now active; it stays set
     * until accessibility and, on Android 10 and later, the required role are both granted.
     */
    public boolean needsCheck = false;
    /**
     * Final, so the same instance registered in onCreate is the one unregistered in onDestroy.
     */
    public final h0_2 stateReceiver = new h0_2(this, 5);
    public boolean safeSurfingEnabled = false;
    public boolean featureEnabled = false;
    public boolean hasPendingRequest = false;

    /**
     * An expired license takes precedence and skips both the pending check and the state refresh
     * below.
     */
    public final void refreshAlertBar() {
        if (LicenseUtils.isLicenseExpired(this)) {
            alertBar.setVisibility(View.VISIBLE);
            alertMsg.setText(R.string.report_license_expired_hint);
            alertBar.setOnClickListener(new ClickListenerWrapper(
                    new ReportWtpScanListener(this)));
        } else {
            if (needsCheck && PermissionUtils2.isAccessibilityEnabled()) {
                if (!DeviceUtils.isAtLeastAndroid10() || PermissionUtils2.hasRequiredRole(
                        this)) {
                    this.needsCheck = false;
                    // Each case compares the installed list with its category packages. With no
                    // match it shows the success toast keyed by the page type; otherwise it opens
                    // the app dialog. Page types outside these four only clear the flag.
                    switch (viewModel.pageType) {
                        case 4:
                            if (!NetworkUtils.hasMatch(viewModel.installed,
                                    viewModel.browserPkgs)) {
                                ReportUtils.showEnableSuccessToast(4,
                                        this);
                                break;
                            } else {
                                showAppDialog(buildItems(viewModel.browserPkgs));
                                break;
                            }
                        case 5:
                            if (!NetworkUtils.hasMatch(viewModel.installed,
                                    viewModel.emailPkgs)) {
                                ReportUtils.showEnableSuccessToast(5, this);
                                break;
                            } else {
                                showAppDialog(buildItems(viewModel.emailPkgs));
                                break;
                            }
                        case 9:
                            if (!NetworkUtils.hasMatch(viewModel.installed,
                                    viewModel.otherPkgs)) {
                                ReportUtils.showEnableSuccessToast(9, this);
                                break;
                            } else {
                                showAppDialog(buildItems(viewModel.otherPkgs));
                                break;
                            }
                        case 6:
                            if (!NetworkUtils.hasMatch(viewModel.installed,
                                    viewModel.socialPkgs)) {
                                ReportUtils.showEnableSuccessToast(6, this);
                                break;
                            } else {
                                showAppDialog(buildItems(viewModel.socialPkgs));
                                break;
                            }
                    }
                }
            }
            // The same accessibility-plus-role condition used for the pending check is recomputed
            // here, independent of needsCheck.
            this.safeSurfingEnabled = PermissionUtils2.isAccessibilityEnabled() &&
                    (!DeviceUtils.isAtLeastAndroid10() ||
                            PermissionUtils2.hasRequiredRole(this));
            this.featureEnabled = ParentalControlPrefs.isWrsEnabled();
            // The bar is hidden (8 is View.GONE) only when both the safe-surfing condition and the
            // WRS preference hold; otherwise it is shown (0 is View.VISIBLE) with the disabled
            // hint.
            if (this.safeSurfingEnabled && this.featureEnabled) {
                this.alertBar.setVisibility(8);
            } else {
                this.alertBar.setVisibility(0);
                this.alertMsg.setText(R.string.report_safe_surfing_disabled_hint);
                this.alertBar.setOnClickListener(new ClickListenerWrapper(
                        new ReportWtpDialogListener(this)));
            }
        }
    }

    /**
     * Keeps each package that the contains check does not find in viewModel.installed and wraps it
     * as a ReportItem2 with -1, the app name, the package and the icon. Empty input returns an
     * empty list, which showAppDialog ignores.
     */
    public final ArrayList buildItems(ArrayList arrayList) {
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String pkg = (String) it.next();
            if (!com.bumptech.glide.CommonHelpers.contains(pkg, viewModel.installed)) {
                ReportItem2 reportItem = new ReportItem2(-1, AppUtils2.getAppName(pkg), pkg,
                        AppUtils2.getAppIcon(pkg));
                arrayList2.add(reportItem);
            }
        }
        return arrayList2;
    }

    public final void showAppDialog(ArrayList arrayList) {
        Dialog dialog = this.listDialog;
        // Does nothing while the list dialog is already visible or when there is nothing to list,
        // so repeated resumes do not stack dialogs.
        if ((dialog == null || !dialog.isShowing()) && !arrayList.isEmpty()) {
            ReportDialog reportDialog = this.listDialog;
            if (reportDialog == null) {
                // Created once, with dialog type 9 and a ReportDetailTask of code 2 as its
                // listener; later calls reuse it through updateContent(9) and setItems.
                this.listDialog = new ReportDialog(9, this, arrayList);
                this.listDialog.listener = new ReportDetailTask(this, 2);
            } else {
                reportDialog.updateContent(9);
                this.listDialog.setItems(arrayList);
            }
            this.listDialog.showDialog();
        }
    }

    /**
     * Shows the shared dialog for the given type. It creates the dialog with no items and a
     * ReportDetailTask of code 1 on first use, and otherwise switches the existing dialog's
     * content. It is skipped while the dialog is showing.
     */
    public static void showDialog(ReportDetailWtpActivity reportDetailWtpActivity, int i) {
        Dialog dialog = reportDetailWtpActivity.dialog;
        if (dialog == null || !dialog.isShowing()) {
            ReportDialog reportDialog = reportDetailWtpActivity.dialog;
            if (reportDialog == null) {
                reportDetailWtpActivity.dialog = new ReportDialog(i,
                        reportDetailWtpActivity, null);
                reportDetailWtpActivity.dialog.listener = new ReportDetailTask(
                        reportDetailWtpActivity, 1);
            } else {
                reportDialog.updateContent(i);
            }
            reportDetailWtpActivity.dialog.showDialog();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = (ReportWtpViewModel) new ViewModelLoader(this).get(ReportWtpViewModel.class);
        setContentView(R.layout.activity_report_app_detail);
        recyclerView = findViewById(R.id.recycler_scan);

        headView = LayoutInflater.from(this).inflate(R.layout.view_report_detail_app_activity_head,
                null);
        alertBar = headView.findViewById(R.id.perm_alert_bar);
        alertMsg = headView.findViewById(R.id.alert_msg);
        titleText = headView.findViewById(R.id.tv_title);
        barChart = headView.findViewById(R.id.bar_chart);
        // Handed to the list adapter when it is built below.
        delegate = new MainThreadHandler(this);

        Intent intent = getIntent();
        // Default chart minIndex; the page-type switch overwrites it except for type 6, which
        // keeps 4.
        int plotCount = 4;
        if (intent != null) {
            // pageType is assigned only when an intent exists; a missing extra gives 4.
            viewModel.pageType = intent.getIntExtra("report_wtp_page_type", 4);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TMVPN_STATE_CHANGE");
        // Registered before any data loads, and paired with the unregister in onDestroy.
        AppUtils.registerLocalReceiver(this, stateReceiver, filter);

        ReportWtpViewModel model = viewModel;
        Intent timeIntent = getIntent();
        // Defaults to 3; any value other than 1 or 2 is treated as the 7-day frame by every
        // selection below.
        model.timeFrame = 3;
        if (timeIntent != null) {
            model.timeFrame = timeIntent.getIntExtra("time_frame_type", 3);
        }
        ReportDataManager manager = ReportDataManager.INSTANCE;
        // The package lists are loaded first because the card building here and the dialogs in
        // refreshAlertBar both read them.
        model.installed = manager.getInstalledApps();
        model.protectedApps = manager.getProtectedApps();
        model.browserPkgs = manager.getBrowserPkgs();
        model.emailPkgs = manager.getEmailPkgs();
        model.socialPkgs = manager.getSocialPkgs();
        model.otherPkgs = manager.getOtherPkgs();
        int timeFrame = model.timeFrame;
        HashMap pkgCounts;
        // merge the per-app counts of both stores for the selected time frame
        synchronized (manager) {
            HashMap firstCounts;
            Map secondCounts;
            if (timeFrame == 1) {
                firstCounts = ReportDataManager.domesticData.monthAppCounts;
                secondCounts = ReportDataManager.overseasData.monthAppCounts;
            } else if (timeFrame == 2) {
                firstCounts = ReportDataManager.domesticData.twoWeekAppCounts;
                secondCounts = ReportDataManager.overseasData.twoWeekAppCounts;
            } else {
                firstCounts = ReportDataManager.domesticData.weekAppCounts;
                secondCounts = ReportDataManager.overseasData.weekAppCounts;
            }
            // The first store's map is copied, so adding the second store's counts leaves both
            // stores untouched. For example, {a:2} merged with {a:3, b:1} gives {a:5, b:1}.
            pkgCounts = new HashMap<>(firstCounts);
            for (Map.Entry entry : (Set<Map.Entry>) secondCounts.entrySet()) {
                String key = (String) entry.getKey();
                // Values are read through Number, so any numeric boxed type in the map is
                // accepted.
                int value = ((Number) entry.getValue()).intValue();
                Integer sum;
                if (pkgCounts.containsKey(key)) {
                    Object existing = pkgCounts.get(key);
                    sum = ((Number) existing).intValue() + value;
                } else {
                    sum = value;
                }
                pkgCounts.put(key, sum);
            }
        }
        model.pkgCounts = pkgCounts;
        model.appRecords = manager.getAppRecordMap(model.timeFrame);

        // apps without records still get a card
        int statsType = model.pageType;
        // The four branches differ only in their source lists. Each takes the category's daily
        // counts, highlight counts and recorded cards, then adds a card for every category package
        // absent from appRecords. That card uses the merged count, or 0 when there is none, with
        // an empty item list and the installed list. For other page types none of these fields are
        // assigned here.
        if (statsType == 4) {
            model.dailyCounts = manager.getBrowserDailyCounts(model.timeFrame);
            model.highlightCounts = manager.getBrowserHighlightCounts(model.timeFrame);
            model.cards = manager.getBrowserCards(model.timeFrame);
            for (String pkg : (ArrayList<String>) model.browserPkgs) {
                if (!model.appRecords.containsKey(pkg)) {
                    int count;
                    Integer value;
                    // Both checks are needed: the package may be absent, or mapped to null, and
                    // both cases give 0.
                    if (model.pkgCounts.containsKey(pkg) && (value = (Integer) model.pkgCounts.get(pkg)) != null) {
                        count = value;
                    } else {
                        count = 0;
                    }
                    Drawable icon = AppUtils2.getAppIcon(pkg);
                    String name = AppUtils2.getAppName(pkg);
                    ArrayList items = new ArrayList<>();
                    ArrayList installed = model.installed;
                    ReportCard card = new ReportCard(icon, name, pkg, count, items, installed);
                    model.cards.add(card);
                }
            }
        } else if (statsType == 5) {
            model.dailyCounts = manager.getEmailDailyCounts(model.timeFrame);
            model.highlightCounts = manager.getEmailHighlightCounts(model.timeFrame);
            model.cards = manager.getEmailCards(model.timeFrame);
            for (String pkg : (ArrayList<String>) model.emailPkgs) {
                if (!model.appRecords.containsKey(pkg)) {
                    int count;
                    Integer value;
                    if (model.pkgCounts.containsKey(pkg) && (value = (Integer) model.pkgCounts.get(pkg)) != null) {
                        count = value;
                    } else {
                        count = 0;
                    }
                    Drawable icon = AppUtils2.getAppIcon(pkg);
                    String name = AppUtils2.getAppName(pkg);
                    ArrayList items = new ArrayList<>();
                    ArrayList installed = model.installed;
                    ReportCard card = new ReportCard(icon, name, pkg, count, items, installed);
                    model.cards.add(card);
                }
            }
        } else if (statsType == 6) {
            model.dailyCounts = manager.getSocialDailyCounts(model.timeFrame);
            model.highlightCounts = manager.getSocialHighlightCounts(model.timeFrame);
            model.cards = manager.getSocialCards(model.timeFrame);
            for (String pkg : (ArrayList<String>) model.socialPkgs) {
                if (!model.appRecords.containsKey(pkg)) {
                    int count;
                    Integer value;
                    if (model.pkgCounts.containsKey(pkg) && (value = (Integer) model.pkgCounts.get(pkg)) != null) {
                        count = value;
                    } else {
                        count = 0;
                    }
                    Drawable icon = AppUtils2.getAppIcon(pkg);
                    String name = AppUtils2.getAppName(pkg);
                    ArrayList items = new ArrayList<>();
                    ArrayList installed = model.installed;
                    ReportCard card = new ReportCard(icon, name, pkg, count, items, installed);
                    model.cards.add(card);
                }
            }
        } else if (statsType == 9) {
            model.dailyCounts = manager.getOtherDailyCounts(model.timeFrame);
            model.highlightCounts = manager.getOtherHighlightCounts(model.timeFrame);
            model.cards = manager.getOtherCards(model.timeFrame);
            for (String pkg : (ArrayList<String>) model.otherPkgs) {
                if (!model.appRecords.containsKey(pkg)) {
                    int count;
                    Integer value;
                    if (model.pkgCounts.containsKey(pkg) && (value = (Integer) model.pkgCounts.get(pkg)) != null) {
                        count = value;
                    } else {
                        count = 0;
                    }
                    Drawable icon = AppUtils2.getAppIcon(pkg);
                    String name = AppUtils2.getAppName(pkg);
                    ArrayList items = new ArrayList<>();
                    ArrayList installed = model.installed;
                    ReportCard card = new ReportCard(icon, name, pkg, count, items, installed);
                    model.cards.add(card);
                }
            }
        }
        // Here the total is the sum of the daily bars, so the heading count matches the chart.
        model.total = 0;
        for (int dayValue : model.dailyCounts) {
            model.total += dayValue;
        }
        int dayFrame = model.timeFrame;
        // Maps 1 to 30, 2 to 14, and otherwise 7; dailyCounts must hold at least this many
        // entries, or the loop below fails on the array index.
        int dayCount = dayFrame != 1 ? dayFrame != 2 ? 7 : 14 : 30;
        ArrayList entries = new ArrayList<>();
        for (int index = 0; index < dayCount; index++) {
            float[] values = {model.dailyCounts[index]};
            entries.add(new BarEntry(values, index));
        }
        if (model.highlights == null) {
            model.highlights = new ArrayList<>();
        }
        // Clearing a list that already exists drops entries from an earlier pass before new
        // highlights are added.
        model.highlights.clear();
        for (int index = 0; index < model.highlightCounts.length; index++) {
            int value = model.highlightCounts[index];
            // Only positive counts become highlights. For example, {0,3} gives one highlight at
            // x=1 with value 3.
            if (value > 0) {
                model.highlights.add(new Highlight(index, value));
            }
        }
        barDataSet = new BarDataSet(entries, "Report");

        // Each page type sets its chart minIndex, its banner and alert keys, and its title.
        // Unknown types get minIndex 6 and no keys.
        switch (viewModel.pageType) {
            case 4:
                plotCount = 6;
                bottomKey = "report_bottom_browser";
                alertKey = "report_alert_browser";
                setTitle(R.string.report_browsing_detail_page_title);
                break;
            case 6:
                bottomKey = "report_bottom_social";
                alertKey = "report_alert_social";
                setTitle(R.string.report_social_detail_page_title);
                break;
            case 5:
                plotCount = 5;
                bottomKey = "report_bottom_email";
                alertKey = "report_alert_email";
                setTitle(R.string.report_email_detail_page_title);
                break;
            case 9:
                plotCount = 1;
                bottomKey = "report_bottom_other";
                alertKey = "report_alert_other";
                setTitle(R.string.report_wtp_other_detail_page_title);
                break;
            default:
                plotCount = 6;
                break;
        }
        // Created after the switch so it receives the page-specific key.
        this.bottomBannerHelper = new ScrollVisibilityTracker(this, recyclerView, bottomKey);

        int total = viewModel.total;
        Resources resources = getResources();
        // The singular text is used only for a total of exactly 1; zero uses the plural.
        titleText.setText(Html.fromHtml(total == 1
                ? String.format(resources.getString(R.string.report_browsing_detail_page_desc_singular),
                SharedHelpers.i(total, ""))
                : String.format(resources.getString(R.string.report_browsing_detail_page_desc_non_singular),
                SharedHelpers.i(total, ""))));
        int chartFrame = viewModel.timeFrame;
        int maxIndex = chartFrame != 1 ? chartFrame != 2 ? 7 : 14 : 30;
        MultiBarData data = new MultiBarData(new BarDataSet[]{barDataSet});
        data.maxIndex = maxIndex;
        // The chart spans from the page-type minIndex up to the day count of the frame.
        data.minIndex = plotCount;
        barChart.setData(data);
        // With a zero total, nothing is highlighted even if highlight entries exist.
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

        listAdapter = new ReportWtpDetailAdapter(this, viewModel.pageType, delegate,
                viewModel);
        ArrayList cards = viewModel.cards;
        HashMap counts = viewModel.pkgCounts;
        // The adapter gets its own copy of the cards, and that copy is sorted, so the view model's
        // list keeps its order. descCounts is set before rebuildItems so the rebuild can use the
        // merged counts.
        ArrayList sortedCards = listAdapter.cards = new ArrayList<>(cards);
        listAdapter.descCounts = counts;
        Collections.sort(sortedCards);
        listAdapter.rebuildItems();
        headerAdapter = new EvriVoAdapter(listAdapter);
        // The chart header is attached to the wrapper before the wrapper is set on the
        // RecyclerView.
        headerAdapter.addHeader(headView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAdapter);
        this.headerAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        AppUtils.unregisterLocalReceiver(this, stateReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The adapter's initialized flag marks a return that needs work. It is reset first so the
        // block runs once, then the title is passed to the checked collection and the cards are
        // re-sorted before the list is redrawn.
        if (listAdapter.initialized) {
            ReportWtpDetailAdapter reportWtpDetailAdapter = listAdapter;
            reportWtpDetailAdapter.initialized = false;
            com.bumptech.glide.CommonHelpers.addIfAbsent(reportWtpDetailAdapter.title, reportWtpDetailAdapter.checked);
            if (!listAdapter.selected.contains(listAdapter.title)) {
                // Runs only when the selected collection lacks the adapter's title.
                com.bumptech.glide.CommonHelpers.openWebGuard(listAdapter.context);
            }
            Collections.sort(listAdapter.cards);
            this.listAdapter.notifyDataSetChanged();
        }
        ReportWtpViewModel reportWtpViewModel = this.viewModel;
        if (reportWtpViewModel != null) {
            int pageType = reportWtpViewModel.pageType;
            // Chooses the tracking name from the page type; unknown types send an empty name.
            String screenName = pageType != 4
                    ? pageType != 5 ? pageType != 6 ? pageType != 9 ? "" : "ReportWtpOtherActivity"
                    : "ReportWtpSocialActivity"
                    : "ReportWtpEmailActivity" : "ReportWtpBrowserActivity";
            FireBaseTracker.getInstance(this)
                           .trackActivityStart(this, screenName);
        }
        // Runs last, after the list and tracking updates, so each resume re-evaluates the pending
        // check and the alert bar state.
        refreshAlertBar();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ScrollVisibilityTracker scrollVisibilityTracker = this.bottomBannerHelper;
        // Unlike the license-gated path in the Wi-Fi report, the banner tracker here follows every
        // focus change.
        if (scrollVisibilityTracker != null) {
            scrollVisibilityTracker.updateVisibility(hasFocus);
        }
    }
}
