package app.fraud;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Data access for the notiScan_v2 table: the URLs that the notification scan found in
 * notifications, with their rating. Reads go through the database's queries (HistoryCache);
 * this object inserts records and drops old ones.
 */
public final class NotiScanDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<NotiScanRecord> insertAdapter;
    public final SharedSQLiteStatement deleteOlderStatement;

    public NotiScanDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<NotiScanRecord>(database) {
            @Override
            protected String createQuery() {
                // An id of 0 becomes NULL, so the database assigns the next one.
                return "INSERT OR REPLACE INTO `notiScan_v2` (`_id`,`url`,`category`,`level`,`score`,`risk`,`counted`,`dateCreated`)"
                        + " VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, NotiScanRecord record) {
                statement.bindLong(1, record.id);
                if (record.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.url);
                }
                statement.bindLong(3, record.category);
                statement.bindLong(4, record.level);
                statement.bindLong(5, record.score);
                statement.bindLong(6, record.risk ? 1 : 0);
                statement.bindLong(7, record.counted ? 1 : 0);
                statement.bindLong(8, record.dateCreated);
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM notiScan_v2 WHERE dateCreated < ?";
            }
        };
    }

    public void insert(NotiScanRecord record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Drops the records created before the given time. */
    public void deleteOlderThan(long time) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteOlderStatement.acquire();
        statement.bindLong(1, time);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOlderStatement.release(statement);
        }
    }

    /** How many URLs the notification scan found risky. */
    public int countRisky() {
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = database.query("SELECT COUNT(*) FROM notiScan_v2 WHERE risk != 0", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
