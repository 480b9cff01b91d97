package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.sso.SubscriptionEvent;
import billing.LicenseUtils;
import functions.Callback;

/**
 * The main screen's helper (its empty start stands in MainUiHelper.2.java): it keeps the rate
 * prompt state, the license callback and the receiver of the carrier sign-in results for one main
 * entry. A helper made without an entry is posted on the event bus when the activation code type
 * changes, so that open screens refresh. It is the MainUIHelper of the entry, so the entry's
 * dialog listeners (DialogActionListener2, DialogCancelListener) work on it.
 */
public class MainUiHelper extends MainUIHelper {
	private static final String TAG = "MainUIHelper";

	/** Last license state shown: -1 unknown, 0 no license, 1 licensed. */
	public static int state = -1;
	/** Set when the user picked "later" on the rate prompt; it holds for the whole process. */
	public static boolean rateHasClickLater = false;

	/** True once launch_time was counted for this activity's life. */
	public boolean rateIsOnLife = false;
	/** Told of the license state with a SubscriptionEvent, once for the screen's life (it checks the first tip). */
	public Callback callback;
	/** True once the callback was told. */
	public boolean told = false;
	public TmmsSuiteComMainEntry activity;
	public Context context;
	public BroadcastReceiver receiver;
	public boolean destroyed = false;
	public final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refreshNow();
		}
	};

	public MainUiHelper() {
		super(null);
	}

	public MainUiHelper(TmmsSuiteComMainEntry entry) {
		super(entry);
		this.activity = entry;
		this.context = entry.getApplicationContext();
	}

	/**
	 * Shows the cached license state: the callback is run on the main thread, once the pending
	 * refresh (if any) is dropped, so several calls in a row refresh the screen once.
	 */
	public void refreshLicenseState() {
		if (destroyed) {
			return;
		}
		TmmsSuiteComMainEntry entry = activity;
		Handler handler = entry == null ? null : entry.mHandler;
		if (handler == null) {
			refreshNow();
			return;
		}
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	public void refreshNow() {
		if (destroyed) {
			return;
		}
		Context ctx = context;
		if (ctx != null) {
			state = LicenseUtils.isLicenseExpired(ctx) ? 0 : 1;
		}
		Callback cb = callback;
		Log.d(TAG, "refresh license state, callback set: " + (cb != null));
		if (cb != null && !told) {
			told = true;
			cb.invoke(new SubscriptionEvent(state));
		}
	}

	/** Drops the refresh that is waiting on the entry's handler. */
	public void cancelPending() {
		TmmsSuiteComMainEntry entry = activity;
		Handler handler = entry == null ? null : entry.mHandler;
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}
	}

	/** Ends the helper: nothing is posted or called back afterwards. */
	public void destroy() {
		cancelPending();
		destroyed = true;
		callback = null;
		receiver = null;
		activity = null;
	}
}
