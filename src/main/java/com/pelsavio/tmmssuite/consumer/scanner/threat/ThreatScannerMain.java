/*
 * Hosts the security scanner screen, which has a status fragment, a settings fragment with a
 * pager, and a banner asking for the draw-over-apps permission. onCreate builds the view binding
 * by hand and adds both fragments only on a fresh start. It also stores the "updateOnStart" extra
 * in a static flag, which onResume uses to switch the settings pager to its second page. Leaving
 * with Back or the Up arrow while ThreatUpdateFragment.updating is set posts an UpdateCancelTask
 * to the scan task queue. onCreateDialog builds two single-choice pickers, one for the SD card
 * scan option and one for the scan interval.
 */
package com.pelsavio.tmmssuite.consumer.scanner.threat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.TrackedMenuActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import antimalware.alert.view.ScanAlertNotifier;

import app.scan3.ScanAgent;
import app.scan3.ScanSettings;

import app.helpers.AppHelper;

import app.applock.lockscreen.DialogDismissListener;

import app.scanner2.ScanStateListener;
import app.scanner2.ScanSettingsFragment;
import app.scanner2.SettingOptionClickListener;
import app.scanner2.ThreatSettingsFragment;
import app.scanner2.ThreatStatusFragment;
import app.scanner2.ThreatUpdateFragment;

import app.icon.PermissionUtils2;

import app.lock.gateway.PermissionAlertBinding;

import app.core.EventBus;

import app.coroutine.AppScope;

import app.core2.AppUtils;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;

import app.apkmanager.DispatchClickListener;

import app.scan2.UpdateCancelTask;

import config.Defaults;

import app.expandlist.ClickListenerWrapper;

import dialog.AlertDialogBuilder;

import binding.ThreatScannerBinding;

import support.LogHelper;

public class ThreatScannerMain extends TrackedMenuActivity implements ScanStateListener {
    public static final String logTag;

    static {
        logTag = AppScope.getTag(ThreatScannerMain.class);
        updateOnStart = false;
    }

    public ThreatScannerBinding binding;
    /**
     * The field is static, so every instance shares it and it outlives a single activity. onCreate
     * resets it before reading the intent.
     */
    public static boolean updateOnStart;
    /**
     * Holds the shared AppHelper.INSTANCE, fixed at construction.
     */
    public final AppHelper settings;

    public ThreatScannerMain() {
        int defaultsState = Defaults.VALUE;
        settings = AppHelper.INSTANCE;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        int val;
        DialogDismissListener dismissListener = null;
        AlertDialogBuilder builder;
        switch (id) {
            // SD card picker. Row 1 is checked when getSdCardScanOption returns 2, otherwise row
            // 0; for example, option 2 marks the second item. The click listener gets selector 0
            // and the dismiss listener gets 10.
            case 10110: {
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.sdcard_option);
                String[] items = new String[2];
                items[0] = this.getString(R.string.sdcard_all_scan);
                items[1] = this.getString(R.string.sdcard_apk_scan);
                int sdcardScanOption;
                settings.getClass();
                sdcardScanOption = ScanSettings.getSdCardScanOption();
                if (sdcardScanOption == 2) {
                    val = 1;
                } else {
                    val = 0;
                }
                SettingOptionClickListener listener = new SettingOptionClickListener(this, 0);
                builder.items = items;
                builder.itemClickListener = listener;
                builder.checkedItem = val;
                builder.singleChoice = true;
                dismissListener = new DialogDismissListener(10);
                break;
            }
            // Interval picker. The period in days maps to a checked row: 1 gives 0, 7 gives 1, 30
            // gives 2, and any other value falls back to 0. For example, 7 days checks the second
            // item. The listeners get 1 and 11.
            case 10111: {
                builder = new AlertDialogBuilder(this);
                builder.setTitle(R.string.day_prompt);
                String[] items = new String[3];
                items[0] = this.getString(R.string.interval_1);
                items[1] = this.getString(R.string.interval_2);
                items[2] = this.getString(R.string.interval_3);
                int rDay = AppUtils.getPeriodDays();
                if (rDay != 1) {
                    if (rDay != 7) {
                        if (rDay != 30) {
                            val = 0;
                        } else {
                            val = 2;
                        }
                    } else {
                        val = 1;
                    }
                } else {
                    val = 0;
                }
                SettingOptionClickListener listener = new SettingOptionClickListener(this, 1);
                builder.items = items;
                builder.itemClickListener = listener;
                builder.checkedItem = val;
                builder.singleChoice = true;
                dismissListener = new DialogDismissListener(11);

                break;
            }
            // Unknown ids return before the builder is used, so the shared tail below only runs
            // for the two pickers.
            default:
                return null;
        }
        // Both pickers get the same Cancel button, wired to the dismiss listener their case
        // picked.
        builder.setNegativeButton(R.string.cancel_button, dismissListener);
        return builder.create();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counted on every onCreate, including recreation after a configuration change.
        TelemetryCollectionManager.securityScanPageView();

