/*
 * Wraps a RoomDatabase with an insertion adapter and two shared delete statements, and reads every
 * row of mars_unknown_app into entries. The constructor picks which table the delete statements
 * target by variant, while getAllUnknownApps always reads mars_unknown_app. The insert and delete
 * coroutines use the public fields directly: insertionAdapter inside their own transactions, and
 * deleteByPackageStatement with the package name bound to parameter 1.
 */
package appdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import background.InsertionAdapter;

import dbutil.CursorColumns;

import app.scan.entry.UnknownAppEntry;

import java.util.ArrayList;

public final class UnknownAppDao {

    public UnknownAppDao(RoomDatabase database, int variant) {
        // Any variant other than 1 works on mars_unknown_app
        if (variant != 1) {
            this.database = database;
            insertionAdapter = new InsertionAdapter(this, database, 21);
            // For either table, deleteAllStatement uses variant 0, which takes no parameter, and
            // deleteByPackageStatement uses variant 1, which takes one PackageName parameter.
            deleteAllStatement = new DeleteUnknownAppStatement(database, 0);
            deleteByPackageStatement = new DeleteUnknownAppStatement(database, 1);
        } else {
            this.database = database;
            insertionAdapter = new InsertionAdapter(this, database, 4);
            deleteAllStatement = new DeleteBillingAppStatement(database, 0);
            deleteByPackageStatement = new DeleteBillingAppStatement(database, 1);
        }
    }

    /**
     * Returns a new list with one UnknownAppEntry per row, in cursor order. An empty table gives
     * an empty list, not null.
     */
    public final ArrayList getAllUnknownApps() {
        RoomSQLiteQuery roomQuery;
        ArrayList list;
        roomQuery = RoomSQLiteQuery.acquire("SELECT * from mars_unknown_app", 0);
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor query = com.bumptech.glide.PlatformHelpers.query(roomDatabase, roomQuery, false);
        try {
            int columnIndex = CursorColumns.getColumnIndex(query, "_id");
            int columnIndex2 = CursorColumns.getColumnIndex(query, "PackageName");
            int columnIndex3 = CursorColumns.getColumnIndex(query, "isUnkown");
            int columnIndex4 = CursorColumns.getColumnIndex(query, "isEverTrust");
            // The list is sized to the row count up front. The cursor starts before the first row,
            // so moveToNext visits each row once.
            list = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // A NULL _id or PackageName becomes a null string, and the two flags are read with
                // getInt.
                UnknownAppEntry unknownAppEntry = new UnknownAppEntry(
                                    query.getInt(columnIndex3),
                                     query.getInt(columnIndex4),
                                     query.isNull(columnIndex) ? null : query.getString(columnIndex),
                                     query.isNull(columnIndex2) ? null : query.getString(columnIndex2)
                                   );
                list.add(unknownAppEntry);

            }
        } finally {
            // The cursor is closed and the pooled query released even if reading throws.
            query.close();
            roomQuery.release();
        }
        return list;
    }

    /**
     * These fields are set once in the constructor and read directly by the insert and delete
     * coroutines.
     */
    public final RoomDatabase database;
    public final InsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByPackageStatement;
}
