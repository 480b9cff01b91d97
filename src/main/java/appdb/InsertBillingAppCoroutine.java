/*
 * Writes the billing flag for one package into mars_billing_app and keeps the existing _id when a
 * row is found. invokeSuspend first looks the package up with a one-parameter SELECT. It takes the
 * id of the first matching row, or else a fresh random UUID, and then inserts a new entry through
 * the DAO's insertion adapter inside a transaction. invoke and create copy the lambda and run it
 * at once, returning Unit.
 */
package appdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import continuation.Continuation2;
import coroutine.SuspendLambda;

import dbutil.CursorColumns;

import app.scan.entry.BillingAppEntry;

import functions.SuspendFunction2;

import java.util.UUID;

import kotlinx.coroutines.CoroutineScope;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import app.usage.db.UsageDao;

public final class InsertBillingAppCoroutine extends SuspendLambda implements SuspendFunction2 {

    public final AppDatabase database;
    public final String packageName;
    public final int isBilling;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a copy holding the same database, package name and flag, and that copy
        // does the work.
        InsertBillingAppCoroutine coroutine = (InsertBillingAppCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.rethrowIfFailed(obj);
        AppDatabase appDatabase = this.database;
        UsageDao billingDao = (UsageDao) appDatabase.billingDao;
        // The query has one bind slot. The RoomSQLiteQuery comes from a shared pool, so the
        // release in the finally block below hands it back.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM mars_billing_app where PackageName = ?", 1);
        String packageName = this.packageName;
        if (packageName == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, packageName);
        }
        // The lookup runs outside the try/catch that wraps the insert, so a failure here reaches
        // the caller instead of being printed.
        RoomDatabase roomDatabase = billingDao.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query(roomDatabase, roomQuery, false);
        BillingAppEntry billingAppEntry;
        try {
            // Column indexes are resolved by name before reading, so the column order of SELECT *
            // does not matter.
            int columnIndex = CursorColumns.getColumnIndex(cursor, "_id");
            int columnIndex2 = CursorColumns.getColumnIndex(cursor, "PackageName");
            int columnIndex3 = CursorColumns.getColumnIndex(cursor, "isBilling");
            billingAppEntry = null;
            // Only the first row is read. With no match, billingAppEntry stays null and the random
            // UUID below becomes the id.
            if (cursor.moveToFirst()) {
                String id = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
                String storedPackage = cursor.isNull(columnIndex2) ? null : cursor.getString(columnIndex2);
                int storedBilling = cursor.getInt(columnIndex3);
                billingAppEntry = new BillingAppEntry(id, storedPackage, storedBilling);
            }
        } finally {
            cursor.close();
            roomQuery.release();
        }
        // Reuse the stored id so the insert replaces the existing row
        String uuid = UUID.randomUUID().toString();
        com.google.gson.internal.bind.RuntimeHelpers.i(uuid, "randomUUID().toString()");
        // Example: a stored row with _id abc makes abc the id of the new entry. With no stored
        // row, the new UUID is used.
        if (billingAppEntry != null) {
            String str = billingAppEntry.id;
            com.google.gson.internal.bind.RuntimeHelpers.i(str, "billingAppEntry.id");
            uuid = str;
        }
        // The new entry carries the caller's package name and isBilling value, not the stored
        // ones. Only the id comes from the lookup.
        BillingAppEntry billingAppEntry2 = new BillingAppEntry(uuid, packageName, this.isBilling);
        try {
            UsageDao dao = (UsageDao) appDatabase.billingDao;
            RoomDatabase database = dao.database;
            database.assertNotSuspendingTransaction();
            // The insert commits only if setTransactionSuccessful runs. An exception from insert
            // rolls it back and is printed, and Unit is still returned.
            database.beginTransaction();
            try {
                dao.insertionAdapter.insert(billingAppEntry2);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }

    public InsertBillingAppCoroutine(AppDatabase appDatabase, String str, int i, Continuation2 continuation2) {
        super(2, continuation2);
        this.database = appDatabase;
        this.packageName = str;
        this.isBilling = i;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new InsertBillingAppCoroutine(this.database, this.packageName, this.isBilling, continuation2);
    }
}
