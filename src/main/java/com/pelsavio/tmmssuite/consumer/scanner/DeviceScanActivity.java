/*
 * Runs the scan screen. onCreate binds the layout, subscribes to ScanProgress and ScanStatus
 * events on the job made in the constructor, and picks a start path from the "is_source" intent
 * extra. The security_scan path calls startScan directly. The main_ui path and any recreated
 * instance first run checkDeviceIssues, which counts privacy and malware issues, fills the result
 * rows and then calls startScan; other sources start a ScanControlThread. handleScanStatus redraws
 * progress or, on a finishing status, calls showScanResult, which opens the matching result screen
 * at once or defers it to onRestart.
 */
package com.pelsavio.tmmssuite.consumer.scanner;

import app.apkmanager.GlobalLayoutListener;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.holder.ScanProgress;
import app.holder.ScanStatus;

import com.google.gson.internal.DeviceAdminHelpers;
import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogKeyListener;
import com.pelsavio.tmmssuite.consumer.scanner.ui.CircleProgress2;
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.scan3.ScanAgent;
import app.scan3.ScanSettings;

import app.scanstate.ScanStateManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import kotlinx.coroutines.CompletableJob;

import app.devicescan.ScanCallbackHandler;
import app.devicescan.ScanClickListener;
import app.devicescan.ScanControlThread;
import app.devicescan.ScanDialogClickListener;
import app.devicescan.ScanEventHandler;
import app.devicescan.ScanHandler;
import app.devicescan.ScanProgressListener;
import app.devicescan.ScanRunnable;

import app.agent.BillingBase;

import app.icon.PermissionUtils2;
import app.icon.AppUtils;

import app.applock2.AppLockPrefs;

import app.setup.LdpUtils;

import lazy.LazyValue;

import app.core.CoroutineDispatchers;
import app.core.CoroutineJobs;

import app.coroutine.AppScope;

import config.Defaults;

import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

import mitarix.MitaRixCache;

import app.callblock.ForegroundTracker;

import app.parentalcontrol.ParentalControlPrefs;

import app.prefs.AppPrefs;

import app.shield.NetworkUtils;

import app.lifecycle.MemoryUtils;

import app.zenderen.ZendeRen;

import billing.LicenseInfo;
import billing.LicenseUtils;

import app.expandlist.ClickListenerWrapper;

import dialog.AlertDialogBuilder;

public class DeviceScanActivity extends TrackedMenuActivity {
    /**
     * Tag used for every tagged log line written by this activity.
     */
    public static final String TAG = AppScope.getTag(DeviceScanActivity.class);
    public LinearLayout tipBar = null;
    /**
     * Set by showScanResult when the app is not in the foreground; onRestart reads it to open the
     * result screen once the user comes back.
     */
    public boolean showResultOnRestart = false;
    public boolean isRunning = false;
    /**
     * Set true by showScanResult; startScan clears it, and onPause clears it while ScanAgent
     * reports scanning.
     */
    public boolean isResultShown = false;
    /**
     * Only status 8 in handleScanStatus reads this; when true, that status finishes the activity
     * after showing the result.
     */
    public boolean shouldFinish = false;
    public ImageView scanningBackground = null;
    public ImageView scanningEffect = null;
    public CircleProgress2 scanningProgress = null;
    public TextView percentageText = null;
    public Button stopButton = null;
    public int previousProgress = 0;
    /**
     * Raw progress value read by status 7 in handleScanStatus; outside security_scan it is mapped
     * from 0..100 onto 20..100 for display.
     */
    public int progress = 0;
    /**
     * Shown in the status line only when it is non-null, non-empty and scannedFileNum is above
     * zero.
     */
    public String currentScanItem = null;
    public int scannedFileNum = 0;
    public int malwareNum = 0;
    public int privacyNum = 0;
    public int riskNum = 0;
    /**
     * Saved and restored across recreation; onResume shows the wait dialog again whenever it is
     * true.
     */
    public boolean isWaitingCancel = false;
    public boolean isStopScan = false;
    /**
     * onSaveInstanceState always writes true here, so any instance rebuilt from saved state takes
     * the checkDeviceIssues path instead of starting another scan thread.
     */
    public boolean isRotate = false;
    public RelativeLayout deviceScanResultLayout;
    public ImageView deviceScanLine;
    public TextView deviceScanTitle;
    public TextView deviceScanIssues;
    public TextView deviceScanIssuesNum;
    public RelativeLayout systemScanResultLayout;
    public ImageView systemScanLine;
    public TextView systemScanTitle;
    public TextView systemScanIssues;
    public TextView systemScanIssuesNum;
    public TextView securityScanTitle;
    public TextView securityScanIssues;
    public TextView securityScanIssuesNum;
    /**
     * These four flags are static, so they are shared by every instance and outlive recreation;
     * startScan resets the last three at the start of each new run.
     */
    public static boolean isToStartScan = false;
    public static boolean isScanCancelRequested = false;
    public static boolean isCancelScan = false;
    public static boolean isErrorStopped = false;

