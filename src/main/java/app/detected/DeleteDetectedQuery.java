/*
 * Room shared statement whose SQL is picked by queryType: 0 deletes every detected row, 1 deletes
 * by malwarePackageName, and any other value deletes by _id.
 */
package app.detected;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteDetectedQuery extends SharedSQLiteStatement {
    public final int queryType;

    @Override
    public final String createQuery() {
        // Room builds the statement from this string; the ? placeholder must be bound by the
        // caller before it runs.
        switch (this.queryType) {
            case 0:
                return "DELETE FROM detected";
            case 1:
                return "DELETE FROM detected where malwarePackageName = ?";
            default:
                return "DELETE FROM detected where _id = ?";
        }
    }

    public DeleteDetectedQuery(RoomDatabase database, int type) {
        super(database);
        this.queryType = type;
    }
}
