package app.background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.usage.WrsUsageEntry;

/**
 * Room insert of the usage database's web-check counters (kind 12: wrs_usage, one WrsUsageEntry
 * per row, replaced on the same _id).
 */
public final class UsageBackgroundTask extends EntityInsertionAdapter<Object> {
    public final Object dao;
    public final int kind;

    public UsageBackgroundTask(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `wrs_usage` (`_id`,`CheckCount`,`BlockCount`,`CheckTime`,`PackageName`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        WrsUsageEntry entry = (WrsUsageEntry) value;
        if (entry.uuid == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entry.uuid);
        }
        statement.bindLong(2, entry.checkCount);
        statement.bindLong(3, entry.blockCount);
        statement.bindLong(4, entry.checkTime);
        if (entry.packageName == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entry.packageName);
        }
    }
}
