package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import actions.DialogClickActions;
import app.core2.AppGlobals;

/**
 * Dismissal of a payment status popup on the main screen: 7 payment fixed, 8 account hold,
 * 9 account paused, 10 grace period (the popup's buttons are DialogClickActions 23 to 26).
 */
public final class PopupDismissHandler implements DialogInterface.OnDismissListener {
	public final int kind;

	public PopupDismissHandler(int kind) {
		this.kind = kind;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		FireBaseTracker.getInstance(AppGlobals.appContext)
			.trackPaymentStatusPopupAction(DialogClickActions.statusOf(kind + 16), "dismiss");
	}
}
