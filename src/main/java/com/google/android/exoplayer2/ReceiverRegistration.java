package com.google.android.exoplayer2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The program's helper for registering receivers of system and app broadcasts.
 */
public final class ReceiverRegistration
{
	private ReceiverRegistration() {
	}

	/** Registers a receiver; from API 33 it is not exported, and system broadcasts still reach it. */
	public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return context.registerReceiver(receiver, filter);
	}
}
