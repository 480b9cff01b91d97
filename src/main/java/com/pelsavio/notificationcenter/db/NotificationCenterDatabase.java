package com.pelsavio.notificationcenter.db;

import androidx.room.RoomDatabase;

import app.core.ServiceProvider;
import app.coroutine.AppScope;
import app.notification.db.NotificationHistoryDao;
import lazy.LazyValue;

/**
 * The notification centre's database ("local_notification.db"): the history of the notifications
 * the app posted (table notification_history), which the centre lists, marks read and removes.
 */
public abstract class NotificationCenterDatabase extends RoomDatabase {

    /** The one database, made on first use by ServiceProvider (id 2). */
    public static final LazyValue lazyInstance = AppScope.createLazy(ServiceProvider.NOTIFICATION_DB_PROVIDER);

    public abstract NotificationHistoryDao notificationDao();
}
