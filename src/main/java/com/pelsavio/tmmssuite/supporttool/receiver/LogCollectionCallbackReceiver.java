/*
 * Receives a callback broadcast and takes the callback data bundle out of the intent. It
 * republishes that bundle on the default AppEventBus for any subscribers. For one specific "what"
 * code it also writes the accompanying token into the log store through the shared ListObserver
 * instance. The application context is captured on each broadcast, so the lazily created
 * ListObserver is not tied to the receiver's short-lived context.
 */
package com.pelsavio.tmmssuite.supporttool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core2.TmmsLogger2;
import app.events.AppEventBus;
import app.lock.ListObserver;
import app.main.SupportUtils;

import java.util.Date;

public class LogCollectionCallbackReceiver extends BroadcastReceiver {
	public static final String logTag = SupportUtils.tagFor(LogCollectionCallbackReceiver.class);
	public Context appContext = null;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		TmmsLogger2.infoTagged(logTag, "receive broadcast: " + intent.getAction());
		// Without this bundle there is nothing to forward or store, so the broadcast is dropped
		// after a debug log.
		Bundle callbackDataBundle = intent.getBundleExtra("CALLBACK_BUNDLE_KEY");
		appContext = context.getApplicationContext();
		if (callbackDataBundle == null) {
			TmmsLogger2.debugTagged(logTag, "get callback data bundle is null");
			return;
		}
		int what = callbackDataBundle.getInt("CALLBACK_BUNDLE_WHAT_KEY");
		String result = callbackDataBundle.getString("CALLBACK_BUNDLE_RESULT_KEY");
		TmmsLogger2.debugTagged(logTag, "get action:" + intent.getAction() + ", what: " + what + ", result: " + result);
		
		// The bundle is posted before the token branch, so subscribers see every callback,
		// including ones whose token insert later fails.
		AppEventBus.getDefault().post(callbackDataBundle);
		
		if (what == 36865) {
			TmmsLogger2.debugTagged(logTag, "save token to DB directly");
			String token = callbackDataBundle.getString("CALLBACK_BUNDLE_TOKEN_KEY");
			long timeStamp = new Date().getTime();
			try {
				// ListObserver is created here only if no other code has set the shared instance
				// yet.
				if (ListObserver.sharedInstance == null) {
					ListObserver.sharedInstance = new ListObserver(appContext);
				}
				TmmsLogger2.debugTagged(logTag, "Add row:" + ListObserver.sharedInstance.insertLog(timeStamp, token));
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
}
