package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers the program's receivers as Android 13+ wants them declared: not exported (only this
 * app and the system reach them).
 */
public final class ReceiverCompat {

	private ReceiverCompat() {
	}

	/** Registers receiver for filter; returns the current sticky intent, if any. */
	public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		return registerReceiver(context, receiver, filter);
	}
}
