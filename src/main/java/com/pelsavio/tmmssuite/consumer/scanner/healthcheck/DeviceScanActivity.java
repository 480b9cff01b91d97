/*
 * Runs a phone health check, then a malware and privacy scan, and then opens a result screen. The
 * intent extra "is_source" picks the route. "security_scan" starts only the threat scan, "main_ui"
 * or a recreated instance counts every check at once, and anything else runs checkDevice and
 * checkSystem step by step on a worker. That worker reports to uiHandler with codes 2, 3 and 4,
 * and code 4 from the system group calls startThreatScan. ScanAgent answers through the
 * ScanCallback methods, which post codes -1, 7, 8 and 9 to eventHandler, and the static agent and
 * stop flags outlive any one instance.
 */
package com.pelsavio.tmmssuite.consumer.scanner.healthcheck;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.optimizer.memory.MemoryInfo;
import com.pelsavio.tmmssuite.admin.DeviceAdminHelper;
import com.pelsavio.tmmssuite.antimalware.config.AntimalwareSettings;
import com.pelsavio.tmmssuite.antimalware.scan.ScanAgent;
import com.pelsavio.tmmssuite.antimalware.scan.ScanCallback;
import com.pelsavio.tmmssuite.antimalware.scan.ScanCallback.ScanStatus;
import com.pelsavio.tmmssuite.applock.AppLockHelper;
import com.pelsavio.tmmssuite.consumer.ConsumerUtils;
import com.pelsavio.tmmssuite.consumer.antitheft.status.AntiTheftStatus;
import com.pelsavio.tmmssuite.consumer.main.ui.TmmsSuiteComMainEntry;
import com.pelsavio.tmmssuite.consumer.main.ui.helper.MainUiHelper;
import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.consumer.util.AppVisibility;
import com.pelsavio.tmmssuite.feature.FeatureManager;
import com.pelsavio.tmmssuite.license.LicenseManager;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.DeviceUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;
import com.pelsavio.tmmssuite.util.ScanDataUtils;
import com.pelsavio.tmmssuite.wtp.status.WtpStatus;
import com.pelsavio.uicomponent.CommonDialog.DialogBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets scan callbacks only while registered with a ScanAgent. startThreatScan and the license
 * dialog register it; a result, back, home, dialog 200 and onDestroy unregister it.
 */
public class DeviceScanActivity extends TrackedMenuActivity implements ScanCallback {

    /**
     * Set from outside this class. startThreatScan only logs which way it was started and then
     * clears it back to false.
     */
    public static boolean toStartScan = false;
    /**
     * Set once a stop has been sent to the agent. Because it is static, the next instance's
     * startThreatScan sees it and re-attaches to the shared agent instead of starting another
     * scan. Codes 8 and 9 clear it.
     */
    public static boolean scanCanceled = false;
    /**
     * Passed to the result screens as "is_cancel". User stops set it, and startThreatScan clears
     * it when a fresh scan begins.
     */
    private static boolean cancelScan = false;
    private static boolean errorStopped = false;
    /**
     * Reset to 0xFFFF in initViews and set to 3 in security_scan mode. It reaches ScanAgent.obtain
     * only when no agent is held yet.
     */
    private static int scanType = 0xFFFF;

    /**
     * Shared by all instances. It is nulled after a result, by the license dialog and in
     * onDestroy, so the code that uses it fetches it again with ScanAgent.getInstance first.
     */
    private static ScanAgent scanAgent = null;

    private static final String logTag = LogTagUtil.getTag(DeviceScanActivity.class);

    /**
     * Only ever clears the stored granted flag. It writes false if camera, external storage write
     * or device admin is missing, and otherwise leaves the stored value as it was.
     */
    public static void checkPermissionState(Context context) {
        boolean hasCameraPermission = DeviceUtils.hasPermission(context, "android.permission.CAMERA");
        boolean hasStoragePermission = DeviceUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");

        if (!hasCameraPermission || !hasStoragePermission || !DeviceAdminHelper.isActive(context)) {
            HealthCheckPrefs.setPermissionGranted(false);
        }
    }

    /**
     * The ternary reduces to WtpStatus.isEnabled() && hasProtectionPermission(), so the result is
     * true only when both hold.
     */
    private static boolean isWebProtectionOn() {
        return !WtpStatus.isEnabled() || !DeviceUtils.hasProtectionPermission() ? false : true;
    }

    /**
     * True only when app lock is enabled, its permission is held or the model always allows it,
     * and the basic permission is held. Any failing part gives false.
     */
    private static boolean isAppLockProtected(Context context) {
        return !AppLockHelper.isEnabled() || !(DeviceUtils.hasAppLockPermission(context) || DeviceModelUtils.isAppLockAlwaysAllowed()) || !DeviceUtils.hasBasicPermission(context) ? false : true;
    }

    /**
     * True only when anti-theft is enabled in prefs and both the anti-theft and basic permissions
     * are held.
     */
    private static boolean isAntiTheftProtected(Context context) {
        return !HealthCheckPrefs.isAntiTheftEnabled() || !DeviceUtils.hasAntiTheftPermission(context) || !DeviceUtils.hasBasicPermission(context) ? false : true;
    }

    /**
     * Holds the "is_source" extra read in onCreate. Each mode test compares it with
     * "security_scan", so null or empty falls into the health-check modes.
     */
    private String source;

