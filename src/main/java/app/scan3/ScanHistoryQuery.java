/*
 * Loads the stored scan history rows that have a virus name, a ScanType other than 3 and a Purged
 * value of 0, newest first. The rows run through a Room query on the calling thread, and each one
 * becomes a ScanRecord. The cursor is read by column name, nullable text columns become null, and
 * numeric columns are read directly. The list is returned to the coroutine caller as the body's
 * result.
 */
package app.scan3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.BoundQuery;

import dbutil.CursorColumns;
import app.scan.entry.ScanRecord;
import app.scanhistory.ScanHistoryDaoImpl;
import app.shield.NetworkUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScanHistoryQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Builds a new task directly and returns the loaded list as the call's result.
        return new ScanHistoryQuery(continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MMKV kv = ScanStats.scanKv;
        ScanHistoryDaoImpl dao = NetworkUtils.getScanHistoryRepository().dao;
        // The first argument is the number of "?" placeholders in the SQL, two here, and it must
        // match the bind calls below.
        BoundQuery roomQuery = BoundQuery.acquire(2,
                "SELECT * from scan_history where VirusName <> '' and ScanType != ? and Purged = ? ORDER BY ScanTime DESC");
        // Bind indexes start at 1: the first "?" gets ScanType 3 to exclude, the second gets
        // Purged 0.
        roomQuery.bindLong(1, 3);
        roomQuery.bindLong(2, 0);
        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, roomQuery, false);
        ArrayList list;
        // Column lookup and row reading sit inside try, so the cursor is closed and the query
        // released even when a column is missing or a read fails.
        try {
            int idIndex = CursorColumns.columnIndexOrThrow(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndexOrThrow(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndexOrThrow(cursor, "AppName");
            int fileLocateIndex = CursorColumns.columnIndexOrThrow(cursor, "FileLocate");
            int scanTimeIndex = CursorColumns.columnIndexOrThrow(cursor, "ScanTime");
            int appTypeIndex = CursorColumns.columnIndexOrThrow(cursor, "AppType");
            int scanTypeIndex = CursorColumns.columnIndexOrThrow(cursor, "ScanType");
            int marsLeakIndex = CursorColumns.columnIndexOrThrow(cursor, "MarsLeak");
            int riskLevelIndex = CursorColumns.columnIndexOrThrow(cursor, "MarsPrivacyRiskLevel");
            int virusNameIndex = CursorColumns.columnIndexOrThrow(cursor, "VirusName");
            int newLeakIndex = CursorColumns.columnIndexOrThrow(cursor, "MarsNewAddLeak");
            int newRiskLevelIndex = CursorColumns.columnIndexOrThrow(cursor, "MarsNewAddPrivacyLevel");
            int purgedIndex = CursorColumns.columnIndexOrThrow(cursor, "Purged");
            int behaviorLeakIndex = CursorColumns.columnIndexOrThrow(cursor, "BehaviorLeak");
            // Sized from the cursor's row count, so the list does not grow while it is filled.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean idIsNull = cursor.isNull(idIndex);
                String behaviorLeak = null;
                String id = idIsNull ? null : cursor.getString(idIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                String appName = cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex);
                String fileLocate = cursor.isNull(fileLocateIndex) ? null : cursor.getString(fileLocateIndex);
                // Numeric columns are read without a null check, so a NULL in the database comes
                // back as 0.
                long scanTime = cursor.getLong(scanTimeIndex);
                int appType = cursor.getInt(appTypeIndex);
                int scanType = cursor.getInt(scanTypeIndex);
                String marsLeak = cursor.isNull(marsLeakIndex) ? null : cursor.getString(marsLeakIndex);
                int riskLevel = cursor.getInt(riskLevelIndex);
                String virusName = cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex);
                String newLeak = cursor.isNull(newLeakIndex) ? null : cursor.getString(newLeakIndex);
                int newRiskLevel = cursor.getInt(newRiskLevelIndex);
                int purged = cursor.getInt(purgedIndex);
                // BehaviorLeak stays null unless the column holds a value, the same as the other
                // text columns.
                if (!cursor.isNull(behaviorLeakIndex)) {
                    behaviorLeak = cursor.getString(behaviorLeakIndex);
                }
                // Constructor arguments follow the order of the column indexes above; adding a
                // column means changing both places.
                list.add(new ScanRecord(id, packageName, appName, fileLocate, scanTime, appType, scanType, marsLeak,
                        riskLevel, virusName, newLeak, newRiskLevel, purged, behaviorLeak));
            }
        } finally {
            cursor.close();
            roomQuery.release();
        }
        return list;
    }

    public ScanHistoryQuery(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ScanHistoryQuery(continuation);
    }
}
