/*
 * Shows a premium purchase page. onCreate inflates the layout, checks that each required child
 * view exists, wraps the views in a DashboardBinding, subscribes to purchase-related events on the
 * shared event bus and wires click listeners. When the network is available, it also fills in the
 * slogan and builds a source label from the launching intent's extras. It sends that label to
 * analytics and saves it in shared MMKV storage when the raw source is in a known set; offline, it
 * shows a one-time warning dialog instead. All event collectors share the job field, and onDestroy
 * cancels that job and releases what the OotPresenter created in onCreate holds.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.tracker.TrackerConfig;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.core.CoroutineJobs;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.coroutine.CertHolder;
import app.coroutine.ErrorEvent;
import app.coroutine.ActivateEvent;
import app.coroutine.IntroPricePopChecker;
import app.coroutine.Logger;
import app.coroutine.PurchaseEvent;
import dialog.AlertDialogBuilder;
import app.icon.AppUtils;
import app.listeners.DialogDismissListener;
import debugmenu.DialogCancelListener;
import app.main.FeatureNames;
import app.prefs.AppPrefs;
import app.setup.LdpUtils;
import app.ui.bindings.DashboardBinding;
import app.expandlist.ClickListenerWrapper;
import premium.ui.PremiumFeaturesDialog;

import kotlinx.coroutines.CompletableJob;

/**
 * Keeps the page's state in public fields. onCreate passes this instance to each
 * PurchaseResultCallback, PurchaseClickListener and LayoutAdjustListener and to the OotPresenter,
 * so those objects can reach the fields directly.
 */
public class PremiumFeaturesPurchaseActivity extends TrackedActivity {
    /**
     * Log tag used when onCreate logs the final source label.
     */
    public static final String tag = AppScope.tagFor(PremiumFeaturesPurchaseActivity.class);
    /**
     * Assigned once in onCreate, only after every required view lookup succeeds. It stays null if
     * onCreate throws, so any code that reads it relies on onCreate having finished.
     */
    public DashboardBinding binding;
    /**
     * Parent job for all five event collectors launched in onCreate. It is created with the
     * instance, so it exists before onCreate runs, and onDestroy cancels it so the collectors stop
     * together with the activity.
     */
    public final CompletableJob job = CoroutineJobs.createJob();
    /**
     * Created in onCreate before the network check, so it is set on both the online and the
     * offline path. onDestroy dereferences it and its fields without a null check.
     */
    public OotPresenter purchaseController;
    /**
     * Launch source label. It stays "none" when offline or when there is no intent. Otherwise it
     * becomes the "from" extra, with null mapped to "none", optionally prefixed first with
     * "classic_" and then with "cloud_".
     */
    public String fromPage = "none";
    /**
     * Value of the from_report_wtp_app extra, or "none" when the extra is absent or the page opens
     * offline. It is passed to analytics together with fromPage.
     */
    public String reportWtpFrom = "none";
    public boolean flag = false;
    public PremiumFeaturesDialog skuConfig;

