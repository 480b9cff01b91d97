/*
 * Sets one notification's unread flag to the value of $read. It updates the in-memory record
 * first, dispatches a change event on the main dispatcher, and then writes the flag to the
 * database through the DAO's shared update statement. An id that is missing from the shared map
 * causes no change in memory or in the database.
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
import app.notification.db.NotificationRecord;

import event.NotificationChangedEvent;

import lazy.LazyValue;

public final class MarkReadTask implements Runnable {

    /**
     * The only constructor sets this to false, so the record ends up with unread false.
     */
    public final boolean $read;
    public final int $notificationId;

    public MarkReadTask(int notificationId) {
        $notificationId = notificationId;
        $read = false;
    }

    @Override
    public final void run() {
        try {
            int id = $notificationId;
            boolean read = $read;

            // A key mapped to null still passes this check; only the field write below is skipped.
            if (NotificationManagerHub.notifications.containsKey(id)) {
                NotificationRecord notification = (NotificationRecord) NotificationManagerHub.notifications.get(id);
                try {
                    if (notification != null) {
                        notification.unread = read;
                    }

                    LazyValue eventBusLazy = EventBus.lazyInstance;
                    CoroutineJobs.getEventBus().dispatchEvent(Dispatchers.getMain(), new NotificationChangedEvent());

                    LazyValue databaseLazy = NotificationCenterDatabase.lazyInstance;
                    NotificationHistoryDao dao = NotificationDatabaseHolder.getDatabase().notificationDao();

                    RoomDatabase database = dao.database;
                    database.assertNotSuspendingTransaction();
                    SharedSQLiteStatement statement = dao.updateUnreadStatement;
                    SupportSQLiteStatement stmt = statement.acquire();
                    // Placeholder 1 gets the flag as 1 or 0, and placeholder 2 gets the id.
                    stmt.bindLong(1, read ? 1 : 0);
                    stmt.bindLong(2, id);
                    database.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                        // Hands the statement back to the shared holder after the transaction
                        // ends, even if the update threw.
                        statement.release(stmt);
                    }
                } catch (Exception e) {
                    // Failures after the lookup are printed here, and the outer catch sees only
                    // errors from the lookup itself.
                    e.printStackTrace();
                    return;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