    /**
     * Carries the delayed tip runnable posted in onCreate; onDestroy removes anything still
     * pending on it.
     */
    public final ScanHandler handler = new ScanHandler();
    /**
     * Raised by checkDeviceIssues and written to the "health_check_issues" preference by
     * showScanResult on the non-security path.
     */
    public int issueCount = 0;
    public String source;
    public ScanProgressListener progressListener;
    public ProgressDialog waitingDialog = null;
    public ScanCallbackHandler callbackHandler;

    public final BillingBase scanAgent;
    /**
     * Passed to both event-bus subscriptions in onCreate and cancelled in onDestroy, tying those
     * subscriptions to this instance's lifetime.
     */
    public final CompletableJob job;

    /**
     * Runs before onCreate, so job already exists when onCreate subscribes with it.
     */
    public DeviceScanActivity() {
        int defaultsValue = Defaults.VALUE;
        scanAgent = BillingBase.INSTANCE;
        LazyValue dispatcher = CoroutineDispatchers.defaultDispatcher;
        job = CoroutineJobs.createJob();
    }

    /**
     * Counts privacy issues (feature and permission checks) and malware issues (device setting
     * checks), shows them in deviceScanIssuesNum and systemScanIssuesNum, then calls startScan.
     * The view fields must already be bound, so it is only called from onCreate after the
     * findViewById calls. Each health_check_* preference uses bit value 2 as an ignore flag: a
     * stored 2 or 3 skips that check, while 0 or 1 lets it count.
     */
    public final void checkDeviceIssues() {
        int defaultsValue = Defaults.VALUE;
        int privacyIssue = 0;
        int malwareIssue = 0;

        // Device Scanner
        boolean realtimeScan = ScanSettings.isRealtimeScan();
        // Realtime scanning being off counts one privacy issue.
        if (!realtimeScan) {
            privacyIssue++;
        }

        boolean fileProtection = ((!LdpUtils.hasPermission()) || (PermissionUtils2.hasPermission(this, Manifest.permission.CAMERA)));
        boolean phoneProtection = PermissionUtils2.hasPermission(this, Manifest.permission.CALL_PHONE);
        boolean sdCardProtection = PermissionUtils2.hasStorageAccess(this);
        boolean locationProtection = PermissionUtils2.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean overlayPermissionOn = PermissionUtils2.canDrawOverlays(this);
        boolean accessbilityOn = PermissionUtils2.isAccessibilityEnabled();
        boolean permUsageStatesOn = PermissionUtils2.hasUsageStatsAccess(this);
        boolean permNotifyOn = PermissionUtils2.isNotificationListenerEnabled(this);
        // All eight flags must be true; any number of missing permissions adds a single privacy
        // issue, not one per permission.
        boolean allPermissionOn = fileProtection && phoneProtection && sdCardProtection && locationProtection && overlayPermissionOn && accessbilityOn
                && permUsageStatesOn && permNotifyOn;
        if (!allPermissionOn) {
            privacyIssue++;
        }

        // Snoop Camera
        boolean cameraOn = PermissionUtils2.hasPermission(this, Manifest.permission.CAMERA);
        boolean storageOn = PermissionUtils2.hasStorageAccess(this);
        boolean isFaceExistingOff = !DeviceAdminHelpers.isDeviceAdminActive(this);
        // Missing camera or storage permission, or a failed DeviceAdminHelpers check, turns the snoop camera
        // switch off in preferences; this branch counts no issue.
        if (!cameraOn || !storageOn || isFaceExistingOff) {
            AppPrefs.sharedPrefs.putBoolean("snoop_camera_switch_status", false);
        }

        // Parental Control
        int healthCheckNotualPc = AppPrefs.sharedPrefs.getInt("health_check_pc", 0);
        // Example: a stored 3 gives 3 & 2 = 2, so parental control is ignored; a stored 1 gives 0,
        // so the check runs.
        boolean isPCIgnored = ((healthCheckNotualPc & 2) != 0);
        if (!isPCIgnored) {
            if (!LicenseUtils.isProInstalled(this)) {
                // AppLock
                boolean checkResult = false;
                // The AppLock side passes when AppLock is enabled, overlays are allowed or not
                // needed, and usage stats access is granted.
                if (AppLockPrefs.isEnabled() && (PermissionUtils2.canDrawOverlays(this) || AppUtils.isOverlayNotNeeded())
                        && PermissionUtils2.hasUsageStatsAccess(this)) {
                    checkResult = true;
                }

                if (!checkResult) {
                    // Parental control with accessibility enabled also passes; an issue is counted
                    // only when both the AppLock and parental control checks fail.
                    if (ParentalControlPrefs.isPcEnabled() && PermissionUtils2.isAccessibilityEnabled()) {
                        checkResult = true;
                    }

                    if (!checkResult) {
                        privacyIssue++;
                    }
                }
            }
        }

        // Call Blocker
        int healthCheckNotualCb = AppPrefs.sharedPrefs.getInt("health_check_ldp", 0);
        boolean isCBIgnored = ((healthCheckNotualCb & 2) != 0);
        if (!isCBIgnored) {
            if (!LicenseUtils.isProInstalled(this)) {
                boolean isCallBlockOn = false;
                // The call blocker passes with NetworkUtils enabled plus required permissions and
                // usage stats access; if it fails, an issue counts only when the snoop camera is
                // off and LdpUtils.hasPermission is true.
                if (NetworkUtils.isEnabled() && PermissionUtils2.hasRequiredPermissions(this)
                        && PermissionUtils2.hasUsageStatsAccess(this)) {
                    isCallBlockOn = true;
                }

                if (!isCallBlockOn) {
                    // Face Locker
                    if (!AppPrefs.isSnoopCameraEnabled() && LdpUtils.hasPermission()) {
                        privacyIssue++;
                    }
                }
            }
        }

        // Device Optimization
        int healthCheckNotualOptimize = AppPrefs.sharedPrefs.getInt("health_check_optimize", 0);
        boolean isOptimizeIgnored = ((healthCheckNotualOptimize & 2) != 0);
        if (!isOptimizeIgnored) {
            // Example: with 4 GiB total the first bound is about 819 MiB; 150 MiB available is
            // under both bounds and counts, while 300 MiB is under the first but not under 200
            // MiB, so it does not.
            long totalMem = MemoryUtils.getTotalMemory();
            long availMem = MemoryUtils.getAvailableMemory(this);

            float rate = 0.19999999F;
            // totalMem * rate is computed as a float, and 200 * 1024 * 1024 = 209,715,200 fits in
            // an int.
            if ((availMem < totalMem * rate) && (availMem < 200 * 1024 * 1024)) {
                privacyIssue++;
            }
        }

        // Protect Advance (Pay-less)
        boolean isProInstalled = LicenseUtils.isProInstalled(this);
        if (!isProInstalled) {
            // A missing expiry date falls back to the epoch, so the calendar is never set from
            // null.
            LicenseInfo info = new LicenseInfo(LicenseUtils.getLicenseInfo(this));
            Date date = info.expiry.getDate();
            Calendar c = Calendar.getInstance();

            c.setTime(date != null ? date : new Date(0));

            // Field 5 is Calendar.DATE in java.util.Calendar, so this moves the expiry 32 days
            // later.
            c.add(5, 32);

            String validTime = c.getTime().toString();

            NetworkJobManager.LicenseInformation license = new NetworkJobManager.LicenseInformation("", "F", validTime,
                    "N");
            boolean shouldShow = false;
            if (!TextUtils.isEmpty(license.bizType) && !LicenseUtils.isProInstalled(this)) {
                NetworkJobManager networkJobManager = NetworkJobManager.getInstance(this);
                // The days-left test runs only when the user is not logged in or auto-renew is
                // off.
                if (!networkJobManager.isLogin() || !networkJobManager.isAutoRenew()) {
                    NetworkJobManager.getInstance(this);
                    LicenseInfo expiryInfo = new LicenseInfo(LicenseUtils.getLicenseInfo(this));
                    Date expiryDate = expiryInfo.expiry.getDate();
                    Calendar calendar = Calendar.getInstance();

                    calendar.setTime(expiryDate != null ? expiryDate : new Date(0));

                    calendar.add(5, 32);

                    // days left until expiry, rounded up
                    long leftSeconds = calendar.getTime().getTime() / 1000L - new Date().getTime() / 1000L;
                    // Example: 90,000 seconds left gives 1 day plus a 3,600 remainder, so 2 days.
                    // After expiry, -90,000 gives -1 with remainder -3,600 under Java truncation,
                    // so 0 days; both are within the 10-day limit.
                    int leftDays = (int) (leftSeconds / 86400L);
                    if (leftSeconds % 86400L != 0L) {
                        leftDays++;
                    }
                    shouldShow = leftDays <= 10;
                }
            }

            if (shouldShow) {
                privacyIssue++;
            }
        } else {
            // When LicenseUtils.isProInstalled is true, this branch counts one privacy issue
            // without reading the license.
            privacyIssue++;
        }

        boolean checkScreenLock = true;
        // Below API 23 there is no KeyguardManager.isDeviceSecure, so the pattern setting is read
        // first and a password is probed through reflection.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            // Before Android 6.0 (API level 23)
            boolean hasLockPattern = Settings.System.getInt(getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED, 0) != 0;
            boolean hasUsePassword = false;
            if (!hasLockPattern) {
                // check password
                try {
                    // Any failure in this reflective lookup or call is swallowed and leaves
                    // hasUsePassword false, which counts as no screen lock.
                    Class<?> lockPatternUtilsCls = Class.forName("com.android.internal.widget.LockPatternUtils");
                    Object lockPatternUtils = lockPatternUtilsCls.getConstructor(Context.class).newInstance(getApplicationContext());
                    // Device require a password to unlock
                    hasUsePassword = (Boolean) lockPatternUtilsCls.getMethod("isSecure").invoke(lockPatternUtils);
                } catch (Exception e) {
                    // Do nothing
                }
            }
            checkScreenLock = hasLockPattern || hasUsePassword;
        } else {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // KeyguardManager.isDeviceSecure, from API 23, reports whether a PIN, pattern or
            // password protects the device.
            checkScreenLock = keyguardManager.isDeviceSecure();
        }

