/*
 * Runs the optimizer screen in one of two layouts, picked by AppUtils.isAndroidUOrLater. One is a
 * freeze-list screen whose app list arrives through an event-bus collector. The other is an older
 * tuner screen showing memory use, CPU temperature, battery level and premium toggles. onCreate
 * reads the launch intent through handleIntent before wiring views, so resume flags from the
 * intent decide whether a scan starts, and onNewIntent repeats that reading. onResume refreshes
 * permissions and state each time; on the tuner layout it calls updateTemperature, which smooths
 * readings against lastTemp and ends in updateButtons. Background work runs on plain threads and a
 * main-thread handler, and onDestroy cancels the coroutine job and, on the tuner layout, clears
 * the handler, listeners and the static activity reference.
 */
package com.pelsavio.optimizer.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.MainThreadHandler;

import autosaver.AutoSaverDbHelper;
import battery.BatteryModelImp;
import app.battery.estimate.BatteryStatus;
import billing.LicenseUtils;
import app.boost.AdvancedJafClickListener;
import app.boost.AppListAdapter;
import app.boost.AutoSaverOpenListener;
import app.boost.CheckedChangeListener;
import app.boost.OptimizerItemClickListener;
import app.boost.OptimizerMainClickListener;
import app.boost.OptimizerMainRefreshTask;
import app.boost.OptimizerMainViews;
import app.boost.OwnerHolder;
import app.boost.ProcessKiller;
import app.boost.RunningAppListHolder;
import app.boost.ShortcutClickListener;
import app.boost.ViewActionListener;
import app.protection.whitelist.DeviceCapabilities;
import app.expandlist.ClickListenerWrapper;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.ui.dispatch.DataUpdateNotifier;
import app.helpers.AppHelper;
import app.lifecycle.MemoryUtils;
import app.evrivo.ResultHandler;
import app.phoneonly.PhoneOnlyManager;
import popup.ErrorPopupHolder;
import app.power.SystemUtils;
import app.prefs.AppPrefs;
import app.registry.ItemRegistryA;
import app.settings.MmkvPrefs;
import app.icon.AppUtils;
import app.icon.PermissionUtils2;

import com.pelsavio.optimizer.widget.CircleProgressMemory;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.TrialPolicy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import kotlinx.coroutines.CompletableJob;

import lazy.LazyValue;

public class OptimizerMainEntry extends TrackedMenuActivity {
    /**
     * Static weak reference to the live tuner-layout instance. onCreate sets it and onDestroy
     * clears it, both while synchronized on the same string literal; the U-and-later layout never
     * sets it.
     */
    public static WeakReference activityRef;
    /**
     * Created only in the tuner branch of onCreate. It carries the delayed refresh tasks posted in
     * onResume, and onDestroy empties it and sets it to null.
     */
    public MainThreadHandler handler;
    /**
     * True once a scan has run or the intent carried KEY_RESUME. updateButtons then shows the
     * rescan label, and onResume may show the shortcut tip.
     */
    public boolean hasScanned = false;
    public ImageView horizontalShadow;
    public ListView freezeAppList;
    public TextView freezableCount;
    public ViewGroup freezeButtonContainer;
    public Button freezeButton;
    public TextView freezeIntroText;
    public View freezeNoAppsSpace;
    public View freezeNoAppsDisplay;
    public TextView freezeNoAppsTitle;
    public ViewGroup tunerTopContentAfterU;
    public ViewGroup tunerTopContentPreU;
    public ViewGroup tunerBelowContent;
    /**
     * Read from the KEY_RESUME intent extra in handleIntent; when true it stops onCreate from
     * treating the start as a first resume.
     */
    public boolean resumeRequested = false;
    public int triggerFrom = 0;

    /**
     * Last smoothed temperature. A value of 0.0 means there is no previous reading, so the next
     * value is taken without the 2-degree clamp; onPause resets it.
     */
    public double lastTemp = 0.0;
    public RelativeLayout permAlertBar;
    public ViewGroup permissionLayout;

    public BatteryModelImp statusMonitor;
    public ImageView cpuIcon;
    public ImageView batteryIcon;
    public TextView cpuText;
    public TextView batteryText;
    public CircleProgressMemory memoryCircle;
    public Button optimizeButton;
    public ImageView verticalShadow;
    public TextView memoryInfoText;
    public View addShortcutImage;
    public View addShortcutTip;
    /**
     * While true, the memory circle keeps its value and the optimize button is disabled with the
     * scanning label. onCreate seeds it with the first-resume result.
     */
    public boolean scanning;

