/*
 * Dispatches clicks on SettingsActivity preferences, with caseId choosing about, uninstall,
 * notification settings, help, chat support, or send logs. Each branch first reports the tapped
 * item to FireBaseTracker and then opens its screen. The send-log branch checks permissions step
 * by step, requesting storage permission or opening the permission screen before it allows log
 * collection.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.ChatSupportActivity;
import com.pelsavio.tmmssuite.HelpActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.uninstall.Uninstall;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import app.prefs.AppPrefs;
import app.core2.DeviceUtils;
import app.core2.TmmsLogger2;
import app.icon.PermissionUtils2;
import landedor.LandeDorConfig;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int caseId;
    public final SettingsActivity activity;

    public SettingsPreferenceClickListener(SettingsActivity settingsActivity, int i) {
        this.caseId = i;
        this.activity = settingsActivity;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        SettingsActivity settingsActivity = this.activity;
        switch (this.caseId) {
            case 0:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("about");
                settingsActivity.startActivity(new Intent(settingsActivity, AboutPageActivity.class));
                // Returning true marks the click as handled by this listener.
                return true;
            case 1:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("uninstall");
                FireBaseTracker.getInstance(settingsActivity.getApplicationContext()).trackUninstallClick();
                settingsActivity.startActivity(new Intent(settingsActivity, Uninstall.class));
                return true;
            case 2:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("notificationPref");
                settingsActivity.startActivity(new Intent(settingsActivity, NotificationSettingsActivity.class));
                return true;
            case 3:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("help");
                Intent helpIntent = new Intent(settingsActivity, HelpActivity.class);
                TelemetryCollectionManager.settingPageTapHelp();
                settingsActivity.startActivity(helpIntent);
                // Help is the only branch that returns false, so the preference's default click
                // handling still runs after HelpActivity starts.
                return false;
            case 4:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("chatSupport");
                // The chat support open counter is set to 3 every time, before ChatSupportActivity
                // starts.
                AppPrefs.sharedPrefs.putInt("open_chat_support_times", 3);
                Context supportContext = LandeDorConfig.context;
                Intent chatIntent = new Intent(settingsActivity, ChatSupportActivity.class);
                TelemetryCollectionManager.settingPageTapSupport();
                settingsActivity.startActivity(chatIntent);
                return true;
            default:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("sendLog");
                // Legacy storage path: below Android 11, if neither the stored flag nor the
                // runtime grant shows write access, WRITE_EXTERNAL_STORAGE is requested with code
                // 101 and the click stops there. For example, on Android 10 with the permission
                // granted, hasPermission returns true, the test fails, and control moves to the
                // storage-access check.
                if (!DeviceUtils.isAtLeastAndroid11() && !AppPrefs.hasStoragePermission() && !PermissionUtils2.hasPermission(settingsActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    TmmsLogger2.debugTagged(SettingsActivity.TAG, "Need show dialog");
                    PermissionUtils2.requestPermissions(settingsActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
                    return true;
                } else if (!PermissionUtils2.hasStorageAccess(settingsActivity)) {
                    TmmsLogger2.debugTagged(SettingsActivity.TAG, "Go to app info > R");
                    Intent intent = new Intent(settingsActivity, AllowPermissionsActivity.class);
                    intent.putExtra("is_source", "from_collect_log");
                    settingsActivity.startActivity(intent);
                    return true;
                } else {
                    // The logger's minimum level is set to 2 before SendLogsActivity opens. A
                    // failure to start that activity is printed, and the summary is still
                    // refreshed.
                    TmmsLogger2.minLevel = 2;
                    try {
                        settingsActivity.startActivity(new Intent(settingsActivity, SendLogsActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String tag = SettingsActivity.TAG;
                    // Updates the send-log preference summary after the launch attempt.
                    settingsActivity.refreshSendLogSummary();
                    return true;
                }
        }
    }
}