        // The layout is inflated without a parent, and its root is later cast to FrameLayout, so
        // the layout's root must be a FrameLayout.
        View rootView = getLayoutInflater().inflate(R.layout.threat_scanner_main, null, false);
        // i always holds the id currently being looked up, so that the exception at the end can
        // name whichever view was missing.
        int i = R.id.permission_alert;
        View permissionAlert = ViewFinder.findChildViewById(i, rootView);
        if (permissionAlert != null) {
            PermissionAlertBinding permissionAlertBinding = PermissionAlertBinding.bind(permissionAlert);
            i = R.id.threat_setting_fragment;
            FrameLayout threatSettingFragment = (FrameLayout) ViewFinder.findChildViewById(i, rootView);
            if (threatSettingFragment != null) {
                i = R.id.threat_status_fragment;
                FrameLayout threatStatusFragment = (FrameLayout) ViewFinder.findChildViewById(i, rootView);
                if (threatStatusFragment != null) {
                    // The binding exists only when all three views were found; otherwise control
                    // drops to the throw below.
                    binding = new ThreatScannerBinding((FrameLayout) rootView, permissionAlertBinding, threatSettingFragment, threatStatusFragment);
                    setContentView((FrameLayout) (binding.root));

                    getSupportActionBar().setTitle(R.string.premium_security_scanner);
                    Intent intent = new Intent();
                    intent = this.getIntent();
                    // The flag is cleared before the saved-state check, so a recreated activity
                    // never repeats the start-up update.
                    updateOnStart = false;
                    // On recreation the fragment manager restores both fragments itself; adding
                    // them again here would stack duplicates in the containers.
                    if (savedInstanceState != null) {
                        return;
                    }
                    updateOnStart = intent.getBooleanExtra("updateOnStart", false);
                    boolean scanResult = intent.getBooleanExtra("scanResult", true);
                    ThreatStatusFragment statusFragment = new ThreatStatusFragment();
                    ThreatSettingsFragment settingsFragment = new ThreatSettingsFragment();

                    FragmentManager fm = this.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                    transaction.add(R.id.threat_status_fragment, statusFragment, null);
                    transaction.add(R.id.threat_setting_fragment, settingsFragment, null);
                    transaction.commit();

                    // The banner's root layout (the binding's deleteAll field) dispatches action
                    // 25 when tapped.
                    RelativeLayout permissionAlertLayout = (RelativeLayout) permissionAlertBinding.deleteAll;
                    permissionAlertLayout.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(this, 25)));
                    return;
                } else {
                    i = R.id.threat_status_fragment;
                }
            } else {
                i = R.id.threat_setting_fragment;
            }
        }
        // Reached only when one of the three required views is missing. i still names the failed
        // lookup, for example threat_status_fragment when only that container is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // 4 is KeyEvent.KEYCODE_BACK. The update is cancelled only if no scan alert is running and
        // an update is in progress; in that case the method returns false instead of the default
        // result.
        if (keyCode == 4 && !ScanAlertNotifier.isRunning() && ThreatUpdateFragment.updating) {
            int defaultsState = Defaults.VALUE;
            UpdateCancelTask cancelTask = new UpdateCancelTask();
            EventBus.postOnIo(ScanAgent.taskQueue, cancelTask);
            TmmsLogger2.debugTagged(logTag, "update is ongoing, cancel it before leave");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        TmmsLogger2.debugTagged(logTag, "onOptionsItemSelected" + itemId);
        if (itemId == android.R.id.home) {
            TmmsLogger2.debugTagged(logTag, "onOptionsItemSelected home");
            // On Up during an update, the cancel task is posted and the event is consumed, so the
            // default Up handling does not run.
            if (ThreatUpdateFragment.updating) {
                int defaultsState = Defaults.VALUE;
                UpdateCancelTask cancelTask = new UpdateCancelTask();
                EventBus.postOnIo(ScanAgent.taskQueue, cancelTask);
                TmmsLogger2.debugTagged(logTag, "update is ongoing, cancel it before leave");
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled. It reaches the settings fragment's first child, cast
        // to ScanSettingsFragment, and then only passes the permission and grant arrays to
        // RuntimeHelpers.j with their names.
        switch (requestCode) {
            case 100: {
                ThreatSettingsFragment settingsFragment = (ThreatSettingsFragment) this.getSupportFragmentManager().findFragmentById(R.id.threat_setting_fragment);
                ScanSettingsFragment scanSettingsFragment = null;
                if (settingsFragment != null) {
                    scanSettingsFragment = (ScanSettingsFragment) settingsFragment.fragments.get(0);
                }
                if (scanSettingsFragment != null) {
                    scanSettingsFragment.getClass();
                    com.google.gson.internal.bind.RuntimeHelpers.j(permissions, "permissions");
                    com.google.gson.internal.bind.RuntimeHelpers.j(grantResults, "grantResults");
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // This is checked on every resume, so granting the overlay permission in system settings
        // and returning hides the banner. On Android 10 and later without that permission, the
        // banner is shown (0 is VISIBLE) with the scan tip text; otherwise it is set GONE (8).
        if (DeviceUtils.isAtLeastAndroid10() && !PermissionUtils2.canDrawOverlays(this)) {
            ((RelativeLayout) ((PermissionAlertBinding) binding.permissionAlert).deleteAll).setVisibility(0);
            ((TextView) ((PermissionAlertBinding) binding.permissionAlert).insertAdapter).setText(R.string.security_scan_permission_tip);
        } else {
            ((RelativeLayout) ((PermissionAlertBinding) binding.permissionAlert).deleteAll).setVisibility(8);
        }

        // The flag is not cleared here, so every resume moves the settings pager to page index 1
        // until onCreate resets the flag.
        if (updateOnStart) {
            ThreatSettingsFragment settingFragment = (ThreatSettingsFragment) this.getSupportFragmentManager().findFragmentById(R.id.threat_setting_fragment);
            settingFragment.getClass();
            TmmsLogger2.debugTagged(ThreatSettingsFragment.TAG, "doUpdate");
            settingFragment.pager.setCurrentItem(1);
        }
    }
}
