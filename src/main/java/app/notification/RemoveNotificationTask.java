/*
 * Removes one notification by id from the shared map and tells listeners on the main dispatcher.
 * It then deletes the stored row with the DAO's shared delete statement inside a transaction. Any
 * exception is printed and swallowed. If the exception comes from the database step, the entry is
 * already gone from memory while the row stays stored.
 */
package app.notification;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.internal.NotificationDatabaseHolder;
import com.pelsavio.notificationcenter.db.NotificationCenterDatabase;

import kotlinx.coroutines.Dispatchers;

import app.core.CoroutineJobs;
import app.core.EventBus;
import app.notification.db.NotificationHistoryDao;

import event.NotificationChangedEvent;

import lazy.LazyValue;

public final class RemoveNotificationTask implements Runnable {

    public final int $notificationId;

    public RemoveNotificationTask(int notificationId) {
        $notificationId = notificationId;
    }

    @Override
    public final void run() {
        try {
            int notificationId = $notificationId;

            // An id that is not in the map leaves the map unchanged, but the database delete still
            // runs.
            NotificationManagerHub.notifications.remove(notificationId);
            LazyValue eventBusLazy = EventBus.lazyInstance;
            CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new NotificationChangedEvent());

            LazyValue databaseLazy = NotificationCenterDatabase.lazyInstance;
            NotificationHistoryDao dao = NotificationDatabaseHolder.getDatabase().notificationDao();

            RoomDatabase database = dao.database;
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = dao.deleteStatement;
            // Acquired from the shared statement and released in the finally block, after the
            // transaction ends, whether or not the delete succeeded.
            SupportSQLiteStatement stmt = statement.acquire();

            stmt.bindLong(1, notificationId);
            database.beginTransaction();

            try {
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                statement.release(stmt);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
