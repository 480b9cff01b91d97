/*
 * One click listener shared by several main-screen views, with the type code chosen at
 * construction picking the action. The actions are dismissing the overlay tip, opening the report,
 * notification center, MitaRix or device scan screens, restarting a scan through
 * MainCardClickListener, or stopping a running scan. Every branch reads or writes fields of the
 * MainActivity it was built with, so it must be created with the activity that owns those views.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.view.View;

import com.pelsavio.appreport.activity.ReportMainActivity;
import com.pelsavio.notificationcenter.ui.NotificationCenterActivity;
import com.pelsavio.tmmssuite.consumer.scanner.DeviceScanActivity;
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import antimalware.alert.view.ScanAlertNotifier;
import billing.LicenseUtils;
import config.Defaults;
import app.core.EventBus;
import app.core2.TmmsLogger2;
import app.prefs.AppPrefs;
import app.scan3.ScanAgent;
import scanner.ScanController;
import app.scan2.UpdateCancelTask;
import app.scan.DismissListener;
import app.scan.TipManager;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = type;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                // 8 is View.GONE. The mask is hidden even when there is no tip holder, and the
                // popup dismiss listener is called only when both it and the holder exist.
                mainActivity.overlayMask.setVisibility(8);
                TipManager tipManager = mainActivity.tipViewHolder;
                if (tipManager != null) {
                    DismissListener dismissListener = tipManager.popupDismissListener;
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                return;
            }
            case 1: {
                int i2 = MainActivity.savedProgress;
                // With an expired license the tap does nothing: no screen opens and nothing is
                // tracked.
                if (!LicenseUtils.isLicenseExpired(mainActivity)) {
                    FireBaseTracker.getInstance(mainActivity).trackInAppReportOpen();
                    Intent intent = new Intent();
                    intent.setClass(mainActivity, ReportMainActivity.class);
                    mainActivity.startActivity(intent);
                }
                return;
            }
            case 2: {
                int i3 = MainActivity.savedProgress;
                mainActivity.startActivity(new Intent(mainActivity, NotificationCenterActivity.class));
                FireBaseTracker.getInstance(mainActivity).trackNotiCenterEntryClick(0);
                return;
            }
            case 3: {
                // The interrupted flag and progress are reset before delegating to
                // MainCardClickListener type 8, so the card handler sees a fresh state.
                mainActivity.scanInterrupted = false;
                mainActivity.progress = 0;
                new MainCardClickListener(mainActivity, 8).onClick(view);
                return;
            }
            case 4: {
                int i4 = MainActivity.savedProgress;
                // This type and the next do the same thing: with a valid license they open
                // MitaRixActivity, and otherwise they ignore the tap.
                if (!LicenseUtils.isLicenseExpired(mainActivity)) {
                    mainActivity.startActivity(new Intent(mainActivity, MitaRixActivity.class));
                }
                return;
            }
            case 5: {
                int i5 = MainActivity.savedProgress;
                if (!LicenseUtils.isLicenseExpired(mainActivity)) {
                    mainActivity.startActivity(new Intent(mainActivity, MitaRixActivity.class));
                }
                return;
            }
            case 6: {
                // DeviceScanActivity opens, marked with is_source "main_ui", only in HEALTH_CHECK
                // mode; in other modes the tap does nothing.
                if (mainActivity.workMode == ScanMode.HEALTH_CHECK) {
                    Intent intent2 = new Intent(mainActivity, DeviceScanActivity.class);
                    intent2.putExtra("is_source", "main_ui");
                    mainActivity.startActivity(intent2);
                }
                return;
            }
            // Any type outside 0 to 6 is the stop action.
            default: {
                int i6 = MainActivity.savedProgress;
                TmmsLogger2.infoTagged("MainActivity", "click stop");
                // The two checks are independent. A running ScanAlertNotifier gets an
                // UpdateCancelTask queued on the scan task queue, and a running scan is cancelled,
                // so one tap can stop both.
                if (ScanAlertNotifier.isRunning()) {
                    int i7 = Defaults.VALUE;
                    UpdateCancelTask updateCancelTask = new UpdateCancelTask();
                    EventBus.postOnIo(ScanAgent.taskQueue, updateCancelTask);
                }
                int i8 = Defaults.VALUE;
                if (ScanAgent.isScanning()) {
                    ScanController.INSTANCE.getCurrentScan().cancel();
                    // The interrupted flag, the progress reset and the persisted
                    // "health_check_cancel" flag are set only when a scan was actually cancelled.
                    mainActivity.scanInterrupted = true;
                    mainActivity.progress = 0;
                    AppPrefs.sharedPrefs.putBoolean("health_check_cancel", true);
                }
                return;
            }
        }
    }
}
