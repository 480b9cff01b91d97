package com.google.gson.internal;

import com.pelsavio.notificationcenter.db.NotificationCenterDatabase;

/**
 * Hands out the notification centre's Room database, made once through
 * NotificationCenterDatabase.lazyInstance and shared by every notification task.
 */
public final class NotificationDatabaseHolder {

	private NotificationDatabaseHolder() {
	}

	public static NotificationCenterDatabase getDatabase() {
		return (NotificationCenterDatabase) NotificationCenterDatabase.lazyInstance.getValue();
	}
}
