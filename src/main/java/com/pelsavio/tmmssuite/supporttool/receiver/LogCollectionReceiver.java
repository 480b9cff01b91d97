/*
 * Filters incoming broadcasts down to the start, send-file and stop actions. It forwards the same
 * intent, extras included, to BackendService, which does the actual work. A start request without
 * a tCode extra is dropped here and never reaches the service.
 */
package com.pelsavio.tmmssuite.supporttool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.main.SupportUtils;

import com.pelsavio.tmmssuite.supporttool.service.BackendService;

public class LogCollectionReceiver extends BroadcastReceiver {
	public static final String logTag = SupportUtils.tagFor(LogCollectionReceiver.class);
	
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		TmmsLogger2.infoTagged(logTag, "receive broadcast: " + intent.getAction());
		try {
			if (action.equals("com.pelsavio.tmmssuite.supporttool.ACTION_START_COLLECT")) {
				String tCode = intent.getStringExtra("tCode");
				// A missing or empty tCode ends the broadcast here; BackendService would otherwise
				// only stop itself for this case.
				if (TextUtils.isEmpty(tCode)) {
					return;
				}
			} else if (action.equals("com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS") 
					|| action.equals("com.pelsavio.tmmssuite.supporttool.ACTION_STOP_COLLECT")) {
			} else {
				return;
			}
			// Redirecting the original intent keeps its action and extras for
			// BackendService.handleIntent.
			intent.setClass(context, BackendService.class);
			context.startService(intent);
		} catch (IllegalStateException e) {
			TmmsLogger2.errorMessage("Not allowed to start service BackendService");
		}
	}
}
