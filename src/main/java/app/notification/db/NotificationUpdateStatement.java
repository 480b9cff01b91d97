/*
 * Supplies the SQL for the three shared statements used on notification_history, with kind
 * choosing a delete, an unread update or an unread-and-clickable update.
 */
package app.notification.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NotificationUpdateStatement extends SharedSQLiteStatement {
    public final int kind;

    @Override
    public final String createQuery() {
        // Room calls createQuery when it compiles the statement. Any kind other than 0 or 1 falls
        // to the two-column update, whose parameters are unread, clickable, then notificationId.
        switch (this.kind) {
            case 0:
                return "DELETE FROM notification_history WHERE notificationId = ?";
            case 1:
                return "UPDATE notification_history SET unread = ? where notificationId = ?";
            default:
                return "UPDATE notification_history SET unread = ?, clickable = ? where notificationId = ?";
        }
    }

    public NotificationUpdateStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }
}
