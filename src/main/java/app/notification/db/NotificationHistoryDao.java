/*
 * Runs Room queries and statements against one of two tables, notification_history or detected,
 * chosen by the constructor's initType. That choice fixes which statement objects fill the three
 * shared statement fields, while each read method names its table in its own SQL. Each write
 * acquires a shared statement, binds it, executes it inside a transaction and releases it. Each
 * read acquires a BoundQuery, walks a cursor into NotificationRecord or VirusEntry objects, then
 * closes the cursor and releases the query. Every method first asserts that it is not running
 * inside a suspending transaction.
 */
package app.notification.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.BoundQuery;

import app.background.InsertionAdapter;
import app.detected.CustomDao;
import app.detected.DeleteDetectedQuery;
import app.scan.entry.VirusEntry;

import dbutil.CursorColumns;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class NotificationHistoryDao implements CustomDao {
    /**
     * Database that every method asserts on, opens its transactions on and queries through.
     */
    public final RoomDatabase database;
    /**
     * Used only by insertDetected; the number passed to it differs between the two table modes.
     */
    public final InsertionAdapter insertionAdapter;
    /**
     * Three statement slots whose SQL depends on the mode: NotificationUpdateStatement kinds 0, 1
     * and 2 for the history table, DeleteDetectedQuery kinds 0, 1 and 2 otherwise.
     */
    public final SharedSQLiteStatement deleteStatement;
    public final SharedSQLiteStatement updateUnreadStatement;
    public final SharedSQLiteStatement updateUnreadClickableStatement;

    public NotificationHistoryDao(RoomDatabase roomDatabase, int initType) {
        // initType 1 builds the statements of the detected table, any other value those of the notification history.
        if (initType != 1) {
            this.database = roomDatabase;
            this.insertionAdapter = new InsertionAdapter(this, roomDatabase, 10);
            this.deleteStatement = new NotificationUpdateStatement(roomDatabase, 0);
            this.updateUnreadStatement = new NotificationUpdateStatement(roomDatabase, 1);
            this.updateUnreadClickableStatement = new NotificationUpdateStatement(roomDatabase, 2);
            return;
        }
        this.database = roomDatabase;
        this.insertionAdapter = new InsertionAdapter(this, roomDatabase, 27);
        this.deleteStatement = new DeleteDetectedQuery(roomDatabase, 0);
        this.updateUnreadStatement = new DeleteDetectedQuery(roomDatabase, 1);
        this.updateUnreadClickableStatement = new DeleteDetectedQuery(roomDatabase, 2);
    }

    public final void deleteAll() {
        RoomDatabase roomDatabase = this.database;
        // Throws if a suspending transaction is open, so this blocking write never runs inside
        // one.
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement shared = this.deleteStatement;
        // The compiled statement is shared and reused across calls, so it must go back through
        // release in the finally block before the next acquire can reuse it.
        SupportSQLiteStatement statement = shared.acquire();
        roomDatabase.beginTransaction();
        try {
            statement.execute();
            // Without this call endTransaction rolls back, so an exception from execute leaves the
            // table unchanged.
            roomDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release on both the success path and the exception path.
            roomDatabase.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * A null id binds SQL NULL, and in history mode "notificationId = NULL" matches no row, so
     * nothing is deleted.
     */
    public final void deleteById(String notifyId) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // For notification history the delete statement takes the notificationId as parameter 1;
        // the detected table uses its third statement with parameter 1 bound.
        SharedSQLiteStatement shared = this.deleteStatement instanceof NotificationUpdateStatement
                ? this.deleteStatement : this.updateUnreadClickableStatement;
        SupportSQLiteStatement statement = shared.acquire();
        if (notifyId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, notifyId);
        }
        roomDatabase.beginTransaction();
        try {
            statement.execute();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * Binds notifyId to parameter 1 of the second shared statement and executes it in its own
     * transaction, with the same acquire, execute and release order as deleteAll.
     */
    public final void markAsRead(String notifyId) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement shared = this.updateUnreadStatement;
        SupportSQLiteStatement statement = shared.acquire();
        if (notifyId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, notifyId);
        }
        roomDatabase.beginTransaction();
        try {
            statement.execute();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            shared.release(statement);
        }
    }

    public final ArrayList getAllHistory() {
        // The query has zero bind arguments, and rows come back newest date first.
        BoundQuery query = BoundQuery.acquire(0, "SELECT * FROM notification_history ORDER BY date DESC");
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(roomDatabase, query, false);
        try {
            // Each column is looked up by its name rather than by a fixed position.
            int idIndex = CursorColumns.indexOf(cursor, "notificationId");
            int iconIndex = CursorColumns.indexOf(cursor, "notiIcon");
            int titleIndex = CursorColumns.indexOf(cursor, "notiTitle");
            int contentIndex = CursorColumns.indexOf(cursor, "notiContent");
            int titleRawIndex = CursorColumns.indexOf(cursor, "titleRaw");
            int contentRawIndex = CursorColumns.indexOf(cursor, "contentRaw");
            int needConcatTitleIndex = CursorColumns.indexOf(cursor, "needConcatTitle");
            int needConcatContentIndex = CursorColumns.indexOf(cursor, "needConcatContent");
            int titleConcatJsonIndex = CursorColumns.indexOf(cursor, "titleConcatJson");
            int contentConcatJsonIndex = CursorColumns.indexOf(cursor, "contentConcatJson");
            int intentUriIndex = CursorColumns.indexOf(cursor, "intentURI");
            int intentTypeIndex = CursorColumns.indexOf(cursor, "intentType");
            int unreadIndex = CursorColumns.indexOf(cursor, "unread");
            int clickableIndex = CursorColumns.indexOf(cursor, "clickable");
            int categoryIndex = CursorColumns.indexOf(cursor, "category");
            int dateIndex = CursorColumns.indexOf(cursor, "date");
            // Presized to the row count so that adding every row needs no growth.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                // Text columns are checked with isNull first, so a SQL NULL becomes a Java null
                // instead of going through getString.
                String notiIcon = cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex);
                String notiTitle = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String notiContent = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                // Booleans are stored as integers and any nonzero value reads as true: 1 gives
                // true and 0 gives false.
                boolean titleRaw = cursor.getInt(titleRawIndex) != 0;
                boolean contentRaw = cursor.getInt(contentRawIndex) != 0;
                boolean needConcatTitle = cursor.getInt(needConcatTitleIndex) != 0;
                boolean needConcatContent = cursor.getInt(needConcatContentIndex) != 0;
                String titleConcatJson = cursor.isNull(titleConcatJsonIndex) ? null : cursor.getString(titleConcatJsonIndex);
                String contentConcatJson = cursor.isNull(contentConcatJsonIndex) ? null : cursor.getString(contentConcatJsonIndex);
                String intentUri = cursor.isNull(intentUriIndex) ? null : cursor.getString(intentUriIndex);
                int intentType = cursor.getInt(intentTypeIndex);
                boolean unread = cursor.getInt(unreadIndex) != 0;
                boolean clickable = cursor.getInt(clickableIndex) != 0;
                int category = cursor.getInt(categoryIndex);
                arrayList.add(new NotificationRecord(id, notiIcon, notiTitle, notiContent, titleRaw, contentRaw, needConcatTitle, needConcatContent, titleConcatJson, contentConcatJson, intentUri, intentType, unread, clickable, category, cursor.getLong(dateIndex)));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query happen even if reading a column throws.
            cursor.close();
            query.release();
        }
    }

    public final ArrayList getAllDetected() {
        // Rows are sorted by package name in ascending order.
        BoundQuery query = BoundQuery.acquire(0, "SELECT * from detected ORDER BY malwarePackageName ASC");
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(roomDatabase, query, false);
        try {
            int idIndex = CursorColumns.indexOf(cursor, "_id");
            int malwareInfoIndex = CursorColumns.indexOf(cursor, "malwareInfo");
            int packageNameIndex = CursorColumns.indexOf(cursor, "malwarePackageName");
            int resultTypeIndex = CursorColumns.indexOf(cursor, "scanResultType");
            int resultDetailIndex = CursorColumns.indexOf(cursor, "scanResultDetail");
            int behaviorBitmapIndex = CursorColumns.indexOf(cursor, "behaviorBitmap");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String malwareInfo = cursor.isNull(malwareInfoIndex) ? null : cursor.getString(malwareInfoIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                int resultType = cursor.getInt(resultTypeIndex);
                // VirusEntry takes scanResultType before malwarePackageName, unlike the column
                // lookup order above, so the argument positions must stay in step with its
                // constructor.
                arrayList.add(new VirusEntry(id, malwareInfo, resultType, packageName, cursor.isNull(resultDetailIndex) ? null : cursor.getString(resultDetailIndex), cursor.isNull(behaviorBitmapIndex) ? null : cursor.getString(behaviorBitmapIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public final int countDetected() {
        BoundQuery query = BoundQuery.acquire(0, "SELECT COUNT(_id) FROM detected");
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(roomDatabase, query, false);
        try {
            // COUNT returns one row; the 0 fallback covers a cursor that yields none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public final void insertDetected(VirusEntry virusEntry) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The insert and the commit go together: if insert throws, endTransaction rolls it
            // back.
            this.insertionAdapter.insert(virusEntry);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    public final VirusEntry findDetectedByPackage(String pkg) {
        VirusEntry virusEntry;
        // The query has one bind argument. A null pkg binds NULL, and "malwarePackageName = NULL"
        // matches no row, so the method then returns null.
        BoundQuery query = BoundQuery.acquire(1, "SELECT * FROM detected where malwarePackageName = ?");
        if (pkg == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pkg);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(roomDatabase, query, false);
        try {
            int idIndex = CursorColumns.indexOf(cursor, "_id");
            int malwareInfoIndex = CursorColumns.indexOf(cursor, "malwareInfo");
            int packageNameIndex = CursorColumns.indexOf(cursor, "malwarePackageName");
            int resultTypeIndex = CursorColumns.indexOf(cursor, "scanResultType");
            int resultDetailIndex = CursorColumns.indexOf(cursor, "scanResultDetail");
            int behaviorBitmapIndex = CursorColumns.indexOf(cursor, "behaviorBitmap");
            // Only the first matching row is read. Further rows with the same package name are
            // ignored, and no match yields null.
            if (cursor.moveToFirst()) {
                virusEntry = new VirusEntry(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(malwareInfoIndex) ? null : cursor.getString(malwareInfoIndex), cursor.getInt(resultTypeIndex), cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex), cursor.isNull(resultDetailIndex) ? null : cursor.getString(resultDetailIndex), cursor.isNull(behaviorBitmapIndex) ? null : cursor.getString(behaviorBitmapIndex));
            } else {
                virusEntry = null;
            }
            return virusEntry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * In history mode the third statement is "SET unread = ?, clickable = ? where notificationId =
     * ?", so the binding order is unread, clickable, id. For example, unread false, clickable true
     * and id 42 bind 0, 1 and 42.
     */
    public final void updateStatus(int id, boolean unread, boolean clickable) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement shared = this.updateUnreadClickableStatement;
        SupportSQLiteStatement statement = shared.acquire();
        statement.bindLong(1, (long) (unread ? 1 : 0));
        statement.bindLong(2, (long) (clickable ? 1 : 0));
        statement.bindLong(3, (long) id);
        roomDatabase.beginTransaction();
        try {
            statement.execute();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            shared.release(statement);
        }
    }
}