    public AppListAdapter pageController;
    public OptimizerMainViews jafSection = null;

    /**
     * Starts true and onCreate narrows it. The tuner onResume posts the first refresh task only
     * while it is true and then clears it, so that task runs at most once per instance.
     */
    public boolean firstResume = true;
    /**
     * On the tuner layout only, this is registered with the battery model in onCreate and removed
     * in onDestroy.
     */
    public final DataUpdateNotifier settingsListener = new DataUpdateNotifier(this, 1);

    public final ArrayList pendingItems = new ArrayList();

    /**
     * Created lazily on the first U-and-later resume that has all grants, then reused on later
     * resumes.
     */
    public ProcessKiller scanTask = null;

    /**
     * One job per activity instance. The event-bus collector started in onCreate runs under it,
     * and onDestroy cancels it on both layouts.
     */
    public final CompletableJob coroutineJob;

    public OptimizerMainEntry() {
        LazyValue eventBus = EventBus.lazyInstance;
        coroutineJob = CoroutineJobs.createJob();
    }

    /**
     * Counts missing grants, giving a result from 0 to 4. CALL_PHONE counts only before U, and
     * usage-stats and overlay access count only above API 23. Example: before U on API 30, with
     * CALL_PHONE denied, accessibility off, usage access granted and overlay denied, the count is
     * 1 + 1 + 0 + 1 = 3. Every caller shown only tests whether the result is above zero.
     */
    public final int countMissingPermissions() {
        int count;
        if (!AppUtils.isAndroidUOrLater() && !PermissionUtils2.hasPermission(this, "android.permission.CALL_PHONE")) {
            count = 1;
        } else {
            count = 0;
        }
        if (!PermissionUtils2.isAccessibilityEnabled()) {
            count += 1;
        }
        if (Build.VERSION.SDK_INT > 23) {
            if (!PermissionUtils2.hasUsageStatsAccess(this)) {
                count += 1;
            }
            if (!PermissionUtils2.canDrawOverlays(this)) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelsavio.tmmssuite.oemnttw.jp.R.layout.optimizer_main_fragment);
        // On U and later the window is set to draw behind a transparent status bar with dark
        // status icons. Any failure while doing so is printed and ignored, so the screen still
        // opens.
        if (AppUtils.isAndroidUOrLater()) {
            try {
                getSupportActionBar().setTitle(com.pelsavio.tmmssuite.oemnttw.jp.R.string.hibernate);
                getWindow().addFlags(67108864);
                getWindow().clearFlags(67108864);
                getWindow().getDecorView().setSystemUiVisibility(1024);
                getWindow().addFlags(Integer.MIN_VALUE);
                getWindow().setStatusBarColor(0);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
                Window window = getWindow();
                getWindow().getDecorView();
                new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(true);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        } else {
            getSupportActionBar().setTitle(com.pelsavio.tmmssuite.oemnttw.jp.R.string.optimizer_title);
        }
        // Must run before the tuner branch below, because that branch reads resumeRequested, which
        // handleIntent sets from the intent.
        handleIntent(getIntent());

        tunerTopContentAfterU = (ViewGroup) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tuner_top_content_after_u);
        tunerTopContentPreU = (ViewGroup) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tuner_top_content_pre_u);
        tunerBelowContent = (ViewGroup) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tuner_below_content_pre_u);
        freezeAppList = (ListView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_list);
        freezeButton = (Button) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_btn);
        freezeIntroText = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_intro_text);
        freezeNoAppsSpace = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_no_apps_space);
        freezeNoAppsDisplay = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_no_apps_display);
        freezeNoAppsTitle = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_no_apps_display_title);
        freezeButtonContainer = (ViewGroup) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.app_freeze_btn_container);
        freezableCount = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.freezable_count);

        permissionLayout = (ViewGroup) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.permission_l_pre_u);

        // Only one of the two top containers is shown; the below-content container belongs to the
        // tuner layout and is hidden here.
        if (AppUtils.isAndroidUOrLater()) {
            tunerTopContentAfterU.setVisibility(View.VISIBLE);
            tunerTopContentPreU.setVisibility(View.GONE);
            tunerBelowContent.setVisibility(View.GONE);

            permAlertBar = (RelativeLayout) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.perm_alert_bar);
            ((TextView) this.permAlertBar.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.alert_msg)).setText(com.pelsavio.tmmssuite.oemnttw.jp.R.string.security_scan_permission_tip);
            this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 0)));

            // RunningAppListHolder results posted on the event bus are handled by ResultHandler
            // under coroutineJob, so cancelling that job in onDestroy stops delivery.
            CoroutineJobs.getEventBus().launchCollectorWithDefaultDispatcher(coroutineJob, RunningAppListHolder.class, new ResultHandler(this, 1));
            freezeAppList.setOnItemClickListener(new OptimizerItemClickListener(this, 0));
            freezeButton.setOnClickListener(new OptimizerMainClickListener(this, 1));

        } else {
            tunerTopContentAfterU.setVisibility(View.GONE);
            tunerTopContentPreU.setVisibility(View.VISIBLE);
            tunerBelowContent.setVisibility(View.VISIBLE);

            // firstResume and scanning both become true only when isScreenOrientationChanged is
            // false and the intent did not ask to resume. Example: a plain launch without
            // KEY_RESUME gives true, and the screen starts in the scanning state; a KEY_RESUME
            // launch gives false.
            this.scanning = this.firstResume = this.firstResume & !isScreenOrientationChanged() & !this.resumeRequested;
            handler = new MainThreadHandler(this);

            // statusMonitor must be set before updateBatteryLevel and setupJafSection below, which
            // read its battery state and its batteryCore.
            this.statusMonitor = BatteryModelImp.getInstance(this);
            this.statusMonitor.addBatteryChangeListener(this.settingsListener);

            this.permAlertBar = (RelativeLayout) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.perm_alert_bar);

            this.memoryInfoText = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tv_memory_info_2);
            this.memoryInfoText.setText(Html.fromHtml("<u>" + getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.running_apps) + "</u>"));
            this.memoryCircle = (CircleProgressMemory) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.imageview_memory_circle);
            this.batteryIcon = (ImageView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.sinking_battery);
            this.cpuIcon = (ImageView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.sinking_cpu);
            this.batteryText = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tv_battery);
            this.cpuText = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tv_cpu);
            this.optimizeButton = (Button) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.button_memory_optimize);
            this.memoryCircle.setTransHandler(handler);
            // batteryText and batteryIcon are assigned above, so this call can fill them; a null
            // battery state leaves them untouched.
            updateBatteryLevel(statusMonitor.getBatteryState());
            this.addShortcutTip = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_add_shortcut_tip);
            this.addShortcutTip.setVisibility(View.GONE);
            this.addShortcutImage = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.img_add_shortcut);
            // The shortcut image and its tip only apply when SystemUtils.isLegacySdk is false. The
            // tip starts hidden, and onResume reveals it later.
            this.addShortcutImage.setVisibility(SystemUtils.isLegacySdk() ? View.GONE : View.VISIBLE);

            this.addShortcutImage.setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 4)));

            findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_sinking_battery).setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 5)));
            findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_sinking_cpu).setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 6)));
            this.optimizeButton.setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 7)));
            this.memoryInfoText.setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 8)));
            this.horizontalShadow = (ImageView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.horizontal_drop_shadow);
            this.verticalShadow = (ImageView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.vertical_drop_shadow);
            Configuration conf = getResources().getConfiguration();
            // Any other orientation value leaves both shadows at their layout defaults.
            if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.horizontalShadow.setVisibility(View.VISIBLE);
                this.verticalShadow.setVisibility(View.VISIBLE);
            } else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.horizontalShadow.setVisibility(View.VISIBLE);
                this.verticalShadow.setVisibility(View.GONE);
            }

            setupJafSection();
            TextView stopAppHint = (TextView) findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tap_stop_app_hint);
            String tapStackList = getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.stop_apps);
            // The span must cover the stop_apps text inserted into the formatted string. It starts
            // where %1$s sits in the raw template and runs for the length of the inserted text.
            // Example: template "Tap %1$s now" and text "Stop" give index 4 and end 8, covering
            // "Stop". If the template lacks %1$s, index is -1 and setSpan gets a negative start.
            int index = getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.get_more_memory_desc_2).indexOf("%1$s");
            int end = tapStackList.length() + index;
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.get_more_memory_desc_2, getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.stop_apps)));
            builder.setSpan(new StyleSpan(1), index, end, 17);
            stopAppHint.setText(builder);
            // The lock is the interned string literal, which onDestroy also uses, so setting and
            // clearing activityRef do not interleave.
            synchronized ("OptimizerMainEntry") {
                activityRef = new WeakReference(this);
            }
            // Refresh task 3 runs on a new thread, so its work does not hold up onCreate.
            new Thread(new OptimizerMainRefreshTask(this, 3)).start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on both layouts, since every instance creates a coroutine job.
        CoroutineJobs.cancelJob(coroutineJob);
        // Everything below touches fields that only the tuner branch of onCreate assigns, such as
        // statusMonitor and memoryCircle, so it must stay behind this check.
        if (!AppUtils.isAndroidUOrLater()) {
            MmkvPrefs.mmkv.putBoolean("jaf_unavailable_tip_closed", true);
            this.statusMonitor.removeBatteryChangeListener(this.settingsListener);
            if (jafSection != null) {
                jafSection.unregister();
            }
            synchronized ("OptimizerMainEntry") {
                if (activityRef != null) {
                    activityRef.clear();
                }
                activityRef = null;
            }
            if (handler != null) {
                // Dropping queued messages keeps the delayed refresh tasks posted in onResume from
                // running after destruction.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            // The memory circle keeps its own handlers. Their queued messages are dropped and they
            // are set to null, and its reference to this activity's handler is cut.
            this.memoryCircle.attached = false;
            if (this.memoryCircle.updateHandler != null) {
                this.memoryCircle.updateHandler.removeCallbacksAndMessages(null);
                this.memoryCircle.updateHandler = null;
            }
            this.memoryCircle.transHandler = null;
            if (this.memoryCircle.circleView.updateHandler != null) {
                this.memoryCircle.circleView.updateHandler.removeCallbacksAndMessages(null);
                this.memoryCircle.circleView.updateHandler = null;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppUtils.isAndroidUOrLater()) {
            // With any grant missing, the freeze button area is hidden and only the alert bar is
            // shown.
            int missingPermissionCount = countMissingPermissions();
            if (missingPermissionCount > 0) {
                this.permAlertBar.setVisibility(View.VISIBLE);
                freezeButtonContainer.setVisibility(View.GONE);
            } else {
                this.permAlertBar.setVisibility(View.GONE);
                freezeButtonContainer.setVisibility(View.VISIBLE);

                // An empty registry leaves the freeze button disabled and greyed; nothing in this
                // branch re-enables it.
                if (ItemRegistryA.items.isEmpty()) {
                    freezeButton.setEnabled(false);
                    freezeButton.setTextColor(getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.optimizer_common_text_disable_color));
                }

                if (scanTask == null) {
                    // handler is only assigned in the tuner branch of onCreate, so on this layout
                    // the value passed here is null.
                    scanTask = new ProcessKiller(this, this, true, null, handler);
                }

                // Refresh task 0 runs on a new thread on every resume that has all grants.
                new Thread(new OptimizerMainRefreshTask(this, 0)).start();
            }
        } else {
            // updateTemperature also redraws the battery text, permission bar and buttons, so it
            // runs before the checks below.
            updateTemperature();
            int missingPermissionCount;
            // Calling this on each resume builds the premium section only once, because it checks
            // jafSection for null; the intro views' visibility is recomputed every time.
            setupJafSection();

            missingPermissionCount = countMissingPermissions();
            // Unlike the U-and-later path, the permission layout and the alert bar are shown or
            // hidden together.
            if (missingPermissionCount > 0) {
                permissionLayout.setVisibility(View.VISIBLE);
                this.permAlertBar.setVisibility(View.VISIBLE);
            } else {
                permissionLayout.setVisibility(View.GONE);
                this.permAlertBar.setVisibility(View.GONE);
            }

            if (jafSection != null) {
                OptimizerMainEntry activity = jafSection.activity;
                // When B(activity, 6) is false, the first label shows the expired text. For
                // isCesspBuild builds that text is a fixed string; otherwise it comes from
                // ABTest.getExpiredString.
                if (!com.google.gson.internal.bind.RuntimeHelpers.B(activity, 6)) {
                    jafSection.firstLabel.setText(TrialPolicy.isCesspBuild() ? com.pelsavio.tmmssuite.oemnttw.jp.R.string.premium_expired4cessp : ABTest.getExpiredString(activity));
                    jafSection.firstLabel.setVisibility(View.VISIBLE);
                } else {
                    jafSection.firstLabel.setVisibility(View.GONE);
                }

                // When B(activity, 7) is false, the second switcher is forced off and locked.
                // Otherwise it is unlocked and restored from the stored is_auto_saver_enable
                // value, which defaults to false.
                if (!com.google.gson.internal.bind.RuntimeHelpers.B(activity, 7)) {
                    jafSection.secondLabel.setText(!TrialPolicy.isCesspBuild() ? ABTest.getExpiredString(activity) : com.pelsavio.tmmssuite.oemnttw.jp.R.string.premium_expired4cessp);
                    jafSection.secondLabel.setVisibility(View.VISIBLE);
                    jafSection.secondSwitcher.setChecked(false);
                    jafSection.secondSwitcher.setCanChange(false);
                } else {
                    jafSection.secondLabel.setVisibility(View.GONE);
                    jafSection.secondSwitcher.setCanChange(true);
                    jafSection.secondSwitcher.setChecked(AutoSaverDbHelper.getInstance(activity).getBoolean("is_auto_saver_enable", false));
                }

                // An expired license disables both sections, the second switcher and the fourth
                // label together, whatever the checks above chose.
                boolean isPremium = !LicenseUtils.isExpired(activity);
                jafSection.firstSection.setEnabled(isPremium);
                jafSection.secondSection.setEnabled(isPremium);
                jafSection.secondSwitcher.setEnabled(isPremium);
                jafSection.fourthLabel.setEnabled(isPremium);
            }

            // The 200 ms delay posts refresh task 1 once per instance, on the first resume after a
            // fresh start.
            if (this.firstResume) {
                this.firstResume = false;
                this.handler.postDelayed(new OptimizerMainRefreshTask(this, 1), 200L);
            }

            // The tip is shown only after a scan, only when isLegacySdk is false, and only until
            // system_tuner_shortcut_tip_auto_shown is set. Task 2 runs 3 seconds later.
            if (this.hasScanned && !SystemUtils.isLegacySdk() && !AppPrefs.prefs.getBoolean("system_tuner_shortcut_tip_auto_shown", false)) {
                this.addShortcutTip.setVisibility(View.VISIBLE);
                this.handler.postDelayed(new OptimizerMainRefreshTask(this, 2), 3000L);
            }
        }
    }

    /**
     * On legacy SDKs this shows the option block and builds the premium section once, wiring its
     * switchers, labels and click targets. Otherwise it hides the options and decides whether the
     * intro view is shown. statusMonitor must already be set, since the section's listener is
     * added to its batteryCore.
     */
    public final void setupJafSection() {
        View optimizerOption = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_optimizer_option);
        View optimizerIntroduction = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_optimizer_introduction);
        optimizerOption.setVisibility(SystemUtils.isLegacySdk() ? View.VISIBLE : View.GONE);
        if (SystemUtils.isLegacySdk()) {
            optimizerIntroduction.setVisibility(View.GONE);
            if (jafSection == null) {
                jafSection = new OptimizerMainViews(this);
                PhoneOnlyManager phoneOnlyManager = statusMonitor.batteryCore;
                OwnerHolder listener = jafSection.phoneOnlyListener;
                // The listener is added while holding the monitor of the listeners list itself.
                synchronized (phoneOnlyManager.listeners) {
                    phoneOnlyManager.listeners.add(listener);
                }
                jafSection.secondSection = jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.layout_battery_jaf);
                Switcher switcher = jafSection.firstSection = (Switcher) jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.jaf_switcher);
                // isLegacySdk is always true inside this branch, so the switcher follows
                // phone_only_mode alone, which defaults to false.
                switcher.setChecked(SystemUtils.isLegacySdk() && MmkvPrefs.getBoolean("phone_only_mode", false));
                jafSection.fourthLabel = jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.layout_battery_smart_power_saver);
                jafSection.secondSwitcher = (Switcher) jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.smart_power_saver_switcher);
                jafSection.secondSwitcher.setChecked(AutoSaverDbHelper.getInstance(this).getBoolean("is_auto_saver_enable", false));
                jafSection.firstLabel = (TextView) jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.textivew_jaf_expired);
                jafSection.secondLabel = (TextView) jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.textivew_smart_power_expired);
                jafSection.phoneOnlyText = (TextView) jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.textview_just_a_phone);
                jafSection.autoJafText = (TextView) jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.textview_auto_jaf);
                // When DeviceCapabilities reports no telephony, both texts switch to their
                // no-phone wording.
                jafSection.phoneOnlyText.setText(DeviceCapabilities.get(this).hasTelephony ? com.pelsavio.tmmssuite.oemnttw.jp.R.string.phone_only_mode : com.pelsavio.tmmssuite.oemnttw.jp.R.string.phone_only_mode_no_phone);
                jafSection.autoJafText.setText(DeviceCapabilities.get(this).hasTelephony ? com.pelsavio.tmmssuite.oemnttw.jp.R.string.str_auto_jaf : com.pelsavio.tmmssuite.oemnttw.jp.R.string.str_auto_jaf_no_phone);
                jafSection.firstSection.listener = new CheckedChangeListener(jafSection, 0);
                jafSection.secondSwitcher.listener = new CheckedChangeListener(jafSection, 1);
                jafSection.secondSection.setOnClickListener(new ClickListenerWrapper(new AdvancedJafClickListener(jafSection)));
                jafSection.fourthLabel.setOnClickListener(new ClickListenerWrapper(new AutoSaverOpenListener(jafSection)));
                jafSection.findView(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_create_shortcut).setOnClickListener(new ClickListenerWrapper(new ShortcutClickListener(jafSection)));
            }
        } else {
            View optimizerUnavailable = findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.ly_jaf_unavailable);
            // With no stored optimizer_gained_memory value, the intro is shown, the unavailable
            // card is hidden and the tip is marked closed. Once a value exists, the intro shows
            // only until jaf_unavailable_tip_closed is set, which onDestroy also sets.
            if (TextUtils.isEmpty(MmkvPrefs.mmkv.getString("optimizer_gained_memory", ""))) {
                optimizerIntroduction.setVisibility(View.VISIBLE);
                optimizerUnavailable.setVisibility(View.GONE);
                MmkvPrefs.mmkv.putBoolean("jaf_unavailable_tip_closed", true);
            } else {
                optimizerIntroduction.setVisibility(MmkvPrefs.mmkv.getBoolean("jaf_unavailable_tip_closed", false) ? View.GONE : View.VISIBLE);
            }
            // The close button acts on the unavailable card through ViewActionListener action 0.
            findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.tip_close).setOnClickListener(new ClickListenerWrapper(new ViewActionListener(optimizerUnavailable, 0)));
        }
    }

    /**
     * Refreshes the tuner screen: memory circle, CPU temperature, battery text, permission bar and
     * buttons. The temperature starts as the hottest of zones 9 to 12 and may be replaced by a
     * scan for a CPU zone or by the battery temperature. It is then clamped to within 2 degrees of
     * lastTemp.
     */
    public final void updateTemperature() {
        // During a scan the circle keeps its current value instead of showing live memory use.
        if (!this.scanning) {
            float percentage = MemoryUtils.getMemoryUsagePercent(this);
            this.memoryCircle.setProgress(percentage);
        }
        // The highest reading of thermal zones 9, 10, 11 and 12 is the first estimate.
        double temperature = Math.max(Math.max(AppUtils.getThermalZoneTemp(9), AppUtils.getThermalZoneTemp(10)), Math.max(AppUtils.getThermalZoneTemp(11), AppUtils.getThermalZoneTemp(12)));
        // level falls back to 0 while no battery state is known.
        int level = this.statusMonitor.getBatteryState() != null ? this.statusMonitor.getBatteryState().level : 0;
        // The per-zone scan below runs on three matched device makers at API 23 or later. It also
        // runs on any device where the first estimate exactly equals the battery level.
        if ((DeviceUtils.isDeviceMatch("Sony", null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || (DeviceUtils.isDeviceMatch("SHARP", null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || (DeviceUtils.isDeviceMatch("TINNO", null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || ((double) level) == temperature) {
            // Use the first thermal zone whose type starts with "cpu"; -100 when none is found
            int index = 0;
            while (true) {
                // At most zones 0 to 99 are checked. Example: if zone 0 has type "battery" and
                // zone 1 has type "cpu-0-0", the loop stops at index 1 and reads zone 1. Reaching
                // 100, or a read that gives "-100", ends with -100.
                if (index < 100) {
                    String type = AppUtils.readSysFile("/sys/class/thermal/thermal_zone" + index + "/type", true);
                    if (type != "-100") {
                        if (type.startsWith("cpu")) {
                            TmmsLogger2.debugMessage("getCpuTempForSpecialDevice :index:" + index + ",type:" + type);
                            temperature = AppUtils.getThermalZoneTemp(index);
                            break;
                        }
                        index++;
                        continue;
                    }
                }
                temperature = -100.0;
                break;
            }
        }
        TmmsLogger2.debugTagged("OptimizerMainEntry", "CPU Temp: " + temperature + ",mLastTemp:" + lastTemp);
        // A negative value means no CPU zone gave a reading. A value over 50 that equals the
        // battery level is also rejected. In both cases the battery temperature is used instead.
        // This path is skipped while the battery state is still unknown.
        BatteryStatus batteryState = this.statusMonitor.getBatteryState();
        if (batteryState != null && (temperature < 0.0 || (((double) level) == temperature && temperature > 50.0))) {
            temperature = AppUtils.convertBatteryTemp(batteryState.temperature);
            TmmsLogger2.debugTagged("OptimizerMainEntry", "Battery Temp" + temperature);
        }
        // Example: with lastTemp at 40, a reading of 45 becomes 42 and a reading of 37 becomes 38,
        // while readings from 38 to 42 pass unchanged. A smoothed value of exactly 0.0 also turns
        // the clamp off for the next call.
        if (this.lastTemp != 0.0) {
            if (temperature > this.lastTemp + 2.0) {
                temperature = lastTemp + 2.0;
            } else if (temperature < this.lastTemp - 2.0) {
                temperature = lastTemp - 2.0;
            }
        }
        this.lastTemp = temperature;
        TmmsLogger2.debugTagged("OptimizerMainEntry", "smooth Temp: " + temperature);
        // The icon switches only above 50 degrees, so exactly 50 gets the second icon.
        this.cpuIcon.setImageResource(temperature > 50.0 ? 2131231450 : 2131231451);
        // The cast truncates toward zero, so 41.9 shows as 41.
        int displayTemp = (int) temperature;
        // When the app language contains "fr", a space is put before the unit.
        this.cpuText.setText(AppUtils.getLanguage(getApplicationContext()).toLowerCase(Locale.ENGLISH).contains("fr") ? displayTemp + " °C" : displayTemp + "°C");
        updateBatteryLevel(statusMonitor.getBatteryState());
        int missingPermissionCount = countMissingPermissions();
        // On this layout the bar's message and click actions 2 and 3 are set here on every
        // refresh, replacing any earlier listeners.
        if (missingPermissionCount > 0) {
            this.permAlertBar.setVisibility(View.VISIBLE);
            ((TextView) this.permAlertBar.findViewById(com.pelsavio.tmmssuite.oemnttw.jp.R.id.alert_msg)).setText(com.pelsavio.tmmssuite.oemnttw.jp.R.string.security_scan_permission_tip);
            this.permAlertBar.setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 2)));
            permissionLayout.setOnClickListener(new ClickListenerWrapper(new OptimizerMainClickListener(this, 3)));
        } else {
            this.permAlertBar.setVisibility(View.GONE);
        }
        // Usage-stats access decides whether scanning is offered; updateButtons still disables it
        // while a scan runs.
        updateButtons(PermissionUtils2.hasUsageStatsAccess(this));
    }

    /**
     * Sets the battery text and icon from the given state, and does nothing for null. Status code
     * 2 selects its own icon whatever the level. Otherwise a level of 20 or less gets the low
     * icon, so 20 is low and 21 is normal.
     */
    public final void updateBatteryLevel(BatteryStatus status) {
        if (status == null) {
            return;
        }
        int level = status.level;
        this.batteryText.setText(AppUtils.getLanguage(getApplicationContext()).toLowerCase(Locale.ENGLISH).contains("fr") ? level + " %" : level + "%");
        if (status.status == 2) {
            this.batteryIcon.setImageResource(2131231363);
        } else if (level <= 20) {
            this.batteryIcon.setImageResource(2131231364);
        } else {
            this.batteryIcon.setImageResource(2131231365);
        }
    }

    /**
     * Starts this screen with the caller's source stored under the OptimizerTriggerFrom extra and
     * a fixed flag value on the intent.
     */
    public static void launch(int source, Context context) {
        Intent intent = new Intent(context, OptimizerMainEntry.class);
        intent.putExtra("OptimizerTriggerFrom", source);
        intent.setFlags(536870912);
        context.startActivity(intent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance picks up KEY_RESUME from the new intent here, so the next onResume
        // sees the updated hasScanned.
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Resetting lastTemp lets the first reading after the screen returns show without the
        // 2-degree clamp.
        this.lastTemp = 0.0;
    }

    /**
     * Does nothing for null or on U and later. Before U, KEY_RESUME sets resumeRequested and, when
     * true, also marks hasScanned; a false value never clears hasScanned.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (!AppUtils.isAndroidUOrLater()) {
            this.resumeRequested = intent.getBooleanExtra("KEY_RESUME", false);
            if (this.resumeRequested) {
                this.hasScanned = true;
            }
            intent.getIntExtra("OptimizerTriggerFrom", 0);
        }
    }

    /**
     * Opens the license link activity in this package. The from extra is just_a_phone_mode when
     * the flag is true and smart_power_saver otherwise.
     */
    public final void openLicenseLink(boolean showFullPopup) {
        ComponentName cn = new ComponentName(getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra("from", showFullPopup ? "just_a_phone_mode" : "smart_power_saver");
        startActivity(intent);
    }

    /**
     * Puts the optimize button and the running-apps text into one of three states: scanning, not
     * yet scanned, or scanned. The button is clickable only when isScanEnable holds, and scanning
     * forces that false. The running-apps text is clickable only when not yet scanned and scanning
     * is allowed.
     */
    public final void updateButtons(boolean isScanEnable) {
        boolean z = true;
        if (this.scanning) {
            this.optimizeButton.setText(com.pelsavio.tmmssuite.oemnttw.jp.R.string.optimizer_scanning);
            isScanEnable = false;
        } else if (!hasScanned) {
            this.optimizeButton.setText(com.pelsavio.tmmssuite.oemnttw.jp.R.string.optimize);
            this.memoryInfoText.setTextColor(getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.uniform_link));
            this.memoryInfoText.setText(Html.fromHtml("<u>" + getString(com.pelsavio.tmmssuite.oemnttw.jp.R.string.running_apps) + "</u>"));
        } else {
            this.optimizeButton.setText(com.pelsavio.tmmssuite.oemnttw.jp.R.string.optimizer_rescan);
            this.memoryInfoText.setText(com.pelsavio.tmmssuite.oemnttw.jp.R.string.app_stop_result_title);
            this.memoryInfoText.setTextColor(getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.charcoal));
            z = false;
        }
        if (z) {
            if (!isScanEnable) {
                z = false;
            }
            this.memoryInfoText.setClickable(z);
        } else {
            this.memoryInfoText.setClickable(false);
        }
        this.optimizeButton.setClickable(isScanEnable);
        // The enabled background follows memory use: 80 percent or more, 60 to below 80, and below
        // 60 each get their own drawable. Example: 72 percent selects the middle one.
        if (isScanEnable) {
            float percentage = MemoryUtils.getMemoryUsagePercent(this);
            if (percentage >= 80.0f) {
                this.optimizeButton.setBackgroundResource(2131231122);
            } else if (percentage >= 60.0f) {
                this.optimizeButton.setBackgroundResource(2131231123);
            } else {
                this.optimizeButton.setBackgroundResource(2131231121);
            }
            this.optimizeButton.setTextColor(getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.charcoal));
            return;
        }
        // The disabled state greys the button text and sets the running-apps text to charcoal,
        // overriding the link colour set for the not-yet-scanned state.
        this.memoryInfoText.setTextColor(getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.charcoal));
        this.optimizeButton.setTextColor(getResources().getColor(com.pelsavio.tmmssuite.oemnttw.jp.R.color.optimizer_common_text_disable_color));
        this.optimizeButton.setBackgroundResource(2131231120);
    }
}
