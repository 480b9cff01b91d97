package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.scanner.CircleProgress;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.holder.ScanProgress;
import app.holder.ScanStatus;
import app.menu.MenuActionHandler;
import app.prefs.AppPrefs;
import app.scan.TipManager;
import app.scan3.ScanAgent;
import billing.LicenseUtils;
import kotlinx.coroutines.CompletableJob;

/**
 * The main screen: the health status header with the scan button and its progress, the row of
 * entries (security status, notification scan, security setup, hub), the feature cards and the
 * overflow menu. TmmsSuiteComMainEntry builds the launch-time popups on top of it.
 *
 * Work that other threads ask for comes back through mHandler (the same handler is also reachable
 * as handler and mainHandler); refreshes are coalesced: updateStatus sets bits in refreshFlags and
 * one MainActivityRunnable of type 7 applies them (1 security status, 2 system tuner card, 4
 * device status, 255 all).
 */
public class MainActivity extends TrackedActivity {
    private static final String TAG = "MainActivity";

    /** Progress of the last scan shown, kept across screens. */
    public static int savedProgress = 0;
    /** Counts the main screens created in this process. */
    public static int initMarker = 0;

    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final Handler handler = mHandler;
    public final Handler mainHandler = mHandler;
    /** Parent of the event-bus collectors of this screen; cancelled in onDestroy. */
    public final CompletableJob eventOwner = CoroutineJobs.createJob();

    public MenuActionHandler mMenuComOperation;
    public Menu navigationMenu;
    public boolean menuFlagE = false;
    public boolean mSkipFirstTip = false;
    public boolean mResume = false;

    // views
    public OptimizedNestScrollView scrollView;
    public ToggleableGridLayoutManager layoutManager;
    public RecyclerView featureCardList;
    public FeatureCardAdapter featureCardAdapter;
    public final ArrayList<FeatureCardInfo> featureCards = new ArrayList<>();
    public View headerLayout;
    public View headerBackground;
    public View blurredOverlay;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public boolean atTop = true;
    /** The dimmed layer under the tips; overlayMask, tipOverlay and mMaskView are that one view. */
    public View overlayMask;
    public View tipOverlay;
    public View mMaskView;
    public View mSecurityStatusEntry;
    public View nssEntryView;
    public View sssEntryView;
    /** The hub (AI chatbot) entry; hubEntryView, aiChatbotEntryView and hubEntryAnchor are one view. */
    public View hubEntryView;
    public View aiChatbotEntryView;
    public View hubEntryAnchor;
    public View redDot;
    public View statusLayout;
    public ImageView statusBackground;
    public ImageView statusImage;
    public ImageView statusView;
    public ImageView alertView;
    public View curveView;
    public View scanButton;
    public CircleProgress circleProgress;
    public TextView percentageText;
    public View statusOkLayout;
    public TextView statusTitle;
    public View fixStatusLayout;
    public ImageView firstStatusIcon;
    public ImageView secondStatusIcon;
    public ImageView thirdStatusIcon;
    public ImageView fixStatusIcon;
    public TextView statusFixText;
    public ContentLoadingProgressBar loadingIndicator;
    public Animation scanAnimation;
    public Animation statusAnimation;
    public Animation rippleAnimation;

    // tips and dialogs
    public TipManager tipViewHolder;
    public boolean tooltipShowing = false;
    public boolean aiChatbotTipShown = false;
    public boolean hubTipShown = false;
    public boolean sssSetupJustDone = false;
    public boolean isFirstTipMustLogin = false;
    public boolean mIsFirstUseForAiChatbot = false;
    public Dialog mLoginDialog;
    public ProgressDialog loadingDialog;
    public Dialog sssLicenseDialog;
    public ExpireDatePresenter accountExpiredPresenter;
    public ExpireDatePresenter updateController;
    public ProtectionStatus protectionStatus;

