/*
 * Stores a switch's new value under notification_relevant_user and reports it to the analytics
 * tracker with the source "setting". Returning true lets the preference accept the change.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.preference.Preference;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;
import app.prefs.AppPrefs;

public final class NotificationRelevantPrefListener implements Preference.OnPreferenceChangeListener {
    public NotificationRelevantPrefListener() {
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        String str = NotificationSettingsActivity.TAG;
        // A non-Boolean value would throw here before anything is saved.
        Boolean bool = (Boolean) obj;
        AppPrefs.sharedPrefs.putBoolean("notification_relevant_user", bool.booleanValue());
        FireBaseTracker.getInstance(AppGlobals.appContext).trackNotificationRelevant("setting", bool.booleanValue());
        return true;
    }
}
