/*
 * Reads and writes SMS fraud-check results in the Room table smsFma_v3: a full listing newest
 * first, a row count, single inserts, an alreadyExposed update keyed by message hash, and a purge
 * of rows older than a given time. Each of the five methods casts the database field to
 * RoomDatabase and asserts it is not in a suspending transaction before use. Writes go through the
 * insertion adapter or one of two pooled SmsFmaStatement objects, each run inside its own
 * transaction. Reads map cursor rows into SmsFmaRecord.
 */
package app.fraud;

import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.background.SmsFmaInsertAdapter;
import com.pelsavio.tmmssuite.wtp.database.SymeNixDataBase;
import dbutil.CursorColumns;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

public final class SmsFmaDao {
    /**
     * Held as Object, like the three statement fields; every method casts it to RoomDatabase, and
     * casts the others to EntityInsertionAdapter or SharedSQLiteStatement.
     */
    public final Object database;
    public final Object insertAdapter;
    public final Object updateStatement;
    public Object deleteByDateStatement;

    /**
     * Stores the four views unchanged in the four fields, whereas the query methods expect Room
     * types in those fields.
     */
    public SmsFmaDao(LinearLayout layout, TextView textView, LinearLayout linearLayout, TextView textView2) {
        super();
        this.database = layout;
        this.insertAdapter = textView;
        this.updateStatement = linearLayout;
        this.deleteByDateStatement = textView2;
    }

    public SmsFmaDao(SymeNixDataBase symeNixDataBase) {
        this.database = symeNixDataBase;
        this.insertAdapter = new SmsFmaInsertAdapter(this, symeNixDataBase, 29);

        // Type 0 makes the statement compile the UPDATE of alreadyExposed by smsSha1, and type 1
        // the DELETE of rows with an earlier date.
        this.updateStatement = new SmsFmaStatement(symeNixDataBase, 0);
        this.deleteByDateStatement = new SmsFmaStatement(symeNixDataBase, 1);
    }

    /**
     * Returns every row ordered by date descending, so index 0 is the newest, and an empty table
     * gives an empty list. Column positions are looked up by name once before the loop. Text
     * columns holding NULL become null, and alreadyExposed and isDetectedBefore become true for
     * any non-zero integer.
     */
    public final ArrayList getAllRecords() {
        String sql = "SELECT * FROM smsFma_v3 ORDER BY date DESC";
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire(sql, 0);
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = com.bumptech.glide.PlatformHelpers.query(roomDatabase, roomQuery, false);
        try {
            int columnIndexOrThrow = CursorColumns.columnIndex(query, "_id");
            int columnIndexOrThrow2 = CursorColumns.columnIndex(query, "smsSha1");
            int columnIndexOrThrow3 = CursorColumns.columnIndex(query, "batchId");
            int columnIndexOrThrow4 = CursorColumns.columnIndex(query, "senderId");
            int columnIndexOrThrow5 = CursorColumns.columnIndex(query, "fmaRes");
            int columnIndexOrThrow6 = CursorColumns.columnIndex(query, "fbnArbiter");
            int columnIndexOrThrow7 = CursorColumns.columnIndex(query, "fbnIsSpam");
            int columnIndexOrThrow8 = CursorColumns.columnIndex(query, "source");
            int columnIndexOrThrow9 = CursorColumns.columnIndex(query, "expireDate");
            int columnIndexOrThrow10 = CursorColumns.columnIndex(query, "alreadyExposed");
            int columnIndexOrThrow11 = CursorColumns.columnIndex(query, "date");
            int columnIndexOrThrow12 = CursorColumns.columnIndex(query, "isDetectedBefore");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndexOrThrow);
                String smsSha1 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long batchId = query.getLong(columnIndexOrThrow3);
                String senderId = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String fmaRes = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                arrayList.add(new SmsFmaRecord(id, smsSha1, batchId, senderId, fmaRes, query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getLong(columnIndexOrThrow9), query.getInt(columnIndexOrThrow10) != 0, query.getLong(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0));
            }
            // The cursor is closed and the pooled query released on both the normal path and the
            // exception path, and the catch rethrows the original error.
            query.close();
            roomQuery.release();
            return arrayList;
        } catch (Throwable error) {
            query.close();
            roomQuery.release();
            throw error;
        }
    }

    /**
     * @删除早于指定时间的记录
     */
    public final void deleteBefore(long time) {
        // Removes rows whose date is strictly less than time, so a row whose date equals time is
        // kept; with time 1000, a row dated 999 goes and one dated 1000 stays. The statement is
        // bound before the transaction starts and goes back to its pool after endTransaction, even
        // if the delete throws.
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement supportSQLiteStatement = (SharedSQLiteStatement) this.deleteByDateStatement;
        SupportSQLiteStatement statement = supportSQLiteStatement.acquire();
        statement.bindLong(1, time);
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            supportSQLiteStatement.release(statement);
        }
    }

    /**
     * COUNT of a column skips NULLs, so this counts only rows with a non-null smsSha1 and can be
     * lower than the row count. A cursor without a first row gives 0.
     */
    public final int countRecords() {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT COUNT(smsSha1) FROM smsFma_v3", 0);
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = com.bumptech.glide.PlatformHelpers.query(roomDatabase, roomQuery, false);
        try {
            int i = query.moveToFirst() ? query.getInt(0) : 0;
            query.close();
            roomQuery.release();
            return i;
        } catch (Throwable error) {
            query.close();
            roomQuery.release();
            throw error;
        }
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
     * back.
     */
    public final void insertRecord(SmsFmaRecord record) {
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            ((EntityInsertionAdapter) insertAdapter).insert(record);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Sets alreadyExposed to 1 or 0 on every row whose smsSha1 equals sha1: placeholder 1 is the
     * flag and placeholder 2 the hash, in the order of the UPDATE text. A hash with no matching
     * row changes nothing.
     */
    public final void updateAlreadyExposed(String sha1, boolean exposed) {
        RoomDatabase db = (RoomDatabase) database;
        db.assertNotSuspendingTransaction();
        SharedSQLiteStatement stmt = (SharedSQLiteStatement) updateStatement;
        SupportSQLiteStatement binder = stmt.acquire();
        binder.bindLong(1, exposed ? 1 : 0);
        binder.bindString(2, sha1);
        db.beginTransaction();
        try {
            binder.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stmt.release(binder);
        }
    }
}