        // A missing screen lock counts one malware issue unless "health_check_lock_screen" carries
        // the ignore bit.
        if (!checkScreenLock) {
            int healthCheckNotualLockScreen = AppPrefs.sharedPrefs.getInt("health_check_lock_screen", 0);
            boolean isLockScreenIgnored = ((healthCheckNotualLockScreen & 2) != 0);
            if (!isLockScreenIgnored) {
                malwareIssue++;
            }
        }

        // Unknown Sources
        int installNonMarketApps = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        TmmsLogger2.debugMessage("Settings.Secure.INSTALL_NON_MARKET_APPS: " + installNonMarketApps);
        boolean unknownSrcEnabled = installNonMarketApps != 0;
        if (unknownSrcEnabled) {
            int healthCheckNotualUnknownSrc = AppPrefs.sharedPrefs.getInt("health_check_unknown_source", 0);
            boolean isUnknownSrcIgnored = ((healthCheckNotualUnknownSrc & 2) != 0);
            if (!isUnknownSrcIgnored) {
                malwareIssue++;
            }
        }

        // rooted device check
        if (DeviceUtils.isRooted()) {
            int healthCheckNotualRooted = AppPrefs.sharedPrefs.getInt("health_check_root", 0);
            boolean isRootedIgnored = ((healthCheckNotualRooted & 2) != 0);
            if (!isRootedIgnored) {
                malwareIssue++;
            }
        }