    // state
    public ScanMode workMode = ScanMode.NORMAL;
    public int progress = 0;
    public boolean scanInterrupted = false;
    public int deviceStatus = -1;
    public int statusCode = 0;
    public boolean rippleStarted = false;
    public boolean startAnimation = false;
    public boolean animateEntry = true;
    public int refreshFlags = 0;
    public boolean refreshScheduled = false;
    public int appManagerState = 0;
    /** from_page of the intent that opened the screen (115 sign-in, 4 easy activation, ...). */
    public int fromPage = -1;
    /** Which flow asked for the credential list (2..5), -1 when none is pending. */
    public int queryMode = -1;

    /** Keeps the protection line of the header (the license part of it) in step. */
    public final class ProtectionStatus {
        public void update() {
            refreshSecurityStatus();
            ExpireDatePresenter presenter = accountExpiredPresenter;
            if (presenter != null) {
                presenter.updateExpireDate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMarker++;
        setContentView(R.layout.main_dashboard);
        fromPage = getIntent().getIntExtra("from_page", -1);
        mMenuComOperation = new MenuActionHandler(this);
        initViews();
        initActionBar();
        initFeatureCards();
        accountExpiredPresenter = new ExpireDatePresenter(this);
        updateController = accountExpiredPresenter;
        protectionStatus = new ProtectionStatus();
        subscribeEvents();
    }

    /** Finds the views of R.layout.main_dashboard and wires the scroll, header and tap handlers. */
    public void initViews() {
        scrollView = (OptimizedNestScrollView) findViewById(R.id.main_scroll_view);
        headerLayout = findViewById(R.id.main_header_layout);
        headerBackground = findViewById(R.id.main_header_background);
        blurredOverlay = findViewById(R.id.main_blurred_overlay);
        overlayMask = findViewById(R.id.main_tip_overlay);
        tipOverlay = overlayMask;
        mMaskView = overlayMask;
        mSecurityStatusEntry = findViewById(R.id.main_security_status_entry);
        nssEntryView = findViewById(R.id.main_nss_entry);
        sssEntryView = findViewById(R.id.main_sss_entry);
        hubEntryView = findViewById(R.id.main_hub_entry);
        aiChatbotEntryView = hubEntryView;
        hubEntryAnchor = hubEntryView;
        redDot = findViewById(R.id.main_red_dot);
        statusLayout = findViewById(R.id.main_status_layout);
        statusBackground = (ImageView) findViewById(R.id.main_status_background);
        statusImage = (ImageView) findViewById(R.id.main_status_image);
        statusView = (ImageView) findViewById(R.id.main_status_view);
        alertView = (ImageView) findViewById(R.id.main_alert_view);
        curveView = findViewById(R.id.main_curve_view);
        scanButton = findViewById(R.id.main_scan_button);
        circleProgress = (CircleProgress) findViewById(R.id.main_circle_progress);
        percentageText = (TextView) findViewById(R.id.main_percentage_text);
        statusOkLayout = findViewById(R.id.main_status_ok_layout);
        statusTitle = (TextView) findViewById(R.id.main_status_title);
        fixStatusLayout = findViewById(R.id.main_fix_status_layout);
        firstStatusIcon = (ImageView) findViewById(R.id.main_first_status_icon);
        secondStatusIcon = (ImageView) findViewById(R.id.main_second_status_icon);
        thirdStatusIcon = (ImageView) findViewById(R.id.main_third_status_icon);
        fixStatusIcon = (ImageView) findViewById(R.id.main_fix_status_icon);
        statusFixText = (TextView) findViewById(R.id.main_status_fix_text);
        loadingIndicator = (ContentLoadingProgressBar) findViewById(R.id.main_loading_indicator);

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(200);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(200);
        scanAnimation = new AlphaAnimation(0f, 1f);
        scanAnimation.setDuration(300);
        statusAnimation = new AlphaAnimation(0f, 1f);
        statusAnimation.setDuration(300);
        rippleAnimation = new AlphaAnimation(1f, 0.4f);
        rippleAnimation.setDuration(800);
        rippleAnimation.setRepeatMode(Animation.REVERSE);
        rippleAnimation.setRepeatCount(Animation.INFINITE);

        final MainActivityCallbacks scrollCallbacks = new MainActivityCallbacks(this, 0);
        scrollView.setOnScrollChangeListener(new androidx.core.widget.NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(androidx.core.widget.NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                scrollCallbacks.onScrollChanged(v, scrollY);
            }
        });
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutAdjustListener(this, 0));
        overlayMask.setOnClickListener(new MainActivityClickListener(this, 0));
        mSecurityStatusEntry.setOnClickListener(new MainActivityClickListener(this, 1));
        nssEntryView.setOnClickListener(new MainActivityClickListener(this, 2));
        scanButton.setOnClickListener(new MainActivityClickListener(this, 3));
        sssEntryView.setOnClickListener(new MainActivityClickListener(this, 4));
        statusLayout.setOnClickListener(new MainActivityClickListener(this, 6));
        hubEntryView.setOnClickListener(v -> { // the security hub, with its entry's click event (TelemetryCollectionManager 32)
            com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager.hubEntryClick();
            startActivity(new Intent(this, com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry.class));
        });
    }

