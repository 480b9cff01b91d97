/*
 * Saves a switch preference's new value to a key-value store, with the type given at construction
 * choosing the key and store, so one class serves several toggles. Each case casts the value to
 * Boolean, writes it and returns true, which lets the preference keep the change.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;

import app.feedback.MaliciousUrlSettings;
import app.settings.MmkvPrefs;
import prefs.PreferenceStore;

public final class AlertPrefChangeListener implements Preference.OnPreferenceChangeListener {
    public final int type;

    public AlertPrefChangeListener(int i) {
        this.type = i;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.type) {
            case 0:
                // The cast assumes the preference delivers a Boolean; any other value type throws
                // ClassCastException before anything is written.
                Boolean bool = (Boolean) obj;
                MmkvPrefs.mmkv.putBoolean("low_battery_alert_enable", bool.booleanValue());
                return true;
            case 1:
                Boolean bool2 = (Boolean) obj;
                MmkvPrefs.mmkv.putBoolean("low_memory_alert_enable", bool2.booleanValue());
                return true;
            case 2:
                Boolean bool3 = (Boolean) obj;
                MmkvPrefs.mmkv.putBoolean("notify_purchase_enable", bool3.booleanValue());
                return true;
            case 3:
                Boolean bool4 = (Boolean) obj;
                MmkvPrefs.mmkv.putBoolean("notify_survey_enable", bool4.booleanValue());
                return true;
            case 4:
                Boolean bool5 = (Boolean) obj;
                MmkvPrefs.mmkv.putBoolean("notify_report_enable", bool5.booleanValue());
                return true;
            case 5:
                Boolean bool6 = (Boolean) obj;
                // Type 5 writes to PreferenceStore, not to the MmkvPrefs store used by types 0 to
                // 4.
                PreferenceStore.mmkv.putBoolean("should_show_notification", bool6.booleanValue());
                return true;
            default:
                // Any type outside 0 to 5, negatives included, lands here and sets the
                // malicious-URL settings flag.
                Boolean bool7 = (Boolean) obj;
                MaliciousUrlSettings.settings.putBoolean("is_enabled", bool7.booleanValue());
                return true;
        }
    }
}
