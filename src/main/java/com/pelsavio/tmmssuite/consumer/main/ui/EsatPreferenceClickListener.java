package com.pelsavio.tmmssuite.consumer.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import com.pelsavio.tmmssuite.oem.nttw.esat.activities.EsatChangeEmailActivity;

import app.report.action.ReportMultiHandler;

/**
 * The carrier (ESAT) entries of the settings: 0 "change e-mail" opens the carrier's e-mail change
 * screen, 1 "notifications" opens the notification settings. The helper's owner is the settings
 * screen.
 */
public final class EsatPreferenceClickListener implements Preference.OnPreferenceClickListener {
	public final ReportMultiHandler helper;
	public final int kind;

	public EsatPreferenceClickListener(ReportMultiHandler helper, int kind) {
		this.helper = helper;
		this.kind = kind;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Activity owner = (Activity) helper.target;
		if (kind == 0) {
			owner.startActivity(new Intent(owner, EsatChangeEmailActivity.class));
		} else {
			owner.startActivity(new Intent(owner, NotificationSettingsActivity.class));
		}
		return true;
	}
}