    private TextView deviceScanTitle,
            deviceScanIssues,
            deviceScanIssuesNum,
            systemScanTitle,
            systemScanIssues,
            systemScanIssuesNum,
            securityScanTitle,
            securityScanIssues,
            securityScanIssuesNum,
            percentageText;
    private CircleProgress progressCircle;
    private RelativeLayout deviceScanLayout,
            systemScanLayout,
            securityScanLayout;
    private ImageView deviceScanLine,
            systemScanLine,
            scanningEffect,
            scanBackground;
    private Animation scanAnimation;
    private Button stopButton;
    /**
     * Set true by every progress event and kept in the saved state.
     */
    public boolean isRunning = false;
    /**
     * Decides what the stop button does: true finishes the activity, false asks the agent to stop.
     */
    public boolean resultShown = false;
    /**
     * Set by the "no" choice of dialog 200, so that the finished-scan event also finishes this
     * activity. stopScan clears it.
     */
    public boolean shouldFinish = false;
    /**
     * Receives the codes posted by the scan callbacks. The weak reference lets the activity be
     * collected while messages are still queued, and those messages are then dropped.
     */
    private final EventHandler eventHandler = new EventHandler(this);
    private static class EventHandler extends Handler {
        private WeakReference<DeviceScanActivity> activityRef;
        public EventHandler(DeviceScanActivity activity) {
            this.activityRef = new WeakReference<DeviceScanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceScanActivity activity = activityRef.get();
            if(activity != null) {
                activity.handleEventMessage(msg);
            }
        }
    }
    /**
     * Built in initViews with no Looper argument, so it delivers on the thread running onCreate.
     * The health-check worker posts here instead of touching views itself.
     */
    private UiHandler uiHandler;
    private static class UiHandler extends Handler {
        private WeakReference<DeviceScanActivity> activityRef;
        public UiHandler(DeviceScanActivity activity) {
            this.activityRef = new WeakReference<DeviceScanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceScanActivity activity = activityRef.get();
            if(activity != null) {
                activity.handleUiMessage(msg);
            }
        }
    }

    private List<String> pendingItems = new ArrayList<String>();
    /**
     * The percent shown during the step-by-step check, raised by 2 for each code-2 message. The
     * six messages from checkDevice plus three or four from checkSystem end it at 18 or 20, where
     * the scan's own 20-to-100 mapping takes over.
     */
    private int progressValue = 0;
    /**
     * The raw scan percent last reported by onScanProgress; refreshProgressUI maps it for display.
     */
    private int progress = 0;
    private String currentItem = null, currentPath = null, currentName = null;
    private int scannedFileNum = 0, malwareNum = 0, privacyNum = 0, numRisk = 0;
    /**
     * isWaitingCancel is saved so onResume can show the wait dialog again. isStopScan makes
     * startThreatScan do nothing. isRotate comes back true after any recreation. resultPending
     * asks onRestart to open the result screen.
     */
    private boolean isWaitingCancel = false, isStopScan = false, isRotate = false, resultPending = false;
    private LinearLayout permTipBar = null;
    /**
     * isDeviceChecking and isSystemChecking send code 2 and 3 messages to the device or system
     * row. Each is set by its check method and cleared on the UI side when that group's code 4
     * arrives.
     */
    private boolean isDeviceChecking = false, isSystemChecking = false, scanStarted = false;
    /**
     * Used only to hide the scanned tip after 30 seconds. onDestroy removes the runnable if it is
     * still pending.
     */
    private IdleHandler idleHandler = new IdleHandler(this);
    /**
     * Bits 1, 2 and 4 are ORed in by the checks and by refreshProgressUI. Setting a bit again
     * leaves it unchanged.
     */
    private int riskFlags = 0;
    /**
     * Sum of the counted health-check issues. showDeviceScanResult adds the scan's risk count to
     * it before logging.
     */
    private int totalRisk = 0;
    /**
     * The number of checks run, saved by the result paths. checkDevice adds 6, checkSystem adds 3
     * or 4, and checkAllAndStartScan adds 10.
     */
    private int checkCount = 0;

    private ProgressDialog waitDialog = null;
    private FireBaseTracker tracker;

    private static String scanSource = null;

    private static class IdleHandler extends Handler {
        private final WeakReference<DeviceScanActivity> activityRef;

        public IdleHandler(DeviceScanActivity activity) {
            activityRef = new WeakReference<DeviceScanActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // only used to post delayed tasks
        }
    }