    /** Shows the app's name in the action bar; the main entry replaces this with its logo. */
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /** Builds the card list in FeatureCardInfo's display order and sets up the grid. */
    public void initFeatureCards() {
        featureCardList = (RecyclerView) findViewById(R.id.main_feature_cards);
        int columns = Math.max(1, getResources().getInteger(R.integer.dashboard_fc_column_num));
        layoutManager = new ToggleableGridLayoutManager(this, columns);
        // the cards scroll with the page, not inside the list
        layoutManager.scrollEnabled = false;
        featureCardList.setLayoutManager(layoutManager);
        for (Object id : FeatureCardInfo.featureIdList) {
            featureCards.add(buildCard((Integer) id));
        }
        featureCardAdapter = new FeatureCardAdapter(this, featureCards, animateEntry);
        featureCardAdapter.spanCount = columns;
        featureCardList.setAdapter(featureCardAdapter);
    }

    /** The card of a feature id; the click goes to MainCardClickListener's card of that feature. */
    public FeatureCardInfo buildCard(int featureId) {
        int badge = 0;
        if (featureId != FeatureCardInfo.FEATURE_ID_TUTORIALS && LicenseUtils.isLicenseExpired(this)) {
            badge = FeatureCardInfo.BADGE_STATE_EXPIRED;
        }
        return new FeatureCardInfo(featureId, null, badge, false,
                new MainCardClickListener(this, cardIdOf(featureId)), false, false);
    }

    /** Maps a feature id to the card id that MainCardClickListener opens. */
    public static int cardIdOf(int featureId) {
        switch (featureId) {
            case FeatureCardInfo.FEATURE_ID_AVSCAN:
                return 1;
            case FeatureCardInfo.FEATURE_ID_WIFICHECK:
                return 3;
            case FeatureCardInfo.FEATURE_ID_ANTITHEFT:
                return 5;
            case FeatureCardInfo.FEATURE_ID_FPSA:
                return 7;
            case FeatureCardInfo.FEATURE_ID_FREEZE:
                return 14;
            case FeatureCardInfo.FEATURE_ID_APP_MANAGER:
                return 17;
            case FeatureCardInfo.FEATURE_ID_CONTENTSHIELD:
                return 22;
            case FeatureCardInfo.FEATURE_ID_PCONTROL:
                return 23;
            case FeatureCardInfo.FEATURE_ID_EVRIVO:
                return 24;
            case FeatureCardInfo.FEATURE_ID_TUTORIALS:
                return 27;
            case FeatureCardInfo.FEATURE_ID_FRAUD_BUSTER:
                return 28;
            default:
                return 0;
        }
    }

