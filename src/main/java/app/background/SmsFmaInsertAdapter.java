package app.background;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.fraud.SmsFmaRecord;

/**
 * Inserts SmsFmaRecord rows into smsFma_v3 (the SMS fraud-check results). A rowId of 0 lets the
 * database give the row its id.
 */
public final class SmsFmaInsertAdapter extends EntityInsertionAdapter<SmsFmaRecord> {
    public final Object dao;
    public final int kind;

    public SmsFmaInsertAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `smsFma_v3` (`_id`,`smsSha1`,`batchId`,`senderId`,`fmaRes`,`fbnArbiter`,`fbnIsSpam`,"
                + "`source`,`expireDate`,`alreadyExposed`,`date`,`isDetectedBefore`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, SmsFmaRecord record) {
        statement.bindLong(1, record.rowId);
        text(statement, 2, record.smsSha1);
        statement.bindLong(3, record.batchId);
        text(statement, 4, record.senderId);
        text(statement, 5, record.fmaRes);
        text(statement, 6, record.fbnArbiter);
        statement.bindLong(7, record.fbnIsSpam);
        text(statement, 8, record.source);
        statement.bindLong(9, record.expireDate);
        statement.bindLong(10, record.alreadyExposed ? 1L : 0L);
        statement.bindLong(11, record.date);
        statement.bindLong(12, record.isDetectedBefore ? 1L : 0L);
    }
}
