package com.google.auth.oauth2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * The program's helper for services, receivers and the notification channel of its foreground
 * service.
 */
public final class ServiceCompatHelper
{
	/** Id of the channel of the foreground service notification. */
	public static final String CHANNEL_ID = "esat_foreground_channel";

	private ServiceCompatHelper() {
	}

	/** Starts a service, as a foreground service from API 26. */
	public static void startForegroundServiceCompat(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	/** Registers a receiver for the app's own broadcasts (not exported, API 33+). */
	public static Intent registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		return context.registerReceiver(receiver, filter);
	}

	/** The low-importance channel of the foreground service notification. */
	public static NotificationChannel foregroundChannel(String name) {
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
		channel.setShowBadge(false);
		return channel;
	}

	/** Deletes the channel of the foreground service notification. */
	public static void deleteForegroundChannel(NotificationManager nm) {
		nm.deleteNotificationChannel(CHANNEL_ID);
	}
}
