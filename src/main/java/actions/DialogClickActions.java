package actions;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.core2.AppGlobals;

/**
 * The "later" and "got it" buttons of the payment status popups: the popup is closed and the
 * choice is tracked. 23 payment fixed (got it), 24 account hold, 25 account paused, 26 grace period.
 */
public final class DialogClickActions implements DialogInterface.OnClickListener {
	public final int action;

	public DialogClickActions(int action) {
		this.action = action;
	}

	public static String statusOf(int action) {
		switch (action) {
			case 23:
				return "fixed";
			case 24:
				return "account_hold";
			case 25:
				return "paused";
			case 26:
				return "grace_period";
			default:
				return "unknown";
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FireBaseTracker.getInstance(AppGlobals.appContext)
			.trackPaymentStatusPopupAction(statusOf(action), action == 23 ? "got_it" : "later");
	}
}
