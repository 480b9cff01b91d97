/*
 * Handles changes to settings preferences, recording a settings click first. Type 0 controls the
 * icon. Turning it on stores show_tball and passes set or clear to the main service. Turning it
 * off only opens a confirmation, whose OK and Cancel buttons (dialog listener types 3 and 2) store
 * or revert the choice. Any other type stores the new help_improve_tmms value.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;

import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import dialog.AlertDialogBuilder;
import app.prefs.AppPrefs;

public final class SettingsPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    public final int type;
    public final SettingsActivity activity;

    public SettingsPreferenceChangeListener(SettingsActivity settingsActivity, int i) {
        this.type = i;
        this.activity = settingsActivity;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i = this.type;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("iconShown");
                // The new value arrives as a Boolean: false leads to the confirmation, and true is
                // applied at once.
                if (!((Boolean) obj).booleanValue()) {
                    String str = SettingsActivity.TAG;
                    settingsActivity.getClass();
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(settingsActivity);
                    alertDialogBuilder.message = "";
                    alertDialogBuilder.setMessage(R.string.settings_icon_disable_confirm);
                    // cancelable is set to false on the builder, so the outcome rests on the OK or
                    // Cancel listener.
                    alertDialogBuilder.cancelable = false;
                    alertDialogBuilder.setPositiveButton(R.string.ok, new SettingsDialogClickListener(settingsActivity, 3));
                    SettingsDialogClickListener settingsDialogClickListener = new SettingsDialogClickListener(settingsActivity, 2);
                    String string = settingsActivity.getString(R.string.cancel);
                    alertDialogBuilder.negativeText = string;
                    alertDialogBuilder.negativeListener = settingsDialogClickListener;
                    alertDialogBuilder.show();
                } else {
                    AppPrefs.sharedPrefs.putBoolean("show_tball", true);
                    String str2 = SettingsActivity.TAG;
                    settingsActivity.getClass();
                    MainService.startMainServiceWithExtra(settingsActivity, AppPrefs.shouldShowTball() ? "set" : "clear", "tball");
                }
                // Returning true lets the checkbox take the new value at once, even while the off
                // confirmation is showing; the Cancel listener then puts it back.
                return true;
            default:
                FireBaseTracker.getInstance(settingsActivity).trackSettingsClick("helpImprove");
                Boolean bool = (Boolean) obj;
                boolean booleanValue = bool.booleanValue();
                // The new value is stored under help_improve_tmms, and the change is accepted by
                // returning true.
                AppPrefs.sharedPrefs.putBoolean("help_improve_tmms", booleanValue);
                bool.booleanValue();
                settingsActivity.getApplicationContext();
                return true;
        }
    }
}