    /**
     * Builds the page in a fixed order: find views, bind, subscribe to events, attach listeners,
     * then branch on network availability. Any required view that is missing makes it throw before
     * the content view is set. Online, it configures the slogan and links, derives the source
     * label, records it and checks for an intro price popup. Offline, it shows a warning dialog
     * once per process and returns without the online-only listeners or any intent parsing.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Receives the raw "from" extra before null replacement and prefixing. It is used only for
        // the membership test against effectivePurchaseSources, while the value stored is the
        // decorated fromPage.
        String from;
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme supplies no action bar, hence the null
        // check before hiding it.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Called only for its side effect; the returned instance is not kept.
        NetworkJobManager.getInstance(this);
        // Inflated with no parent and not attached. The root must be a RelativeLayout, because it
        // is cast to one when the binding is built, otherwise a ClassCastException follows.
        View view = getLayoutInflater().inflate(R.layout.activity_premium_purchase, null, false);
        // i always holds the ID of the lookup in progress. When a lookup returns null, control
        // falls out of the nested ifs to the throw, which reports the resource name of exactly
        // that ID.
        int i = R.id.buy_activate_scrollview;
        // Each lookup below is required: a null result skips every later lookup and ends in the
        // NullPointerException at the bottom of the method.
        ScrollView viewById = (ScrollView) ViewFinder.findChildViewById(R.id.buy_activate_scrollview, view);
        if (viewById != null) {
            i = R.id.closeButton;
            ImageButton viewById2 = (ImageButton) ViewFinder.findChildViewById(R.id.closeButton, view);
            if (viewById2 != null) {
                i = R.id.down_scroll_divider;
                ImageView viewById3 = (ImageView) ViewFinder.findChildViewById(R.id.down_scroll_divider, view);
                if (viewById3 != null) {
                    i = R.id.feature1_icon;
                    ImageView viewById4 = (ImageView) ViewFinder.findChildViewById(R.id.feature1_icon, view);
                    if (viewById4 != null) {
                        i = R.id.feature1_title;
                        TextView viewById5 = (TextView) ViewFinder.findChildViewById(R.id.feature1_title, view);
                        if (viewById5 != null) {
                            i = R.id.feature2_icon;
                            ImageView viewById6 = (ImageView) ViewFinder.findChildViewById(R.id.feature2_icon, view);
                            if (viewById6 != null) {
                                i = R.id.feature2_title;
                                TextView viewById7 = (TextView) ViewFinder.findChildViewById(R.id.feature2_title, view);
                                if (viewById7 != null) {
                                    i = R.id.feature3_icon;
                                    ImageView viewById8 = (ImageView) ViewFinder.findChildViewById(R.id.feature3_icon, view);
                                    if (viewById8 != null) {
                                        i = R.id.feature3_title;
                                        TextView viewById9 = (TextView) ViewFinder.findChildViewById(R.id.feature3_title, view);
                                        if (viewById9 != null) {
                                            i = R.id.ll_learn_more;
                                            LinearLayout viewById10 = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_learn_more, view);
                                            if (viewById10 != null) {
                                                i = R.id.ll_name;
                                                LinearLayout viewById11 = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_name, view);
                                                if (viewById11 != null) {
                                                    i = R.id.ll_price;
                                                    LinearLayout viewById12 = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_price, view);
                                                    if (viewById12 != null) {
                                                        i = R.id.ll_year_left;
                                                        LinearLayout viewById13 = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_year_left, view);
                                                        if (viewById13 != null) {
                                                            i = R.id.ll_year_price;
                                                            LinearLayout viewById14 = (LinearLayout) ViewFinder.findChildViewById(R.id.ll_year_price, view);
                                                            if (viewById14 != null) {
                                                                i = R.id.optout_image;
                                                                ImageView viewById15 = (ImageView) ViewFinder.findChildViewById(R.id.optout_image, view);
                                                                if (viewById15 != null) {
                                                                    i = R.id.optout_title;
                                                                    TextView viewById16 = (TextView) ViewFinder.findChildViewById(R.id.optout_title, view);
                                                                    if (viewById16 != null) {
                                                                        i = R.id.optout_title_bar;
                                                                        RelativeLayout viewById17 = (RelativeLayout) ViewFinder.findChildViewById(R.id.optout_title_bar, view);
                                                                        if (viewById17 != null) {
                                                                            i = R.id.premium_learn_more;
                                                                            AppCompatTextView viewById18 = (AppCompatTextView) ViewFinder.findChildViewById(R.id.premium_learn_more, view);
                                                                            if (viewById18 != null) {
                                                                                i = R.id.remote_config_slogan;
                                                                                AppCompatTextView viewById19 = (AppCompatTextView) ViewFinder.findChildViewById(R.id.remote_config_slogan, view);
                                                                                if (viewById19 != null) {
                                                                                    i = R.id.rl_monthly;
                                                                                    RelativeLayout viewById20 = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_monthly, view);
                                                                                    if (viewById20 != null) {
                                                                                        i = R.id.rl_premium_intro;
                                                                                        RelativeLayout viewById21 = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_premium_intro, view);
                                                                                        if (viewById21 != null) {
                                                                                            i = R.id.rl_start_trial;
                                                                                            LinearLayout viewById22 = (LinearLayout) ViewFinder.findChildViewById(R.id.rl_start_trial, view);
                                                                                            if (viewById22 != null) {
                                                                                                i = R.id.rl_yearly;
                                                                                                RelativeLayout viewById23 = (RelativeLayout) ViewFinder.findChildViewById(R.id.rl_yearly, view);
                                                                                                if (viewById23 != null) {
                                                                                                    i = R.id.scroll_content;
                                                                                                    ScrollView viewById24 = (ScrollView) ViewFinder.findChildViewById(R.id.scroll_content, view);
                                                                                                    if (viewById24 != null) {
                                                                                                        i = R.id.tv_activate;
                                                                                                        TextView viewById25 = (TextView) ViewFinder.findChildViewById(R.id.tv_activate, view);
                                                                                                        if (viewById25 != null) {
                                                                                                            i = R.id.tv_month_price;
                                                                                                            TextView viewById26 = (TextView) ViewFinder.findChildViewById(R.id.tv_month_price, view);
                                                                                                            if (viewById26 != null) {
                                                                                                                i = R.id.tv_oot_trial_free;
                                                                                                                TextView viewById27 = (TextView) ViewFinder.findChildViewById(R.id.tv_oot_trial_free, view);
                                                                                                                if (viewById27 != null) {
                                                                                                                    // This lookup alone is not null-checked, and i is
                                                                                                                    // not updated for it. tv_oot_trial_price may
                                                                                                                    // therefore be absent, and a null is then passed
                                                                                                                    // into the binding.
                                                                                                                    TextView viewById28 = (TextView) ViewFinder.findChildViewById(R.id.tv_oot_trial_price, view);
                                                                                                                    i = R.id.tv_open_eula;
                                                                                                                    TextView viewById29 = (TextView) ViewFinder.findChildViewById(R.id.tv_open_eula, view);
                                                                                                                    if (viewById29 != null) {
                                                                                                                        i = R.id.tv_open_privacy;
                                                                                                                        TextView viewById30 = (TextView) ViewFinder.findChildViewById(R.id.tv_open_privacy, view);
                                                                                                                        if (viewById30 != null) {
                                                                                                                            i = R.id.tv_sku_name;
                                                                                                                            TextView viewById31 = (TextView) ViewFinder.findChildViewById(R.id.tv_sku_name, view);
                                                                                                                            if (viewById31 != null) {
                                                                                                                                i = R.id.tv_sku_price;
                                                                                                                                TextView viewById32 = (TextView) ViewFinder.findChildViewById(R.id.tv_sku_price, view);
                                                                                                                                if (viewById32 != null) {
                                                                                                                                    i = R.id.tv_sku_subtitile;
                                                                                                                                    TextView viewById33 = (TextView) ViewFinder.findChildViewById(R.id.tv_sku_subtitile, view);
                                                                                                                                    if (viewById33 != null) {
                                                                                                                                        i = R.id.tv_subscription_desc;
                                                                                                                                        TextView viewById34 = (TextView) ViewFinder.findChildViewById(R.id.tv_subscription_desc, view);
                                                                                                                                        if (viewById34 != null) {
                                                                                                                                            i = R.id.tv_year_sku_name;
                                                                                                                                            TextView viewById35 = (TextView) ViewFinder.findChildViewById(R.id.tv_year_sku_name, view);
                                                                                                                                            if (viewById35 != null) {
                                                                                                                                                i = R.id.tv_year_sku_price;
                                                                                                                                                TextView viewById36 = (TextView) ViewFinder.findChildViewById(R.id.tv_year_sku_price, view);
                                                                                                                                                if (viewById36 != null) {
                                                                                                                                                    i = R.id.tv_year_sku_subtitile;
                                                                                                                                                    TextView viewById37 = (TextView) ViewFinder.findChildViewById(R.id.tv_year_sku_subtitile, view);
                                                                                                                                                    if (viewById37 != null) {
                                                                                                                                                        i = R.id.up_scroll_divider;
                                                                                                                                                        ImageView viewById38 = (ImageView) ViewFinder.findChildViewById(R.id.up_scroll_divider, view);
                                                                                                                                                        if (viewById38 != null) {
                                                                                                                                                            // Argument order must match DashboardBinding's
                                                                                                                                                            // constructor parameter order. Many arguments share
                                                                                                                                                            // a type, so swapping two of them would still
                                                                                                                                                            // compile but bind the wrong view.
                                                                                                                                                            DashboardBinding dashboardBinding = new DashboardBinding((RelativeLayout) view, viewById, viewById2, viewById3, viewById5, viewById6, viewById7, viewById8, viewById9, viewById10, viewById12, viewById14, viewById15, viewById16, viewById18, viewById19, viewById20, viewById22, viewById23, viewById24, viewById25, viewById26, viewById27, viewById28, viewById29, viewById30, viewById31, viewById32, viewById33, viewById34, viewById35, viewById36, viewById37, viewById38);
                                                                                                                                                            this.binding = dashboardBinding;
                                                                                                                                                            // Runs only after every required view is found, so
                                                                                                                                                            // the page is never shown with a partial binding.
                                                                                                                                                            setContentView(view);
                                                                                                                                                            // Recorded before the network check, so a page view
                                                                                                                                                            // is counted on the offline path too.
                                                                                                                                                            TelemetryCollectionManager.purchasePageView();
                                                                                                                                                            // Each collector is launched under this.job and
                                                                                                                                                            // receives a PurchaseResultCallback holding this
                                                                                                                                                            // activity and a distinct selector number.
                                                                                                                                                            // Cancelling the job in onDestroy stops all five
                                                                                                                                                            // collectors.
                                                                                                                                                            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.job, sso.AuthDoneEvent.class, new PurchaseResultCallback(this, 1));
                                                                                                                                                            // Two collectors register for PurchaseEvent, one
                                                                                                                                                            // with selector 2 and one with selector 3.
                                                                                                                                                            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.job, PurchaseEvent.class, new PurchaseResultCallback(this, 2));
                                                                                                                                                            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.job, PurchaseEvent.class, new PurchaseResultCallback(this, 3));
                                                                                                                                                            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.job, ActivateEvent.class, new PurchaseResultCallback(this, 4));
                                                                                                                                                            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(this.job, ErrorEvent.class, new PurchaseResultCallback(this, 5));
                                                                                                                                                            // These two listeners are attached before the
                                                                                                                                                            // network branch, so they work on the offline path
                                                                                                                                                            // as well. The listeners for buttonTwo, metricText
                                                                                                                                                            // and summaryText are attached only when online.
                                                                                                                                                            this.binding.hintText.setOnClickListener(new ClickListenerWrapper(new PurchaseClickListener(this, 0)));
                                                                                                                                                            this.binding.footerPanel.setOnClickListener(new ClickListenerWrapper(new PurchaseClickListener(this, 1)));
                                                                                                                                                            // Created on both paths because it sits before the
                                                                                                                                                            // network branch; onDestroy relies on it being
                                                                                                                                                            // non-null.
                                                                                                                                                            this.purchaseController = new OotPresenter(this);
                                                                                                                                                            // Checked once at creation. The page does not switch
                                                                                                                                                            // to the online setup if connectivity returns later
                                                                                                                                                            // while it is open.
                                                                                                                                                            if (AppUtils.isNetworkAvailable(this)) {
                                                                                                                                                                // A global layout listener fires after layout passes
                                                                                                                                                                // of the view tree, so work that needs measured
                                                                                                                                                                // sizes can run once buttonOne has been laid out.
                                                                                                                                                                this.binding.buttonOne.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAdjustListener(this, 1));
                                                                                                                                                                // TextUtils.isEmpty treats both null and "" as
                                                                                                                                                                // empty, so a missing remote slogan hides the header
                                                                                                                                                                // panel instead of showing blank text. The getter is
                                                                                                                                                                // called twice, once for the test and once for the
                                                                                                                                                                // text.
                                                                                                                                                                if (!TextUtils.isEmpty(TrackerConfig.getSloganForPremiumExtension())) {
                                                                                                                                                                    this.binding.headerPanel.setText(TrackerConfig.getSloganForPremiumExtension());
                                                                                                                                                                    // 0 is View.VISIBLE and 8 is View.GONE. GONE also
                                                                                                                                                                    // removes the panel from the layout, so no empty
                                                                                                                                                                    // space is left behind.
                                                                                                                                                                    this.binding.headerPanel.setVisibility(0);
                                                                                                                                                                } else {
                                                                                                                                                                    this.binding.headerPanel.setVisibility(8);
                                                                                                                                                                }
                                                                                                                                                                // LinkMovementMethod lets clickable spans inside
                                                                                                                                                                // these texts respond to taps. The two views also
                                                                                                                                                                // get their own click listeners just below.
                                                                                                                                                                this.binding.metricText.setMovementMethod(LinkMovementMethod.getInstance());
                                                                                                                                                                this.binding.summaryText.setMovementMethod(LinkMovementMethod.getInstance());
                                                                                                                                                                // Selectors 2 to 4 continue the numbering of the two
                                                                                                                                                                // listeners attached before the network branch.
                                                                                                                                                                this.binding.buttonTwo.setOnClickListener(new ClickListenerWrapper(new PurchaseClickListener(this, 2)));
                                                                                                                                                                this.binding.metricText.setOnClickListener(new ClickListenerWrapper(new PurchaseClickListener(this, 3)));
                                                                                                                                                                this.binding.summaryText.setOnClickListener(new ClickListenerWrapper(new PurchaseClickListener(this, 4)));
                                                                                                                                                                // Without an intent, fromPage and reportWtpFrom keep
                                                                                                                                                                // their "none" defaults, and the analytics call
                                                                                                                                                                // below still runs with them.
                                                                                                                                                                Intent intent = getIntent();
                                                                                                                                                                if (intent != null) {
                                                                                                                                                                    // getStringExtra returns null when the extra is
                                                                                                                                                                    // absent. Both fields are normalised to "none" a few
                                                                                                                                                                    // lines later, but from keeps the raw value.
                                                                                                                                                                    this.fromPage = intent.getStringExtra("from");
                                                                                                                                                                    this.reportWtpFrom = intent.getStringExtra("from_report_wtp_app");
                                                                                                                                                                    // reportWtpFrom is normalised right away; fromPage
                                                                                                                                                                    // is normalised after from has received its raw
                                                                                                                                                                    // value.
                                                                                                                                                                    if (this.reportWtpFrom == null) {
                                                                                                                                                                        this.reportWtpFrom = "none";
                                                                                                                                                                    }
                                                                                                                                                                    from = this.fromPage;
                                                                                                                                                                    // Both flags default to false when the extras are
                                                                                                                                                                    // missing, so no prefix is added.
                                                                                                                                                                    boolean booleanExtra = intent.getBooleanExtra("is_from_cloud_msg", false);
                                                                                                                                                                    boolean booleanExtra2 = intent.getBooleanExtra("is_from_classic", false);
                                                                                                                                                                    // Mapping null to "none" here means a prefix is
                                                                                                                                                                    // added to "none" rather than to "null". For
                                                                                                                                                                    // example, no "from" extra plus is_from_classic
                                                                                                                                                                    // gives "classic_none".
                                                                                                                                                                    if (this.fromPage == null) {
                                                                                                                                                                        this.fromPage = "none";
                                                                                                                                                                    }
                                                                                                                                                                    // The classic prefix is applied before the cloud
                                                                                                                                                                    // prefix, so "cloud_" is always outermost. For
                                                                                                                                                                    // example, from = "scan" with both flags true gives
                                                                                                                                                                    // "classic_scan", then "cloud_classic_scan".
                                                                                                                                                                    if (booleanExtra2) {
                                                                                                                                                                        StringBuilder sb = new StringBuilder();
                                                                                                                                                                        sb.append("classic");
                                                                                                                                                                        sb.append("_");
                                                                                                                                                                        sb.append(this.fromPage);
                                                                                                                                                                        this.fromPage = sb.toString();
                                                                                                                                                                    }
                                                                                                                                                                    if (booleanExtra) {
                                                                                                                                                                        StringBuilder sb2 = new StringBuilder();
                                                                                                                                                                        sb2.append("cloud_");
                                                                                                                                                                        sb2.append(this.fromPage);
                                                                                                                                                                        this.fromPage = sb2.toString();
                                                                                                                                                                    }
                                                                                                                                                                    // Logs the final decorated label, after both
                                                                                                                                                                    // prefixes have been applied.
                                                                                                                                                                    String str = tag;
                                                                                                                                                                    StringBuilder sb3 = new StringBuilder();
                                                                                                                                                                    sb3.append("from page: ");
                                                                                                                                                                    sb3.append(this.fromPage);
                                                                                                                                                                    TmmsLogger2.errorTagged(str, sb3.toString());
                                                                                                                                                                    // Shared MMKV instance that persists the last
                                                                                                                                                                    // effective purchase source across launches.
                                                                                                                                                                    MMKV mmkvWithID = AppPrefs.sharedPrefs;
                                                                                                                                                                    mmkvWithID.getString("last_effective_purchase_from", "none");
                                                                                                                                                                    // The membership test uses the raw extra held in
                                                                                                                                                                    // from, but what gets stored is the decorated
                                                                                                                                                                    // fromPage. For example, if "scan" is in the set and
                                                                                                                                                                    // is_from_cloud_msg is true, "cloud_scan" is
                                                                                                                                                                    // written, while a raw "cloud_scan" would be tested
                                                                                                                                                                    // as it stands.
                                                                                                                                                                    if (FeatureNames.effectivePurchaseSources.contains(from)) {
                                                                                                                                                                        mmkvWithID.putString("last_effective_purchase_from", this.fromPage);
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                                // Sent after decoration, so analytics sees the same
                                                                                                                                                                // prefixed label that was logged and possibly
                                                                                                                                                                // stored. It is sent once per creation, unlike the
                                                                                                                                                                // page-open event in onResume.
                                                                                                                                                                FireBaseTracker.getInstance(this).trackOOTPurchaseShow(this.fromPage, this.reportWtpFrom);
                                                                                                                                                                toString();
                                                                                                                                                                // Runs last on the online path, after the binding,
                                                                                                                                                                // the listeners and the source label are all in
                                                                                                                                                                // place.
                                                                                                                                                                IntroPricePopChecker.showIfEligible(this);
                                                                                                                                                                return;
                                                                                                                                                            } else if (!LdpUtils.simWatchChecked) {
                                                                                                                                                                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                                                                                                                                                                builder.setTitle(R.string.unable_contact_tm);
                                                                                                                                                                builder.setMessage(R.string.unable_connect_internet);
                                                                                                                                                                // Cancelable, so back or an outside tap also closes
                                                                                                                                                                // the dialog, which triggers the cancel listener set
                                                                                                                                                                // below as well as the dismiss listener.
                                                                                                                                                                builder.cancelable = true;
                                                                                                                                                                builder.setPositiveButton(R.string.ok, new DismissDialogClickListener(23));
                                                                                                                                                                builder.onCancelListener = new DialogCancelListener(4);
                                                                                                                                                                builder.onDismissListener = new DialogDismissListener(1);
                                                                                                                                                                builder.create().show();
                                                                                                                                                                // Set after the dialog is shown, so this opening
                                                                                                                                                                // gets the dialog and later offline openings skip
                                                                                                                                                                // it.
                                                                                                                                                                LdpUtils.simWatchChecked = true;
                                                                                                                                                                return;
                                                                                                                                                            } else {
                                                                                                                                                                // Offline and already warned: the page stays open
                                                                                                                                                                // with only the first two click listeners and the
                                                                                                                                                                // event collectors active.
                                                                                                                                                                return;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null. getResourceName turns the ID saved in
        // i into its resource name, so the message names the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Cancels the event collectors before the superclass teardown so that none of them deliver to
     * a destroyed activity. It then dismisses the presenter's progress dialog, logs the destroy,
     * and unregisters the presenter's receiver using the presenter's own activity and receiver
     * fields.
     */
    @Override
    public final void onDestroy() {
        // Cancelling the parent job stops every collector launched under it in onCreate.
        CoroutineJobs.cancelJob(this.job);
        super.onDestroy();
        // Assumes onCreate reached the OotPresenter construction; this holds whenever onCreate
        // completed, online or offline.
        this.purchaseController.dismissProgressDialog();
        Logger.logDestroy(toString());
        OotPresenter presenter = this.purchaseController;
        // Uses the activity and receiver stored on the presenter, so this pairs with whatever
        // registration the presenter made.
        AppUtils.unregisterReceiverSafely(presenter.activity, presenter.receiver);
    }

    /**
     * Closes this page and opens TmmsSuiteComMainEntry. finish only marks the activity to close,
     * so the startActivity call after it still launches the main entry.
     */
    public final void returnToMainEntry() {
        finish();
        Intent intent = new Intent(this, TmmsSuiteComMainEntry.class);
        intent.addFlags(4194304);
        // The main entry receives its source under the key "from_page", which differs from the
        // "from" key this page reads in onCreate.
        intent.putExtra("from_page", 104);
        startActivity(intent);
    }

    /**
     * Records a page-open event on every resume, including returns from other screens. The
     * purchase-show event in onCreate fires only once per creation and only when online.
     */
    @Override
    public final void onResume() {
        super.onResume();
        FireBaseTracker.getInstance(this).trackOOTPageOpen();
    }
}
