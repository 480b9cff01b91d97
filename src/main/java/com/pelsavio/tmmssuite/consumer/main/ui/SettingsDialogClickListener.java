/*
 * Button listener for settings dialogs, where the type picks the action. Types 0 and 1 only
 * dismiss, and type 2 resets the icon checkbox to the stored setting. Any other type turns the
 * icon setting off and passes set or clear to the main service.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.pelsavio.tmmssuite.consumer.MainService;
import app.prefs.AppPrefs;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final SettingsActivity activity;

    public SettingsDialogClickListener(SettingsActivity settingsActivity, int i) {
        this.type = i;
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.type;
        SettingsActivity settingsActivity = this.activity;
        switch (i2) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                ((CheckBoxPreference) settingsActivity.findPreference("icon_preference")).setChecked(AppPrefs.shouldShowTball());
                return;
            default:
                // shouldShowTball is read only after show_tball is stored as false, so its result
                // decides whether set or clear goes to the service.
                AppPrefs.sharedPrefs.putBoolean("show_tball", false);
                String str = SettingsActivity.TAG;
                settingsActivity.getClass();
                MainService.startMainServiceWithExtra(settingsActivity, AppPrefs.shouldShowTball() ? "set" : "clear", "tball");
                return;
        }
    }
}