    // UI messages: 2 = issue count, 3 = current check item, 4 = check group finished
    private void checkDevice() {
        // Runs on the health-check worker. Each step counts its finding and reports the running
        // total with code 2, then names the next check with code 3 and sleeps 50 ms so the label
        // stays visible. For example, with real-time scan off, an expired license, all permissions
        // held and no memory issue, the counts sent are 1, 1, 1, 1, 1, 2.
        isDeviceChecking = true;
        int num = 0;
        if (!AntimalwareSettings.isRealTimeScanEnabled()) {
            num++;
            totalRisk++;
            riskFlags |= 4;
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_permission)).sendToTarget();
        DeviceModelUtils.sleep(50);
        if (!DeviceUtils.hasAllPermissions(this)) {
            num++;
            totalRisk++;
            riskFlags |= 2;
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_pc)).sendToTarget();
        DeviceModelUtils.sleep(50);

        checkPermissionState(this);
        // Skipped when bit 2 of the stored app-lock flags is set or the license is expired. It
        // counts only if neither app lock nor web protection is on, so either one being on clears
        // this issue.
        if (0 == (HealthCheckPrefs.getAppLockCheckFlags() & 2) && !LicenseManager.isExpired(this)
                && !isAppLockProtected(this) && !isWebProtectionOn()) {
            num++;
            totalRisk++;
            riskFlags |= 1;
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.antitheft_title)).sendToTarget();
        DeviceModelUtils.sleep(50);

        // Counted only when anti-theft is unprotected, not dismissed and available. It shares bit
        // 1 with the app-lock and memory checks.
        if (0 == (HealthCheckPrefs.getAntiTheftCheckFlags() & 2) && !LicenseManager.isExpired(this)
                && !isAntiTheftProtected(this) && !HealthCheckPrefs.isAntiTheftDismissed() && AntiTheftStatus.isAvailable()) {
            num++;
            totalRisk++;
            riskFlags |= 1;
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_system_tuner)).sendToTarget();
        DeviceModelUtils.sleep(50);
        if (0 == (HealthCheckPrefs.getMemoryCheckFlags() & 2) && MemoryInfo.needsOptimization(this)) {
            num++;
            totalRisk++;
            riskFlags |= 1;
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_license)).sendToTarget();
        DeviceModelUtils.sleep(50);
        // An expired license counts here once, while the same expiry made the app-lock and
        // anti-theft checks above skip.
        if (LicenseManager.isExpired(this) || MainUiHelper.hasLicenseIssue(this)) {
            num++;
            totalRisk++;
            riskFlags |= 4;
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        DeviceModelUtils.sleep(50);
        // Sent last so the device row changes only after its final count is shown. checkSystem's
        // messages queue behind it, so isDeviceChecking is already false when they are handled.
        uiHandler.obtainMessage(4).sendToTarget();
    }

    private void checkSystem() {
        // Runs right after checkDevice on the same worker. A finding counts only when bit 2 of its
        // stored check flags is clear. The unknown-sources step, with its code 2 and 3 messages,
        // runs only on SDK 25 and below, so this group sends three or four counts.
        isSystemChecking = true;
        int num = 0;
        // check OS version
        if (!DeviceModelUtils.isOsVersionSafe(this)) {
            if ((HealthCheckPrefs.getOsCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }
        checkCount++;

        if (Build.VERSION.SDK_INT <= 25) {
            uiHandler.obtainMessage(2, num).sendToTarget();
            uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_unknown_source)).sendToTarget();
            DeviceModelUtils.sleep(50);
            if (DeviceModelUtils.isUnknownSourcesEnabled(this)) {
                if ((HealthCheckPrefs.getUnknownSourceCheckFlags() & 2) == 0) {
                    num++;
                    totalRisk++;
                    riskFlags |= 2;
                }
            }
            checkCount++;
        }

        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_root)).sendToTarget();
        DeviceModelUtils.sleep(50);
        if (DeviceModelUtils.isRooted()) {
            if ((HealthCheckPrefs.getRootCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }
        checkCount++;
        uiHandler.obtainMessage(2, num).sendToTarget();
        uiHandler.obtainMessage(3, getResources().getString(R.string.health_check_activity_check_usb_debugging)).sendToTarget();
        DeviceModelUtils.sleep(50);
        if (DeviceModelUtils.isUsbDebuggingEnabled(this)) {
            if ((HealthCheckPrefs.getUsbDebuggingCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }
        checkCount++;

        // Not counted as an issue; it only records the encryption state as a tracker property.
        if (!DeviceModelUtils.isDataEncrypted(this)) tracker.setProperty("data_encrypt", "false");
        else tracker.setProperty("data_encrypt", "true");

        Logger.info(logTag, "num:" + num);
        uiHandler.obtainMessage(2, num).sendToTarget();
        DeviceModelUtils.sleep(50);
        uiHandler.obtainMessage(4).sendToTarget();
    }

    private void checkAllAndStartScan()
    {
        // Runs the same checks as checkDevice and checkSystem all at once, with no messages or
        // pauses. issue_num holds the device group and num the system group. Unlike checkSystem,
        // the unknown-sources check runs here on every SDK level. For example, real-time scan off
        // plus a rooted device gives issue_num 1, num 1 and totalRisk 2.
        int issue_num = 0;
        if (!AntimalwareSettings.isRealTimeScanEnabled()) {
            issue_num++;
            totalRisk++;
            riskFlags |= 4;
        }
        if (!DeviceUtils.hasAllPermissions(this)) {
            issue_num++;
            totalRisk++;
            riskFlags |= 2;
        }
        checkPermissionState(this);
        if (0 == (HealthCheckPrefs.getAppLockCheckFlags() & 2) && !LicenseManager.isExpired(this)
                && !isAppLockProtected(this) && !isWebProtectionOn()) {
            issue_num++;
            totalRisk++;
            riskFlags |= 1;
        }
        if (0 == (HealthCheckPrefs.getAntiTheftCheckFlags() & 2) && !LicenseManager.isExpired(this)
                && !isAntiTheftProtected(this) && !HealthCheckPrefs.isAntiTheftDismissed() && AntiTheftStatus.isAvailable()) {
            issue_num ++;
            totalRisk ++;
            riskFlags |= 1;
        }
        if (0 == (HealthCheckPrefs.getMemoryCheckFlags() & 2) &&  MemoryInfo.needsOptimization(this)) {
            issue_num++;
            totalRisk++;
            riskFlags |= 1;
        }
        if (LicenseManager.isExpired(this) || MainUiHelper.hasLicenseIssue(this)) {
            issue_num++;
            totalRisk++;
            riskFlags |= 4;
        }
        int num = 0;
        if (!DeviceModelUtils.isOsVersionSafe(this)) {
            if ((HealthCheckPrefs.getOsCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }
        if (DeviceModelUtils.isUnknownSourcesEnabled(this)) {
            if ((HealthCheckPrefs.getUnknownSourceCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }
        if (DeviceModelUtils.isRooted()) {
            if ((HealthCheckPrefs.getRootCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }
        if (DeviceModelUtils.isUsbDebuggingEnabled(this)) {
            if ((HealthCheckPrefs.getUsbDebuggingCheckFlags() & 2) == 0) {
                num++;
                totalRisk++;
                riskFlags |= 2;
            }
        }

        // Adds a fixed 10 rather than one for each check run.
        checkCount += 10;


        // Puts the rows in the state handleUiMessage leaves once both groups finish, with the
        // final counts filled in, before the scan starts.
        deviceScanIssues.setVisibility(View.GONE);
        deviceScanTitle.setText(getResources().getString(R.string.health_check_activity_security_scan_title));
        deviceScanTitle.setTextSize(14.0f);
        deviceScanTitle.setTextColor(getResources().getColor(R.color.report_item_title));
        deviceScanIssuesNum.setTextSize(20.0f);
        deviceScanIssuesNum.setText(issue_num+"");
        systemScanIssuesNum.setVisibility(View.VISIBLE);
        systemScanIssuesNum.setTextSize(20.0f);
        systemScanIssuesNum.setText(num+"");
        securityScanIssuesNum.setVisibility(View.VISIBLE);
        securityScanIssuesNum.setTextSize(40.0f);
        startThreatScan();
    }

    private void startThreatScan() {
        // When the threat-scan feature is unavailable, dialog 100 is shown and nothing starts.
        if (!FeatureManager.isAvailable(getApplicationContext(), FeatureManager.FeatureType.THREAT_SCAN)) {
            Logger.info(logTag, "License expired!");
            showDialog(100);
            return;
        }
        // Once isStopScan is set, by a stop or by a result, this method does nothing.
        if (!isStopScan) {   // start scanning
            // A stop is still pending from an earlier instance, so this attaches to the shared
            // agent instead of starting a new scan. If the agent has already stopped, asking it to
            // report FINISHED brings code 8 here and shows the result.
            if (scanCanceled) {
                Logger.debug(logTag, "Scan is canceled");
                if (scanAgent == null) {
                    scanAgent = ScanAgent.getInstance();
                }

                if (scanAgent != null) {
                    scanAgent.register(this);
                    if (!scanAgent.isRunning()) {
                        Logger.debug(logTag, "ScanAgent is already stopped.");
                        scanAgent.refreshUI(ScanStatus.FINISHED);
                    }
                }
                return;
            }

            // scanType is used only when no agent is held; an agent already held is kept as it is.
            if (scanAgent == null) {
                scanAgent = ScanAgent.obtain(scanType);
            }

            // Clears the result and stop state that an earlier scan left in the statics.
            resultShown = false;
            scanCanceled = false;
            cancelScan = false;
            errorStopped = false;

            if (toStartScan) {
                Logger.info(logTag, "DeviceScanActivity: In onStart, is to start scan");
                toStartScan = false;
            } else {
                Logger.info(logTag, "DeviceScanActivity: In onStart, from notification");
            }

            // With an expired license, the stored scan data is reset before scanning.
            if (LicenseManager.isExpired(getApplicationContext())) {
                ScanDataUtils.reset(getApplicationContext());
            }

            // Registering comes before startScan or refreshProgress so their callbacks reach this
            // instance.
            scanAgent.register(this);

            // A running agent is not started again; refreshProgress is called on it instead.
            if (!scanAgent.isRunning()) {
                Logger.info(logTag, "scan init delete all");
                // Just initialized.
                Logger.info(logTag, "start scan");
                scanAgent.startScan();
            } else {
                Logger.info(logTag, "scanAgent.isRunning, refresh progress");
                scanAgent.refreshProgress();
            }
            scanStarted = true;
            // An agent that has already finished is asked to report FINISHED again, so that the
            // result screen opens.
            if (scanAgent.isFinished()) {
                Logger.info(logTag, "scanAgent.isFinished, scanAgent.refreshUI(ScanStatus.FINISHED)");
                scanAgent.refreshUI(ScanStatus.FINISHED);
            }

            if (!scanAgent.isThreatScanEnabled()) {
                Logger.info(logTag, "don't do threat scan");
            } else {
                Logger.info(logTag, "do threat scan");
            }

            if (!scanAgent.isPrivacyScanEnabled()) {
                Logger.info(logTag, "don't do privacy scan");
            } else {
                Logger.info(logTag, "do privacy scan");
            }
        }
    }

    private void startHealthCheck() {
        // Runs checkDevice and then checkSystem in one Runnable, which is handed to
        // HealthCheckRunner.newThread and started at once. Their view updates go through
        // uiHandler.
        HealthCheckRunner.newThread(new Runnable() {
            @Override
            public void run() {
                checkDevice();
                checkSystem();
            }
        }).start();
    }

    private void initViews() {
        // Must run after setContentView and after source is read, because it looks up views and
        // picks the mode from source.
        scanType = 0xFFFF;
        uiHandler = new UiHandler(this);
        permTipBar = (LinearLayout) findViewById(R.id.perm_tip_bar);
        // The tip appears once for each pending flag. The flag is cleared right away, and the bar
        // hides after 30000 ms unless it is closed sooner.
        if (HealthCheckPrefs.isScannedTipPending()) {
            showScannedTip();
            HealthCheckPrefs.setScannedTipPending(false);
            idleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    permTipBar.setVisibility(View.GONE);
                }
            }, 30000);
        } else {
            permTipBar.setVisibility(View.GONE);
        }

        progressCircle = (CircleProgress) findViewById(R.id.scanning_progress);
        percentageText = (TextView) findViewById(R.id.tv_percentage);
        stopButton = (Button) findViewById(R.id.tv_stop);
        deviceScanLayout = (RelativeLayout) findViewById(R.id.rl_device_scan_result);
        deviceScanLine = (ImageView) findViewById(R.id.iv_device_scan_line);
        deviceScanTitle = (TextView) findViewById(R.id.tv_device_scan);
        deviceScanIssues = (TextView) findViewById(R.id.tv_device_scan_issues);
        deviceScanIssuesNum = (TextView) findViewById(R.id.tv_device_scan_issues_num);
        systemScanLayout = (RelativeLayout) findViewById(R.id.rl_system_scan_result);
        systemScanLine = (ImageView) findViewById(R.id.iv_system_scan_line);
        systemScanTitle = (TextView) findViewById(R.id.tv_system_scan);
        systemScanIssues = (TextView) findViewById(R.id.tv_system_scan_issues);
        systemScanIssuesNum = (TextView) findViewById(R.id.tv_system_scan_issues_num);
        securityScanLayout = (RelativeLayout) findViewById(R.id.rl_security_scan_result);
        securityScanTitle = (TextView) findViewById(R.id.tv_security_scan);
        securityScanIssues = (TextView) findViewById(R.id.tv_security_scan_issues);
        securityScanIssuesNum = (TextView) findViewById(R.id.tv_security_scan_issues_num);
        scanningEffect = (ImageView) findViewById(R.id.iv_scanning_effect);
        scanBackground = (ImageView) findViewById(R.id.iv_scanning_background);

        // security_scan mode hides the device and system rows and the progress circle, leaving the
        // percent text and the virus-scan row.
        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            getSupportActionBar().setTitle(R.string.premium_security_scanner);
            scanType = 3;
            scanningEffect.setBackgroundResource(R.drawable.btn_ss_scan_blue_ring);
            findViewById(R.id.scanning_progress).setVisibility(View.GONE);
            scanBackground.setBackgroundResource(R.drawable.btn_ss_scan_blue_bg);
            deviceScanLayout.setVisibility(View.GONE);
            deviceScanLine.setVisibility(View.GONE);
            systemScanLayout.setVisibility(View.GONE);
            systemScanLine.setVisibility(View.GONE);
            securityScanIssuesNum.setVisibility(View.VISIBLE);
            securityScanIssuesNum.setTextColor(getResources().getColor(R.color.health_check_poor));
            securityScanTitle.setTextSize(19.0f);
            String title = String.format(getResources().getString(R.string.health_check_activity_check), getResources().getString(R.string.health_check_activity_virus_scan_title));
            securityScanTitle.setText(title);
            securityScanTitle.setTextColor(getResources().getColor(R.color.charcoal));
            securityScanIssuesNum.setTextSize(40.0f);

            scanAnimation = AnimationUtils.loadAnimation(DeviceScanActivity.this, R.anim.feature_card_scanning_rotate);
        } else {
            scanAnimation = AnimationUtils.loadAnimation(DeviceScanActivity.this,
                    R.anim.scanning_inside_anim);
        }

        scanningEffect.startAnimation(scanAnimation);

        // resultShown picks the action: after a result the button finishes the activity. Before a
        // result, a stop is sent only if an agent exists and reports canStop.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultShown) {
                    finish();
                } else {
                    if (null != scanAgent && scanAgent.canStop()) {
                        stopScan();
                    }
                }
            }
        });
        Logger.info(logTag, "init: scanType is " + scanType);
    }

    private void showScannedTip() {
        // Reuses the permission tip bar for the device-scanned message, hiding its description and
        // down arrow.
        permTipBar.setVisibility(View.VISIBLE);
        ImageView close = (ImageView) findViewById(R.id.tip_close);
        final ImageView arrowUp = (ImageView) findViewById(R.id.img_arrow_up);
        TextView expireIn = (TextView) findViewById(R.id.tv_expire_in_days);
        ImageView infoIcon = (ImageView) findViewById(R.id.img_exclamation);
        Drawable infoDrawable = getResources().getDrawable(R.drawable.ico_tip_info);
        infoIcon.setImageDrawable(infoDrawable);

        View bad_smily = findViewById(R.id.tv_desc);
        bad_smily.setVisibility(View.GONE);
        View arrow_down = findViewById(R.id.img_arrow_down);
        arrow_down.setVisibility(View.GONE);
        expireIn.setText(R.string.health_check_activity_device_scanned_tip);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permTipBar.setVisibility(View.GONE);
            }
        });

        try {
            // The arrow is placed once the window has laid out. The listener removes itself on its
            // first call, so the position is set only once. Errors here are printed and the tip
            // still shows.
            final ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
            if (observer != null && observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int margin = 48;    // dp
                        int x = DeviceModelUtils.dpToPx(DeviceScanActivity.this, margin);

                        if (arrowUp != null) {
                            arrowUp.setX(x);     // pixel
                        }
                        if (observer.isAlive()) {
                            observer.removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshProgressUI() {
        // Handles each code 7. In the health-check modes, the scan's percent is fitted into 20 to
        // 100 after the checks. Progress 50 gives (int)(0.8 × 50) + 20 = 60, progress 0 gives 20
        // and progress 100 gives 100. Security-scan mode shows the raw percent.
        Logger.info(logTag, "refreshProgressUI:" + malwareNum + "," + privacyNum + "," + numRisk + "," + scannedFileNum);
        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            percentageText.setText(progress+"%");
        } else {
            int rate = (int)(0.8f * progress) + 20;
            progressCircle.setMainProgress(rate);
            percentageText.setText(rate+"%");
            Logger.info(logTag, "rate:" + rate);
        }

        if (!securityScanIssues.isShown()) {
            securityScanIssues.setVisibility(View.VISIBLE);
        }

        // Until the agent reports a scanned file, the label reads as initializing. After that it
        // names the current item when there is one.
        if (scannedFileNum == 0) {
            securityScanIssues.setText(R.string.scan_initializing);
        } else {
            if (currentItem != null && currentItem.length() > 0) {
                DeviceModelUtils.showText(this, String.format(getResources().getString(R.string.health_check_activity_check), currentItem), securityScanIssues);
            }
        }

        // A risk count above zero sets bit 4 and shows the count in orange. Zero leaves the
        // earlier text in place.
        if (numRisk > 0) {
            riskFlags |= 4;
            securityScanIssuesNum.setTextColor(getResources().getColor(R.color.scan_circle_color_orange));
            securityScanIssuesNum.setText("" + numRisk);
        }
    }

    private void showResult() {
        // Picks the result screen by mode. Both paths dismiss the wait dialog and set resultShown.
        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            showSecurityScanResult();
        } else {
            showDeviceScanResult();
        }
    }

    /**
     * The result screen opens only while the app is in the foreground. Otherwise resultPending is
     * set and onRestart opens the result screen for the current mode.
     */
    private void showSecurityScanResult() {
        dismissWaitDialog();
        resultShown = true;

        scanningEffect.clearAnimation();
        Animation alphaAnimation = AnimationUtils.loadAnimation(DeviceScanActivity.this, R.anim.scanning_alpha);
        scanningEffect.setAnimation(alphaAnimation);

        if(AppVisibility.getInstance().isForeground()) {
            Intent intent = new Intent(DeviceScanActivity.this, ScanningResultActivity.class);
            Logger.info(logTag, "cancelScan:" + cancelScan);
            intent.putExtra("is_cancel", cancelScan);
            intent.putExtra("is_error_stopped", errorStopped);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            resultPending = true;
        }
    }

    private void showDeviceScanResult() {
        // Saves checkCount and the scan's numRisk for the result screen, and adds numRisk to
        // totalRisk for logging. Like the security path, it opens the screen only in the
        // foreground and otherwise sets resultPending.
        dismissWaitDialog();
        resultShown = true;

        totalRisk += numRisk;
        HealthCheckPrefs.setCheckedItemCount(checkCount);
        HealthCheckPrefs.setRiskCount(numRisk);

        scanningEffect.clearAnimation();
        Animation alphaAnimation = AnimationUtils.loadAnimation(DeviceScanActivity.this, R.anim.scanning_alpha);
        progressCircle.setAnimation(alphaAnimation);

        if (AppVisibility.getInstance().isForeground()) {
            Intent intent = new Intent(DeviceScanActivity.this, DeviceScanResultActivity.class);
            Logger.info(logTag, "cancelScan :" + cancelScan + ";totalRisk:" + totalRisk + ";check issues:" + checkCount);
            intent.putExtra("is_cancel", cancelScan);
            intent.putExtra("is_error_stopped", errorStopped);
            intent.putExtra("is_source", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            resultPending = true;
        }
    }

    private void stopScan() {
        // Marks the stop in the statics and in the prefs for this mode. If no agent exists or ours
        // is not running, the device result screen opens at once. Otherwise the agent is told to
        // stop and a wait dialog stays up until its FINISHED callback brings code 8.
        Logger.info(logTag, "Scan thread is interrupted.");
        shouldFinish = false;
        cancelScan = true;
        isStopScan = true;

        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            HealthCheckPrefs.setSecurityScanStopped(true);
        } else {
            HealthCheckPrefs.setDeviceScanStopped(true);
        }

        if (null == ScanAgent.getInstance() || (null != scanAgent && !scanAgent.isRunning())) {
            scanningEffect.clearAnimation();
            Animation alphaAnimation = AnimationUtils.loadAnimation(DeviceScanActivity.this, R.anim.scanning_alpha);
            progressCircle.setAnimation(alphaAnimation);
            HealthCheckPrefs.setCheckedItemCount(checkCount);
            HealthCheckPrefs.setRiskCount(numRisk);
            Intent intent = new Intent(DeviceScanActivity.this, DeviceScanResultActivity.class);
            Logger.info(logTag, "cancelScan:" + cancelScan + ";totalRisk:" + totalRisk + ";check issues:" + checkCount);
            intent.putExtra("is_cancel", cancelScan);
            intent.putExtra("is_error_stopped", errorStopped);
            intent.putExtra("is_source", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            scanCanceled = true;
            if (null == scanAgent) {
                scanAgent = ScanAgent.getInstance();
            }
            scanAgent.stop();
            showWaitDialog();
        }
    }

    private void showWaitDialog() {
        // Allows only one wait dialog at a time. isWaitingCancel stays true after a dismiss in
        // onPause, so onResume or a recreated instance shows the dialog again. Errors from show
        // are ignored.
        if (waitDialog != null) {
            return;
        }

        isWaitingCancel = true;

        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage(getResources().getString(R.string.wait));
        waitDialog.setIndeterminate(true);
        // The dialog is not cancelable, and the key listener returns false so it consumes no keys.
        // It closes only through dismissWaitDialog.
        waitDialog.setCancelable(false);

        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        try {
            waitDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissWaitDialog() {
        // Clears the reference even when dismiss throws, so a later showWaitDialog builds a new
        // dialog.
        if (waitDialog != null) {
            try {
                waitDialog.dismiss();
                waitDialog = null;
            } catch (Exception e) {
                waitDialog = null;
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DialogBuilder d = null;

        // Dialog 100 reports an expired license and dialog 200 asks about leaving during a scan.
        // Any other id returns null.
        switch (id) {
            case 100:
                d = new DialogBuilder(this)
                        .setMessage(getResources().getString(ConsumerUtils.isCessp() ? R.string.license_expired4cessp : R.string.license_expired))
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LicenseManager.handleExpired(getApplicationContext());
                                dialog.dismiss();

                                // After license handling, an active agent is registered so its
                                // FINISHED callback reaches this instance, then it is stopped and
                                // dropped. scanCanceled lets a later startThreatScan re-attach
                                // through getInstance.
                                if (scanAgent == null) {
                                    scanAgent = ScanAgent.getInstance();
                                }

                                if (scanAgent != null && scanAgent.isActive()) {
                                    scanAgent.register(DeviceScanActivity.this);
                                    scanAgent.stop();
                                    scanAgent = null;
                                    scanCanceled = true;
                                    showWaitDialog();
                                }
                            }
                        });
                return d.create();

            case 200:
                d = new DialogBuilder(this)
                        .setTitle(getResources().getString(R.string.scanning_back_dialog))
                        .setCancelable(false)
                        .setPositiveButton(R.string.scanning_back_dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaving: stop listening but leave the agent running, then return
                                // to the main entry screen.
                                if (scanAgent != null && scanAgent.isActive()) {
                                    scanAgent.unregister(DeviceScanActivity.this);
                                }

                                finish();
                                Intent intent = new Intent(DeviceScanActivity.this, TmmsSuiteComMainEntry.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.scanning_back_dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Staying: stop the agent and set shouldFinish, so code 8 shows
                                // the result and then finishes this activity.
                                if (scanAgent != null && scanAgent.isActive()) {
                                    scanAgent.stop();
                                    shouldFinish = true;
                                    scanCanceled = true;
                                    isStopScan = true;
                                    cancelScan = true;
                                    showWaitDialog();
                                }
                            }
                        });
                return d.create();

            default:
                break;
        }
        return null;
    }

    @Override
    public void onScanProgress(int progress, String itemCurrent,
                               int num, int malware, int privacy, int risk, String packageName, String packagePath) {
        // Stores the latest figures and posts code 7. refreshProgressUI reads the fields when the
        // message is handled, so each message shows whatever figures are newest at that moment.
        this.progress = progress;
        this.currentItem = itemCurrent;
        this.currentPath = packagePath;
        this.currentName = packageName;
        this.scannedFileNum = num;
        this.malwareNum = malware;
        this.privacyNum = privacy;
        this.numRisk = risk;
        eventHandler.sendEmptyMessage(7);
    }

    // scan events: -1 = init, 7 = progress, 8 = finished, 9 = stopped by error
    @Override
    public void onScanStatusChanged(ScanStatus scanStatus, int num,
                                    int malware, int privacy) {
        // The counts are stored for every status. Only INIT, FINISHED and ERROR_STOPPED post a
        // message; other statuses post nothing.
        malwareNum = malware;
        scannedFileNum = num;
        privacyNum = privacy;

        if (scanStatus == ScanStatus.INIT) {
            eventHandler.sendEmptyMessage(-1);
        }

        if (scanStatus == ScanStatus.FINISHED) {
            eventHandler.sendEmptyMessage(8);
        }

        if (scanStatus == ScanStatus.ERROR_STOPPED) {
            eventHandler.sendEmptyMessage(9);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.device_scan_main);
        DeviceModelUtils.initWindow(this);

        getSupportActionBar().setTitle(R.string.scanning_title);

        tracker = FireBaseTracker.getInstance(this);

        // State comes back only after recreation. onSaveInstanceState always writes is_rotate as
        // true, so any restored instance outside security_scan mode takes the checkAllAndStartScan
        // path below.
        if (savedInstanceState != null) {
            isWaitingCancel = savedInstanceState.getBoolean("is_waiting_cancel");
            isRunning = savedInstanceState.getBoolean("is_running");
            isStopScan = savedInstanceState.getBoolean("is_stop_scan");
            numRisk = savedInstanceState.getInt("num_risk");
            malwareNum = savedInstanceState.getInt("malware_num");
            privacyNum = savedInstanceState.getInt("privacy_num");
            scannedFileNum = savedInstanceState.getInt("scanned_file_num");
            isRotate = savedInstanceState.getBoolean("is_rotate");
        } else {
            Logger.info(logTag, "State not saved");
        }

        // Clears both stop markers, so only a stop made in this instance sets them again.
        HealthCheckPrefs.setSecurityScanStopped(false);
        HealthCheckPrefs.setDeviceScanStopped(false);
        // Must be read before initViews, which picks the layout mode from it.
        source = getIntent().getStringExtra("is_source");

        initViews();

        if (!TextUtils.isEmpty(source) && source.equals("security_scan")) {
            startThreatScan();
        } else if ((!TextUtils.isEmpty(source) && source.equals("main_ui")) || isRotate) {
            checkAllAndStartScan();
        } else {
            // run the health checks step by step, then the threat scan
            String title = String.format(getResources().getString(R.string.health_check_activity_check),
                    getResources().getString(R.string.health_check_activity_security_scan_title));
            deviceScanTitle.setText(title);
            deviceScanIssues.setVisibility(View.VISIBLE);
            DeviceModelUtils.showText(this, String.format(getResources().getString(R.string.health_check_activity_check),
                    getResources().getString(R.string.health_check_activity_check_real_time)), systemScanIssues);
            startHealthCheck();
        }
    }

    @Override
    public void onDestroy() {
        Logger.info(logTag, "onDestroy");
        super.onDestroy();
        // Drops this instance from the shared agent and nulls the static, so a later instance
        // fetches the agent again.
        if (scanAgent != null) {
            scanAgent.unregister(this);
            scanAgent = null;
        }

        if (idleHandler != null) {
            idleHandler.removeCallbacksAndMessages(null);
        }

        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }

        if(uiHandler != null){
            // Clearing the weak reference means any message the health-check worker posts after
            // this point finds no activity and is ignored. Messages already queued are removed as
            // well.
            uiHandler.activityRef.clear();
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during an active scan stops listening and finishes the activity while the scan
        // keeps running. The super call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (scanAgent != null && scanAgent.isActive()) {
                scanAgent.unregister(this);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int resultId = item.getItemId();
        Logger.info(logTag, "onOptionsItemSelected" + String.valueOf(resultId));

        switch (resultId) {
            case android.R.id.home:
                // Home only stops listening to an active agent; the navigation itself is left to
                // the superclass.
                if(scanAgent != null && scanAgent.isActive()) {
                    scanAgent.unregister(this);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Logger.info(logTag, "onPause");
        // The wait dialog is closed on pause and shown again in onResume through isWaitingCancel.
        // While the agent is active, resultShown is reset so the stop button stops instead of
        // finishing.
        dismissWaitDialog();

        if (scanAgent != null && scanAgent.isActive()) {
            resultShown = false;
        }
        super.onPause();
    }


    @Override
    protected void onRestart() {
        Logger.info(logTag, "onRestart:" + resultPending);
        super.onRestart();
        // Builds the same intent the matching show method would have sent. The security screen
        // gets CLEAR_TOP, and the device screen gets is_source and SINGLE_TOP.
        if (resultPending) {
            boolean securityScan = !TextUtils.isEmpty(source) && source.equals("security_scan");
            Intent intent = new Intent(this, securityScan ? ScanningResultActivity.class : DeviceScanResultActivity.class);
            intent.putExtra("is_cancel", cancelScan);
            intent.putExtra("is_error_stopped", errorStopped);
            if (!securityScan) {
                intent.putExtra("is_source", true);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(securityScan ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.info(logTag, "ScanningActivity: In onResume, isToStartScan = " + DeviceScanActivity.toStartScan + ", IsWaitingCancel: " + isWaitingCancel);

        if (isWaitingCancel) {
            showWaitDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("is_waiting_cancel", isWaitingCancel);
        outState.putBoolean("is_running", isRunning);
        outState.putBoolean("is_stop_scan", isStopScan);
        outState.putBoolean("is_cancel_scan", cancelScan);
        outState.putInt("num_risk", numRisk);
        outState.putInt("malware_num", malwareNum);
        outState.putInt("privacy_num", privacyNum);
        outState.putInt("scanned_file_num", scannedFileNum);
        // Always true, which marks any restored instance as recreated.
        outState.putBoolean("is_rotate", true);
        Logger.info(logTag, "onSaveInstanceState, IsWaitingCancel: " + isWaitingCancel);
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.info(logTag, "scan onstart, mScanStopped: " + isStopScan + ", mStopScan " + scanCanceled);
    }

    public void handleEventMessage(Message message) {
        // Fetches the shared agent again if a stop or onDestroy nulled it, so the code 8 and 9
        // branches can unregister.
        if (scanAgent == null) {
            scanAgent = ScanAgent.getInstance();
        }
        switch (message.what) {
            case 7:   // refresh UI
                refreshProgressUI();
                isRunning = true;
                break;
            case 8:          // show result
                // The agent is unregistered and dropped before the result shows, so no more
                // callbacks reach this instance. isStopScan then keeps startThreatScan from
                // starting again.
                scanAgent.unregister(this);
                scanAgent = null;
                showResult();
                Logger.info(logTag, "show result Error stopped:" + errorStopped);
                isWaitingCancel = false;
                scanCanceled = false;
                isStopScan = true;

                // Set by the "no" choice in dialog 200. In the foreground, showResult has already
                // called finish.
                if (shouldFinish) {
                    finish();
                }
                break;

            // An error stop shows a toast, then takes the same result path with errorStopped set,
            // so the result screen gets is_error_stopped true.
            case 9:
                Logger.info(logTag, "show stop Error stopped:" + errorStopped);
                Toast.makeText(getApplicationContext(), R.string.privacy_error_stop, Toast.LENGTH_LONG).show();
                scanAgent.unregister(this);
                scanAgent = null;
                // errorStopped is static; startThreatScan clears it when a new scan starts.
                errorStopped = true;
                isWaitingCancel = false;
                scanCanceled = false;
                isStopScan = true;
                showResult();
                break;

            // Init event: shows the initializing label, clears the count and sets the circle to
            // 20, where the scan's 20-to-100 range begins.
            case -1:
                securityScanIssues.setVisibility(View.VISIBLE);
                securityScanIssues.setText(R.string.scan_initializing);
                securityScanIssuesNum.setText("");
                progressCircle.setMainProgress(20);
                Logger.info(logTag, "init");
                break;
        }
    }

    public void handleUiMessage(Message message) {
        // Handles the health-check worker's messages on the UI thread. Code 2 carries the running
        // count as an Integer, code 3 a label string, and code 4 the end of a group.
        switch (message.what) {
            case 2:
                int num = (Integer) message.obj;
                if (isDeviceChecking) {
                    deviceScanIssuesNum.setText(num + "");
                } else if (isSystemChecking){
                    systemScanIssuesNum.setText(num + "");
                }
                Logger.info(logTag, "num:" + num);
                // Each count message adds 2 percent.
                progressValue += 2;
                progressCircle.setMainProgress(progressValue);
                percentageText.setText(progressValue + "%");
                break;
            case 3: {
                String text = (String) message.obj;
                String str = String.format(getResources().getString(R.string.health_check_activity_check), text);
                TextView tv = null;
                if (isDeviceChecking) {
                    tv = deviceScanIssues;
                } else if (isSystemChecking) {
                    tv = systemScanIssues;
                } else {
                    // This break leaves the switch when neither group is active, so a late label
                    // is dropped.
                    break;
                }
                DeviceModelUtils.showText(this, str, tv);
            }
            break;
            case 4:
                // End of the device group: shrink its row and make the system row current.
                if (isDeviceChecking) {
                    deviceScanIssues.setVisibility(View.GONE);
                    deviceScanTitle.setText(getResources().getString(R.string.health_check_activity_security_scan_title));
                    deviceScanTitle.setTextSize(14.0f);
                    deviceScanTitle.setTextColor(getResources().getColor(R.color.report_item_title));
                    deviceScanIssuesNum.setTextSize(20.0f);
                    systemScanIssues.setVisibility(View.VISIBLE);
                    systemScanTitle.setTextSize(19.0f);
                    systemScanTitle.setTextColor(getResources().getColor(R.color.charcoal));
                    systemScanIssuesNum.setTextSize(40.0f);
                    String title = String.format(getResources().getString(R.string.health_check_activity_check),
                            getResources().getString(R.string.health_check_activity_system_scan_title));
                    systemScanTitle.setText(title);
                    DeviceModelUtils.showText(this, String.format(getResources().getString(R.string.health_check_activity_check),
                            getResources().getString(R.string.health_check_activity_check_screen_lock)), systemScanIssues);
                    systemScanIssuesNum.setVisibility(View.VISIBLE);
                    isDeviceChecking = false;
                } else if (isSystemChecking) {
                    systemScanIssues.setVisibility(View.GONE);
                    systemScanTitle.setText(getResources().getString(R.string.health_check_activity_system_scan_title));
                    systemScanTitle.setTextSize(14.0f);
                    systemScanTitle.setTextColor(getResources().getColor(R.color.report_item_title));
                    systemScanIssuesNum.setTextSize(20.0f);
                    securityScanIssuesNum.setVisibility(View.VISIBLE);
                    securityScanTitle.setTextSize(19.0f);
                    securityScanTitle.setTextColor(getResources().getColor(R.color.charcoal));
                    securityScanIssuesNum.setTextSize(40.0f);
                    String title = String.format(getResources().getString(R.string.health_check_activity_check),
                            getResources().getString(R.string.health_check_activity_virus_scan_title));
                    securityScanTitle.setText(title);
                    isSystemChecking = false;
                    startThreatScan();
                }
                break;
        }
    }
}
