package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Intent;
import android.util.Log;
import android.view.Menu;

import announcement.AnnouncementStore;

/**
 * The main entry's controller: the helper that the entry keeps, with the steps its receiver,
 * menu re-check and announcement dialog call back into.
 */
public class UiController extends MainUiHelper {
	private static final String TAG = "MainUIHelper";

	public UiController(TmmsSuiteComMainEntry entry) {
		super(entry);
	}

	/**
	 * A carrier registration or entitlement check result arrived: success or error, the license
	 * state shown is refreshed from what the check stored.
	 */
	public void onLicenseCheckResult(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		Log.d(TAG, "license check result: " + action);
		if (action == null) {
			return;
		}
		if (action.endsWith(".succ") || action.endsWith(".erro")) {
			refreshLicenseState();
		}
	}

	/** Re-checks the survey item of the given menu, if the entry is still there. */
	public void recheckMenu(Menu menu) {
		TmmsSuiteComMainEntry entry = activity;
		if (entry != null && !entry.isFinishing()) {
			entry.updateSurveyMenuItem(menu);
		}
	}

	/** The announcement dialog was confirmed: the announcement is not shown again. */
	public void onAnnouncementConfirmed() {
		AnnouncementStore store = AnnouncementStore.getInstance();
		store.markShown();
	}
}