    /** Scan progress and status from the scan agent drive the header while a scan runs. */
    public void subscribeEvents() {
        EventBus bus = CoroutineJobs.getEventBus();
        bus.launchCollectorOnMain(eventOwner, ScanProgress.class, new MainActivityEventHandler(this, 9));
        bus.launchCollectorOnMain(eventOwner, ScanStatus.class, new MainActivityEventHandler(this, 10));
    }

    /** Rebuilds the cards of the given feature ids from the current license and scan state. */
    public void refreshFeatureCards(ArrayList<Integer> featureIds) {
        for (int i = 0; i < featureCards.size(); i++) {
            FeatureCardInfo card = featureCards.get(i);
            if (featureIds.contains(card.featureId)) {
                featureCards.set(i, buildCard(card.featureId));
            }
        }
    }

    /** Same as refreshFeatureCards, for callers that hold any list of ids. */
    public void updateFeatureCards(List<Integer> featureIds) {
        refreshFeatureCards(new ArrayList<>(featureIds));
    }

    /** Redraws the card of one feature id. */
    public void refreshCard(int featureId) {
        for (int i = 0; i < featureCards.size(); i++) {
            if (featureCards.get(i).featureId == featureId) {
                if (featureCardAdapter != null) {
                    featureCardAdapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /** Rebuilds and redraws the card of one feature id. */
    public void refreshFeatureIcon(int featureId) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(featureId);
        refreshFeatureCards(ids);
        refreshCard(featureId);
    }

    public FeatureCardAdapter getCardListAdapter() {
        return featureCardAdapter;
    }

    public ScanMode getScanMode() {
        return workMode;
    }

    /** Asks for a refresh of the given parts (see refreshFlags); one refresh is posted at a time. */
    public void updateStatus(int flags) {
        refreshFlags |= flags;
        if (!refreshScheduled) {
            refreshScheduled = true;
            mHandler.post(new MainActivityRunnable(this, 7));
        }
    }

    /** Data of a feature changed elsewhere: the given parts are refreshed. */
    public void refresh(int flags, String reason) {
        TmmsLogger2.debugTagged(TAG, "refresh " + flags + ": " + reason);
        updateStatus(flags);
    }

    /** Refreshes every card and the whole header. */
    public void refreshStatus() {
        mHandler.post(new MainActivityRunnable(this, 5));
    }

    /** Same as refreshStatus, with the menu checked again. */
    public void refreshUi() {
        refreshStatus();
        addEntryMenuItems();
    }

    /** The work mode follows the scan agent: a running scan shows the health check. */
    public void updateWorkMode(boolean animate) {
        ScanMode mode = ScanAgent.isScanning() ? ScanMode.HEALTH_CHECK : ScanMode.NORMAL;
        if (mode != workMode) {
            TmmsLogger2.debugTagged(TAG, "work mode " + workMode + " -> " + mode);
            workMode = mode;
        }
        if (workMode == ScanMode.HEALTH_CHECK) {
            percentageText.setVisibility(View.VISIBLE);
            percentageText.setText(progress + "%");
            circleProgress.setMainProgress(progress);
        } else {
            percentageText.setVisibility(View.GONE);
            circleProgress.setMainProgress(0);
            if (animate) {
                scanButton.startAnimation(scanAnimation);
            }
        }
        View cancelled = findViewById(R.id.scan_cancelled);
        cancelled.setVisibility(scanInterrupted ? View.VISIBLE : View.GONE);
    }

    /** The protection line: protected while the license is good and no scan was interrupted. */
    public void refreshSecurityStatus() {
        boolean expired = LicenseUtils.isLicenseExpired(this);
        deviceStatus = expired ? 2 : (scanInterrupted ? 1 : 0);
        statusTitle.setText(expired ? R.string.license_expired : R.string.status_protected);
    }

    /** The health header: OK layout when nothing is to fix, the fix layout otherwise. */
    public void refreshDeviceStatus() {
        refreshSecurityStatus();
        if (deviceStatus == 0) {
            rippleStarted = false;
            scanButton.clearAnimation();
            fixStatusLayout.setVisibility(View.GONE);
            statusOkLayout.setVisibility(View.VISIBLE);
        } else {
            // An expired licence (2) keeps its line (statusTitle) shown beside the fix count.
            statusOkLayout.setVisibility(deviceStatus == 2 ? View.VISIBLE : View.GONE);
            updateFixCount();
            startRippleAnim();
        }
        updateWorkMode(false);
    }

    /** Shows how many things there are to fix (statusCode), or hides the fix line when none. */
    public void updateFixCount() {
        int count = Math.max(statusCode, deviceStatus > 0 ? 1 : 0);
        if (count <= 0) {
            fixStatusLayout.setVisibility(View.GONE);
            return;
        }
        statusFixText.setText(String.valueOf(count));
        fixStatusLayout.setVisibility(View.VISIBLE);
    }

    /** Pulses the scan button once per fix state. */
    public void startRippleAnim() {
        if (rippleStarted) {
            return;
        }
        rippleStarted = true;
        scanButton.startAnimation(rippleAnimation);
    }

    /** The notification entry's red dot: shown while unread notifications (count) or a report tip wait. */
    public void updateNotifications(int count) {
        boolean show = count > 0 || AppPrefs.sharedPrefs.getInt("report_tip_time_left", 0) > 0;
        redDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The entries and the menu follow the sign-in state. */
    public void addEntryMenuItems() {
        mMenuComOperation.refresh();
    }

    /** A sign-in state change (code 100 from the auth state, 101 otherwise). */
    public void checkLoginState(int code, boolean signedIn) {
        TmmsLogger2.debugTagged(TAG, "checkLoginState " + code + " signedIn:" + signedIn);
        if (signedIn && mLoginDialog != null) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
        addEntryMenuItems();
        refreshStatus();
    }

    /** The activation finished: the pending query is dropped and the screen shows the new license. */
    public void finishActivation() {
        queryMode = -1;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        refreshUi();
    }

    /** The license changed (action names the broadcast that said so). */
    public void onLicenseChanged(String action) {
        TmmsLogger2.debugTagged(TAG, "license changed: " + action);
        ArrayList<Integer> ids = new ArrayList<>(java.util.Arrays.asList(FeatureCardInfo.allFeatureIds));
        refreshFeatureCards(ids);
        if (featureCardAdapter != null) {
            featureCardAdapter.notifyDataSetChanged();
        }
        protectionStatus.update();
    }

    /** The credential query found no account to use: the sign-in screen is opened. */
    public void fallbackToLogin(int mode) {
        TmmsLogger2.debugTagged(TAG, "fallbackToLogin " + mode);
        queryMode = -1;
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
        startActivity(new Intent(this, SsoLoginActivity.class));
    }

    /** The device's id changed on the server: the license shown is read again. */
    public void handlePidChanged() {
        TmmsLogger2.debugTagged(TAG, "pid changed");
        onLicenseChanged("pidchanged");
    }

    /** Height of the system status bar, 0 when the system has none. */
    public int getSysStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
        updateWorkMode(false);
        refreshStatus();
        if (animateEntry) {
            // The cards are bound (and queued for the entry animation) when the list is laid out,
            // so the animation starts after that layout.
            final android.view.ViewTreeObserver observer = featureCardList.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    featureCardList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mHandler.post(new MainActivityRunnable2(MainActivity.this, 1));
                }
            });
        }
    }

    @Override
    public void onPause() {
        mResume = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        CoroutineJobs.cancelJob(eventOwner);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /** An open tip is closed first; the back key then leaves the screen. */
    @Override
    public void onBackPressed() {
        if (tooltipShowing || (overlayMask != null && overlayMask.getVisibility() == View.VISIBLE)) {
            tooltipShowing = false;
            overlayMask.setVisibility(View.GONE);
            if (tipViewHolder != null) {
                tipViewHolder.dismissTips();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_dashboard_menu, menu);
        navigationMenu = menu;
        mMenuComOperation.updateMenuVisibility(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mMenuComOperation.handleMenuItem(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
