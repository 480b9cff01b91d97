/*
 * Preference screen for notification options, built from an XML resource and backed by several
 * separate key-value stores. onCreate styles the list and action bar and loads the preferences. It
 * then takes the purchase, survey, relevance, low-memory and low-power entries off the screen,
 * seeds each checkbox from its stored value, and attaches change listeners. What a toggle does is
 * decided by AlertPrefChangeListener, selected by the indices 0 to 6, and by
 * NotificationRelevantPrefListener. Apart from switching the low-memory alert flag off, this class
 * only reads stored values.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.TwoStatePreference;

import app.core2.TmmsLogger2;
import battery.BatteryModelImp;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseSherlockPreferenceActivity;
import app.coroutine.AppScope;
import app.prefs.AppPrefs;
import app.settings.MmkvPrefs;
import prefs.PreferenceStore;
import app.feedback.MaliciousUrlSettings;
import app.icon.AppUtils;

public class NotificationSettingsActivity extends BaseSherlockPreferenceActivity {
    public static final String TAG = AppScope.getLogTag(NotificationSettingsActivity.class);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        AppUtils.setupSystemBars(this, false, 0, true);
        // Clearing the background and the cache color hint lets the drawable set next show through
        // the list, including while it scrolls.
        getListView().setBackgroundColor(0);
        getListView().setCacheColorHint(0);
        getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_common_bg));
        addPreferencesFromResource(R.xml.notification_settings_pref);
        getSupportActionBar().setTitle(R.string.preference_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        TmmsLogger2.debugTagged(TAG, "refreshForAlert");
        // Every lookup is null-checked below because the XML may lack a given key; casting null
        // simply yields null.
        CheckBoxPreference lowPowerPref = (CheckBoxPreference) findPreference("low_power_alert_preference");
        CheckBoxPreference lowMemoryPref = (CheckBoxPreference) findPreference("low_memory_alert_preference");
        TwoStatePreference notifyPurchasePref = (CheckBoxPreference) findPreference("notify_purchase_preference");
        TwoStatePreference notifySurveyPref = (CheckBoxPreference) findPreference("notify_survey_preference");
        TwoStatePreference notifyReportPref = (CheckBoxPreference) findPreference("notify_report_preference");
        TwoStatePreference notifySpamSmsPref = (CheckBoxPreference) findPreference("notify_suspicious_sms_preference");
        TwoStatePreference notifyUnfilteredSitesPref = (CheckBoxPreference) findPreference("notify_unfiltered_sites_preference");
        TwoStatePreference notifyRelevantPref = (CheckBoxPreference) findPreference("notify_relevant_user_preference");
        // The purchase, survey and relevance entries are removed whenever present, with no other
        // condition.
        if (notifyPurchasePref != null) {
            getPreferenceScreen().removePreference(notifyPurchasePref);
        }
        if (notifySurveyPref != null) {
            getPreferenceScreen().removePreference(notifySurveyPref);
        }
        if (notifyRelevantPref != null) {
            getPreferenceScreen().removePreference(notifyRelevantPref);
        }
        if (lowMemoryPref != null) {
            getPreferenceScreen().removePreference(lowMemoryPref);
            // The stored low-memory flag is set to false whenever this entry was in the XML.
            MmkvPrefs.store.putBoolean("low_memory_alert_enable", false);
        }
        if (lowPowerPref != null) {
            // The title shows the stored threshold plus one as a percentage; with the default of
            // 24 it reads 25%.
            lowPowerPref.setTitle(getString(R.string.preference_low_power_alert_title, (MmkvPrefs.store.getInt("low_battery_alert_threshold", 24) + 1) + "%"));
            BatteryModelImp.getInstance(getApplicationContext()).getClass();
            getPreferenceScreen().removePreference(lowPowerPref);
        }
        // The removed preference objects are still held in these variables, so these setChecked
        // calls still run on them. Defaults differ by store: purchase, survey, report and
        // unfiltered sites default to checked, while suspicious SMS and relevance default to
        // unchecked.
        if (notifyPurchasePref != null) {
            notifyPurchasePref.setChecked(MmkvPrefs.store.getBoolean("notify_purchase_enable", true));
        }
        if (notifySurveyPref != null) {
            notifySurveyPref.setChecked(MmkvPrefs.store.getBoolean("notify_survey_enable", true));
        }
        if (notifyReportPref != null) {
            notifyReportPref.setChecked(MmkvPrefs.store.getBoolean("notify_report_enable", true));
        }
        if (notifySpamSmsPref != null) {
            notifySpamSmsPref.setChecked(PreferenceStore.store.getBoolean("should_show_notification", false));
        }
        if (notifyUnfilteredSitesPref != null) {
            notifyUnfilteredSitesPref.setChecked(MaliciousUrlSettings.settings.getBoolean("is_enabled", true));
        }
        if (notifyRelevantPref != null) {
            notifyRelevantPref.setChecked(AppPrefs.sharedPrefs.getBoolean("notification_relevant_user", false));
        }
        // findPreference searches the current screen, so keys removed above are no longer found
        // and get no listener. Only report, suspicious SMS and unfiltered sites can receive one
        // here.
        CheckBoxPreference lowPowerAlertPreference = (CheckBoxPreference) findPreference("low_power_alert_preference");
        if (lowPowerAlertPreference != null) {
            lowPowerAlertPreference.setOnPreferenceChangeListener(new AlertPrefChangeListener(0));
        }
        CheckBoxPreference lowMemoryAlertPreference = (CheckBoxPreference) findPreference("low_memory_alert_preference");
        if (lowMemoryAlertPreference != null) {
            lowMemoryAlertPreference.setOnPreferenceChangeListener(new AlertPrefChangeListener(1));
        }
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference("notify_purchase_preference");
        if (checkBoxPreference != null) {
            checkBoxPreference.setOnPreferenceChangeListener(new AlertPrefChangeListener(2));
        }
        CheckBoxPreference checkBoxPreference2 = (CheckBoxPreference) findPreference("notify_survey_preference");
        if (checkBoxPreference2 != null) {
            checkBoxPreference2.setOnPreferenceChangeListener(new AlertPrefChangeListener(3));
        }
        CheckBoxPreference checkBoxPreference3 = (CheckBoxPreference) findPreference("notify_report_preference");
        if (checkBoxPreference3 != null) {
            checkBoxPreference3.setOnPreferenceChangeListener(new AlertPrefChangeListener(4));
        }
        CheckBoxPreference checkBoxPreference4 = (CheckBoxPreference) findPreference("notify_suspicious_sms_preference");
        if (checkBoxPreference4 != null) {
            checkBoxPreference4.setOnPreferenceChangeListener(new AlertPrefChangeListener(5));
        }
        CheckBoxPreference checkBoxPreference5 = (CheckBoxPreference) findPreference("notify_unfiltered_sites_preference");
        if (checkBoxPreference5 != null) {
            checkBoxPreference5.setOnPreferenceChangeListener(new AlertPrefChangeListener(6));
        }
        CheckBoxPreference checkBoxPreference6 = (CheckBoxPreference) findPreference("notify_relevant_user_preference");
        if (checkBoxPreference6 != null) {
            // Relevance changes go through their own listener type rather than an
            // AlertPrefChangeListener index.
            checkBoxPreference6.setOnPreferenceChangeListener(new NotificationRelevantPrefListener());
        }
    }
}
