package com.google.android.exoplayer2.mediacodec;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Typed system service lookups for API 23 and up.
 */
public final class NotificationManagerLookup {
	private NotificationManagerLookup() {
	}

	/** The NotificationManager of the context, or null when the service is missing. */
	public static Object getNotificationManager(Context context) {
		return context.getSystemService(NotificationManager.class);
	}
}
