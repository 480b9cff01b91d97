/*
 * Writes the unknown and ever-trust flags for one package into mars_unknown_app and keeps the
 * row's existing _id when one is found. invokeSuspend looks the package up with a one-parameter
 * SELECT. It takes the first row's id, or else a new random UUID, and inserts a fresh entry
 * through the unknown-app DAO's insertion adapter inside a transaction. invoke and create copy the
 * lambda and run it at once, returning Unit.
 */
package appdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import continuation.Continuation2;
import coroutine.SuspendLambda;

import dbutil.CursorColumns;

import app.scan.entry.UnknownAppEntry;

import functions.SuspendFunction2;

import java.util.UUID;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

public final class InsertUnknownAppCoroutine extends SuspendLambda implements SuspendFunction2 {

    public final AppDatabase database;
    public final String packageName;
    public final int isUnknown;
    public final int isEverTrust;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create copies the database, package name and both flags into a new instance, which then
        // runs invokeSuspend.
        InsertUnknownAppCoroutine coroutine = (InsertUnknownAppCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.rethrowIfFailed(obj);
        AppDatabase appDatabase = this.database;
        UnknownAppDao unknownDao = appDatabase.unknownDao;
        // The query has one bind slot. It is taken from Room's pool and handed back by the release
        // in the finally block.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM mars_unknown_app where PackageName = ?", 1);
        String packageName = this.packageName;
        if (packageName == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, packageName);
        }
        // The lookup is not inside the try/catch that guards the insert, so an error here reaches
        // the caller unprinted.
        RoomDatabase roomDatabase = unknownDao.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(roomDatabase, roomQuery, false);
        UnknownAppEntry unknownAppEntry;
        try {
            int columnIndex = CursorColumns.getColumnIndex(cursor, "_id");
            int columnIndex2 = CursorColumns.getColumnIndex(cursor, "PackageName");
            // These names must match the table's columns exactly. isUnkown is read into the first
            // int argument of the entry.
            int columnIndex3 = CursorColumns.getColumnIndex(cursor, "isUnkown");
            int columnIndex4 = CursorColumns.getColumnIndex(cursor, "isEverTrust");
            unknownAppEntry = null;
            // Only the first matching row counts. With none, unknownAppEntry stays null and the
            // random UUID becomes the id.
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
                String storedPackage = cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2);
                int storedUnknown = cursor.getInt(columnIndex3);
                int storedEverTrust = cursor.getInt(columnIndex4);
                // UnknownAppEntry takes the two flags first and then the id and package name; the
                // new entry below uses the same order.
                unknownAppEntry = new UnknownAppEntry(storedUnknown, storedEverTrust, id, storedPackage);
            }
        } finally {
            cursor.close();
            roomQuery.release();
        }
        // Reuse the stored id so the insert replaces the existing row
        String uuid = UUID.randomUUID().toString();
        com.google.gson.internal.bind.RuntimeHelpers.i(uuid, "randomUUID().toString()");
        // Example: a stored row with _id abc gives the new entry the id abc. Otherwise the UUID
        // generated above is kept.
        if (unknownAppEntry != null) {
            String str = unknownAppEntry.id;
            com.google.gson.internal.bind.RuntimeHelpers.i(str, "unknownAppEntry.id");
            uuid = str;
        }
        // Both flags come from the caller and replace whatever was stored. Only the id is carried
        // over from the lookup.
        UnknownAppEntry unknownAppEntry2 = new UnknownAppEntry(this.isUnknown, this.isEverTrust, uuid, packageName);
        try {
            UnknownAppDao dao = appDatabase.unknownDao;
            RoomDatabase database = dao.database;
            database.assertNotSuspendingTransaction();
            // The insert commits only if setTransactionSuccessful runs. Otherwise it is rolled
            // back, the exception is printed and Unit is returned.
            database.beginTransaction();
            try {
                dao.insertionAdapter.insert(unknownAppEntry2);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }

    public InsertUnknownAppCoroutine(AppDatabase appDatabase, String str, int i, int i2, Continuation2 continuation2) {
        super(2, continuation2);
        this.database = appDatabase;
        this.packageName = str;
        this.isUnknown = i;
        this.isEverTrust = i2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new InsertUnknownAppCoroutine(this.database, this.packageName, this.isUnknown, this.isEverTrust, continuation2);
    }
}
