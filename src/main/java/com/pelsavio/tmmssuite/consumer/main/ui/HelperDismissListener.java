package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

/**
 * Dismissal of the license popups of the main entry: 0 the transfer license popup (1020), 1 the
 * available license popup (1021). The dismissal is tracked and the entry's popup queue goes on.
 */
public final class HelperDismissListener implements DialogInterface.OnDismissListener {
	public final UiController helper;
	public final int kind;

	public HelperDismissListener(UiController helper, int kind) {
		this.helper = helper;
		this.kind = kind;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FireBaseTracker.getInstance(AppGlobals.appContext)
			.trackWelcomeLicenseTransferPopupAction(kind == 0 ? "transfer_dismiss" : "available_dismiss");
		TmmsSuiteComMainEntry entry = helper.activity;
		if (entry != null && entry.mQueue != null) {
			entry.mQueue.dialogShowing = false;
			entry.mQueue.showNextDialog();
		}
	}
}