        // usb debugging
        int adbEnabled = Settings.Global.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        TmmsLogger2.debugMessage("Settings.Global.ADB_ENABLED: " + adbEnabled);
        boolean usbDebuggingEnabled = adbEnabled != 0;
        if (usbDebuggingEnabled) {
            int healthCheckNotualUsbDebugging = AppPrefs.sharedPrefs.getInt("health_check_usb_debugging", 0);
            boolean isUsbDebuggingIgnored = ((healthCheckNotualUsbDebugging & 2) != 0);
            if (!isUsbDebuggingIgnored) {
                malwareIssue++;
            }
        }

        issueCount += 10;

        //restore scanning result layout
        deviceScanIssues.setVisibility(View.GONE);
        deviceScanTitle.setText(getResources().getString(R.string.health_check_activity_security_scan_title));
        deviceScanTitle.setTextSize(14);
        deviceScanTitle.setTextColor(getResources().getColor(R.color.report_item_title));
        deviceScanIssuesNum.setTextSize(20);
        deviceScanIssuesNum.setText(""+privacyIssue);

        // The system row shows the malware total, and the security count is made visible at size
        // 40 before scanning begins.
        systemScanIssuesNum.setVisibility(View.VISIBLE);
        systemScanIssuesNum.setTextSize(20);
        systemScanIssuesNum.setText(""+malwareIssue);
        securityScanIssuesNum.setVisibility(View.VISIBLE);
        securityScanIssuesNum.setTextSize(40);
        // The scan starts only after both totals are on screen.
        startScan();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before any findViewById below; every view lookup depends on it.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.device_scan_main);

        AppUtils.applyWindowStyle(this);

        // Scan
        getSupportActionBar().setTitle(R.string.scanning_title);

        // Both objects hold this activity; they are built before the subscriptions that follow.
        callbackHandler = new ScanCallbackHandler(this, 0);
        progressListener = new ScanProgressListener(this);

        // Each event type gets its own ScanEventHandler, and both subscriptions are bound to job
        // so that onDestroy can cancel them together.
        CoroutineJobs.getEventBus().subscribe(job, ScanProgress.class, new ScanEventHandler(this, 0));
        CoroutineJobs.getEventBus().subscribe(job, ScanStatus.class, new ScanEventHandler(this, 1));

        // restore saved scan state
        if (savedInstanceState != null) {
            // Restores the counters and flags written by onSaveInstanceState; isRotate comes back
            // true for any saved state.
            isWaitingCancel = savedInstanceState.getBoolean("is_waiting_cancel");
            isRunning = savedInstanceState.getBoolean("is_running");
            isStopScan = savedInstanceState.getBoolean("is_stop_scan");
            riskNum = savedInstanceState.getInt("num_risk");
            malwareNum = savedInstanceState.getInt("malware_num");
            privacyNum = savedInstanceState.getInt("privacy_num");
            scannedFileNum = savedInstanceState.getInt("scanned_file_num");
            isRotate = savedInstanceState.getBoolean("is_rotate");
        } else {
            TmmsLogger2.debugTagged(TAG, "State not saved");
        }
        // Both cancel preferences are cleared every time the activity is created, before any scan
        // path runs.
        AppPrefs.sharedPrefs.putBoolean("security_scan_cancel", false);
        AppPrefs.sharedPrefs.putBoolean("health_check_cancel", false);
        // May be null; every comparison on source below guards with TextUtils.isEmpty first.
        source = getIntent().getStringExtra("is_source");

        //tip element init
        tipBar = (LinearLayout) findViewById(R.id.perm_tip_bar);
        // The preference defaults to true and is written false inside this branch, so the tip bar
        // appears only on the first visit.
        if (AppPrefs.sharedPrefs.getBoolean("health_check_first_tips", true)) {
            tipBar.setVisibility(View.VISIBLE);
            ImageView closeBtn = (ImageView) findViewById(R.id.tip_close);
            ImageView tipIcon = (ImageView) findViewById(R.id.img_arrow_up);
            TextView tipTextView = (TextView) findViewById(R.id.tv_expire_in_days);
            ImageView tipExclamationIcon = (ImageView) findViewById(R.id.img_exclamation);
            tipExclamationIcon.setImageDrawable(getResources().getDrawable(2131231462));
            findViewById(R.id.tv_desc).setVisibility(View.GONE);
            findViewById(R.id.img_arrow_down).setVisibility(View.GONE);
            tipTextView.setText(R.string.health_check_activity_device_scanned_tip);
            closeBtn.setOnClickListener(new ClickListenerWrapper(new ScanClickListener(this, 1)));
            try {
                // The listener is added only to a live observer; any exception is printed and the
                // tip is still marked as shown.
                ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
                if (observer != null && observer.isAlive()) {
                    observer.addOnGlobalLayoutListener(new GlobalLayoutListener(this,  tipIcon, observer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppPrefs.sharedPrefs.putBoolean("health_check_first_tips", false);
            ScanRunnable r = new ScanRunnable(this, 1);
            // Runs 30,000 ms later unless onDestroy clears handler first.
            handler.postDelayed(r, 30000);
        } else {
            tipBar.setVisibility(View.GONE);
        }

        // connect xml layout compont to java entity
        scanningProgress = (CircleProgress2) findViewById(R.id.scanning_progress);
        percentageText = (TextView) findViewById(R.id.tv_percentage);
        stopButton = (Button) findViewById(R.id.tv_stop);

        //new layout
        deviceScanResultLayout = (RelativeLayout) findViewById(R.id.rl_device_scan_result);
        deviceScanLine = (ImageView) findViewById(R.id.iv_device_scan_line);
        deviceScanTitle = (TextView) findViewById(R.id.tv_device_scan);
        deviceScanIssues = (TextView) findViewById(R.id.tv_device_scan_issues);
        deviceScanIssuesNum = (TextView) findViewById(R.id.tv_device_scan_issues_num);
        systemScanResultLayout = (RelativeLayout) findViewById(R.id.rl_system_scan_result);
        systemScanLine = (ImageView) findViewById(R.id.iv_system_scan_line);
        systemScanTitle = (TextView) findViewById(R.id.tv_system_scan);
        systemScanIssues = (TextView) findViewById(R.id.tv_system_scan_issues);
        systemScanIssuesNum = (TextView) findViewById(R.id.tv_system_scan_issues_num);
        securityScanTitle = (TextView) findViewById(R.id.tv_security_scan);
        securityScanIssues = (TextView) findViewById(R.id.tv_security_scan_issues);
        securityScanIssuesNum = (TextView) findViewById(R.id.tv_security_scan_issues_num);

        // scan wave animation and background
        scanningEffect = (ImageView) findViewById(R.id.iv_scanning_effect);
        scanningBackground = (ImageView) findViewById(R.id.iv_scanning_background);
        Animation operatingAnim = null;

        // add scanning animation
        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            getSupportActionBar().setTitle(R.string.premium_security_scanner);
            scanningEffect.setBackgroundResource(2131231109);
            findViewById(R.id.scanning_progress).setVisibility(View.GONE);
            scanningBackground.setBackgroundResource(2131231106);
            deviceScanResultLayout.setVisibility(View.GONE);
            deviceScanLine.setVisibility(View.GONE);
            systemScanResultLayout.setVisibility(View.GONE);
            systemScanLine.setVisibility(View.GONE);
            securityScanIssuesNum.setVisibility(View.VISIBLE);
            securityScanIssuesNum.setTextColor(getResources().getColor(R.color.health_check_poor));
            securityScanTitle.setTextSize(19);
            securityScanTitle.setText(String.format(getResources().getString(R.string.health_check_activity_check), getResources().getString(R.string.health_check_activity_virus_scan_title)));
            securityScanTitle.setTextColor(getResources().getColor(R.color.charcoal));
            securityScanIssuesNum.setTextSize(40);
            operatingAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.feature_card_scanning_rotate);
        } else {
            operatingAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.scanning_inside_anim);
        }

        scanningEffect.startAnimation(operatingAnim);

        // stop button
        stopButton.setOnClickListener(new ClickListenerWrapper(new ScanClickListener(this, 0)));

        // security_scan starts the scan directly, main_ui counts issues first, and any other
        // source, including a null one, takes the last branch.
        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            startScan();
        } else if (!TextUtils.isEmpty(source) && source.equals("main_ui")) {
            checkDeviceIssues();
        } else {
            if (!TextUtils.isEmpty(source) && source.equals("tmms_short_cut")) {
                FireBaseTracker.getInstance(getApplicationContext()).
                        trackTMMSShortCutClick("scan");
            }
            // start scan
            if (!isRotate) {
                ScanRunnable scanRunnable = new ScanRunnable(this, 0);
                Thread scanThread;
                // Replaces the shared static instance under the class lock; instance holds only a
                // weak reference, and the thread is started through the local variable.
                synchronized (ScanControlThread.class) {
                    ScanControlThread.instance = new WeakReference<>(new ScanControlThread(scanRunnable));
                    scanThread = (ScanControlThread) ScanControlThread.instance.get();
                }
                scanThread.start();
            } else {
                // A recreated instance recounts issues and then calls startScan, which refreshes
                // progress when ScanAgent is already scanning.
                checkDeviceIssues();
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialogBuilder builder;
        switch (id) {
            // Shown by startScan when its first check fails; the dialog can be cancelled.
            case 100:
                builder = new AlertDialogBuilder(this);
                builder.message = getResources().getString(ViewFinder.isCessp() ? R.string.license_expired4cessp : R.string.license_expired);
                builder.cancelable = true;
                builder.setPositiveButton(R.string.ok, new ScanDialogClickListener(this, 0));
                return builder.create();
            // Cannot be cancelled, so the user must pick one of the two buttons.
            case 200:
                builder = new AlertDialogBuilder(this);
                builder.title = getResources().getString(R.string.scanning_back_dialog);
                builder.cancelable = false;
                builder.setPositiveButton(R.string.scanning_back_dialog_yes, new ScanDialogClickListener(this, 1));
                builder.setNegativeButton(R.string.scanning_back_dialog_no, new ScanDialogClickListener(this, 2));
                return builder.create();
            default:
                break;
        }
        // Unknown ids return null.
        return null;
    }

    @Override
    public final void onDestroy() {
        TmmsLogger2.debugTagged(TAG, "onDestroy");
        super.onDestroy();
        LazyValue dispatcher = CoroutineDispatchers.defaultDispatcher;
        // Cancels the job used by both subscriptions, then drops any pending posts such as the
        // delayed tip runnable.
        CoroutineJobs.cancelJob(job);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while ScanAgent reports scanning finishes the activity at once; the key event is
        // passed to super in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ScanAgent.isScanning()) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        TmmsLogger2.debugTagged(TAG, "onPause");
        // The dialog reference is nulled in finally even if dismiss throws, so showWaitingDialog
        // can build a new one; isWaitingCancel is kept so onResume shows it again.
        if (waitingDialog != null) {
            try {
                waitingDialog.dismiss();
            } catch (Exception ex) {
            } finally {
                waitingDialog = null;
            }
        }

        if (ScanAgent.isScanning()) {
            // Only while scanning is the result marked as not shown.
            isResultShown = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        TmmsLogger2.debugTagged(TAG, "ScanningActivity: In onResume, isToStartScan = " + isToStartScan + ", IsWaitingCancel: " + isWaitingCancel);
        if (isWaitingCancel) {
            showWaitingDialog();
        }

        // Set true while the activity is visible; onStop sets it back to false.
        MitaRixCache.concernsUpdated = true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        TmmsLogger2.debugTagged(TAG, "onOptionsItemSelected" + item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MitaRixCache.concernsUpdated = false;
    }

    @Override
    public final void onRestart() {
        TmmsLogger2.debugTagged(TAG, "onRestart:" + showResultOnRestart);
        super.onRestart();
        // Opens the result screen that showScanResult deferred because the app was in the
        // background, then finishes this activity.
        if (showResultOnRestart) {
            boolean securityScan = !TextUtils.isEmpty(source) && source.equals("security_scan");
            // The target and the flags match showScanResult: ScanningResultActivity with CLEAR_TOP
            // for security_scan, MitaRixActivity with SINGLE_TOP otherwise; the static cancel and
            // error flags are attached for both targets.
            Intent i = new Intent(this, securityScan ? com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity.class : MitaRixActivity.class);
            i.putExtra("is_cancel", isCancelScan);
            i.putExtra("is_error_stopped", isErrorStopped);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(securityScan ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_waiting_cancel", isWaitingCancel);
        outState.putBoolean("is_running", isRunning);
        outState.putBoolean("is_stop_scan", isStopScan);
        outState.putBoolean("is_cancel_scan", isCancelScan);
        outState.putInt("num_risk", riskNum);
        outState.putInt("malware_num", malwareNum);
        outState.putInt("privacy_num", privacyNum);
        outState.putInt("scanned_file_num", scannedFileNum);
        // Always true, so onCreate treats every restored instance as rotated.
        outState.putBoolean("is_rotate", true);
        TmmsLogger2.debugTagged(TAG, "onSaveInstanceState, IsWaitingCancel: " + isWaitingCancel);
    }

    public final void handleScanStatus(int status) {
        switch (status) {
            // Shows the result first, then clears the wait and cancel flags. isStopScan set true
            // makes any later startScan on this instance return early; the activity finishes here
            // only if shouldFinish is set.
            case 8:
                // show last result
                showScanResult();
                TmmsLogger2.debugTagged(TAG, "show result Error stopped:" + isErrorStopped);
                isWaitingCancel = false;
                isScanCancelRequested = false;
                isStopScan = true;
                if (shouldFinish) {
                    finish();
                }
                break;
            case 9:
                // show last result
                TmmsLogger2.debugTagged(TAG, "show stop Error stopped:" + isErrorStopped);
                Toast.makeText(getApplicationContext(), R.string.privacy_error_stop,
                        Toast.LENGTH_LONG).show();
                // isErrorStopped is set before showScanResult, so the result intent carries true
                // in "is_error_stopped".
                isErrorStopped = true;
                isWaitingCancel = false;
                isScanCancelRequested = false;
                isStopScan = true;
                showScanResult();
                break;
            case 7:
                TmmsLogger2.debugTagged(TAG, "refreshProgressUI:" + malwareNum + "," + privacyNum + "," + riskNum + "," + scannedFileNum);
                // file progress
                if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
                    percentageText.setText(progress + "%");
                } else {
                    // Maps 0..100 onto 20..100: progress 0 gives 20, 50 gives 40 + 20 = 60, and
                    // 100 gives 80 + 20 = 100.
                    int rate = (int) (progress * 0.8f) + 20;
                    scanningProgress.setMainProgress(rate);
                    percentageText.setText(rate + "%");
                    TmmsLogger2.debugTagged(TAG, "rate:" + rate);
                }
                if (!securityScanIssues.isShown()) {
                    securityScanIssues.setVisibility(View.VISIBLE);
                }

                // Before the first file is counted, the line reads as initializing instead of
                // naming an item.
                if (scannedFileNum == 0) {
                    securityScanIssues.setText(R.string.scan_initializing);
                } else {
                    if (currentScanItem != null && currentScanItem.length() > 0) {
                        AppUtils.setScanningText(this,String.format(
                                    getResources().getString(R.string.health_check_activity_check),
                                    currentScanItem),securityScanIssues);
                    }
                }

                // A zero riskNum leaves the count text as it was; the first risk switches it to
                // orange.
                if (riskNum > 0) {
                    securityScanIssuesNum.setTextColor(getResources().getColor(R.color.scan_circle_color_orange));
                    securityScanIssuesNum.setText(riskNum + "");
                }

                isRunning = true;
                break;
            case -1:
                // Initial state: the circle is set to 20, the same value that progress 0 maps to,
                // so the first progress update causes no jump.
                securityScanIssues.setVisibility(View.VISIBLE);
                securityScanIssues.setText(R.string.scan_initializing);
                securityScanIssuesNum.setText("");
                scanningProgress.setMainProgress(20);
                TmmsLogger2.debugTagged(TAG, "init");
                break;
            default:
                break;
        }
    }

    public final void showWaitingDialog() {
        // At most one wait dialog exists at a time; onPause nulls the field so a later call can
        // build a new one.
        if (waitingDialog != null)
            return;

        // Set before showing, so the flag is saved across recreation and onResume shows the dialog
        // again.
        isWaitingCancel = true;
        waitingDialog = new ProgressDialog(this);
        waitingDialog.setMessage(getResources().getString(R.string.wait));
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        waitingDialog.setOnKeyListener(new DialogKeyListener(5));
        try {
            // An exception from show is ignored and waitingDialog stays set, so no second dialog
            // is built until onPause clears it.
            waitingDialog.show();
        } catch (Exception e) {
        }
    }

    public final void showScanResult() {
        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            // Both branches dismiss any wait dialog and null its field before leaving this screen.
            if (waitingDialog != null) {
                try {
                    waitingDialog.dismiss();
                } catch (Exception ex) {
                } finally {
                    waitingDialog = null;
                }
            }

            isResultShown = true;
            scanningEffect.clearAnimation();
            Animation alpha = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.scanning_alpha);
            scanningEffect.setAnimation(alpha);
            // In the foreground the result opens now and this activity finishes; otherwise
            // showResultOnRestart defers the launch to onRestart.
            if (ForegroundTracker.instance.isForeground) {
                Intent intent = new Intent(DeviceScanActivity.this,
                        com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity.class);
                TmmsLogger2.debugTagged(TAG, "cancelScan:" + isCancelScan);
                intent.putExtra("is_cancel", isCancelScan);
                intent.putExtra("is_error_stopped", isErrorStopped);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                showResultOnRestart = true;
            }
        } else {
            if (waitingDialog != null) {
                try {
                    waitingDialog.dismiss();
                } catch (Exception ex) {
                } finally {
                    waitingDialog = null;
                }
            }

            isResultShown = true;
            // The non-security path stores issueCount for the result screen and fades
            // scanningProgress, whereas the security path fades scanningEffect.
            AppPrefs.sharedPrefs.putInt("health_check_issues", issueCount);
            scanningEffect.clearAnimation();
            Animation alpha = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.scanning_alpha);
            scanningProgress.setAnimation(alpha);
            if (ForegroundTracker.instance.isForeground) {
                Intent resultIntent = new Intent(DeviceScanActivity.this, MitaRixActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(resultIntent);
                finish();
            } else {
                showResultOnRestart = true;
            }
        }
    }

    /**
     * Start scanning
     * <p>Step 1: If license expired, Return</p>
     * <p>Step 2: If click stop, Return</p>
     * <p>Step 3: If click cancel, Return</p>
     * <p>Step 4: If SCAN agent not running, Start</p>
     * <p>Else: Refresh progress</p>
     * <p>Step 5: If SCAN agent not running, update status</p>
     */
    public final void startScan() {
        // If license expired, Return
        if (!RuntimeHelpers.B(getApplicationContext(), 1)) {
            // This early return happens before any flag is reset, so the running state is left as
            // it was.
            TmmsLogger2.debugTagged(TAG, "License expired!");
            showDialog(100);
            return;
        }

        // If click stop, Return
        if (isStopScan) {
            // isStopScan is set by statuses 8 and 9 and restored from saved state, so once set,
            // this instance never starts another scan.
            return;
        }

        // If click cancel, Return
        if (isScanCancelRequested) { // click cancel
            TmmsLogger2.errorTagged(TAG, "Scan is canceled");
            // The cancel flag stays set, so every later call also returns here; status 2 is sent
            // only when ScanAgent has already stopped.
            if (!ScanAgent.isScanning()) {
                TmmsLogger2.errorTagged(TAG, "ScanAgent is already stopped.");
                ScanStateManager.Companion.getInstance().updateStatus(2);
            }
            return;
        }

        // Resets the per-run flags so that stale cancel or error state from an earlier run, which
        // may still sit in the static fields, does not reach the result screen.
        isResultShown = false;
        isScanCancelRequested = false;
        isCancelScan = false;
        isErrorStopped = false;
        if (isToStartScan) {
            TmmsLogger2.debugTagged(TAG, "DeviceScanActivity: In onStart, is to start scan");
            // isToStartScan is consumed once and only affects which log line is written.
            isToStartScan = false;
        } else {
            TmmsLogger2.debugTagged(TAG, "DeviceScanActivity: In onStart, from notification");
        }

        // If SCAN agent not running, Start
        if (!ScanAgent.isScanning()) {
            TmmsLogger2.debugTagged(TAG, "scan init delete all");
            TmmsLogger2.debugTagged(TAG, "start scan");
            MitaRixCache.setConcernsCountUpdated(true);
            // Leaves notifyType at 1 if it is already 1; any other value becomes 2.
            if (ZendeRen.notifyType != 1) {
                ZendeRen.notifyType = 2;
            }
            // 仅本地扫描日志标识
            TmmsLogger2.tagPrefix = "manual";
            ScanAgent.startScan();
        } else {
            TmmsLogger2.debugTagged(TAG, "scanAgentInterface.isRunning, refresh progress");
            // 刷新扫描进度
            ScanStateManager.Companion.getInstance().refreshProgress();
        }
        // Checks again after starting or refreshing, and sends status 2 whenever ScanAgent still
        // reports that no scan is running.
        if (!ScanAgent.isScanning()) {
            ScanStateManager.Companion.getInstance().updateStatus(2);
        }
    }
}
