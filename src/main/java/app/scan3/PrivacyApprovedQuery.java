/*
 * Coroutine body that loads the whole privacy_approved_list table, ordered by AppName ascending,
 * and returns it as an ArrayList of TrustAppItem. That list becomes the coroutine's result. The
 * DAO comes from the gateway's manager, and its database field is cast to RoomDatabase for both
 * the transaction check and the query.
 */
package app.scan3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.coroutine.ActivateEvent;
import app.lock.gateway.PermissionAlertBinding;
import app.scan.entry.TrustAppItem;
import app.shield.NetworkUtils;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import dbutil.CursorColumns;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutine.SuspendLambda;

import java.util.ArrayList;

/**
 * @查询隐私信任列表
 */
public final class PrivacyApprovedQuery extends SuspendLambda implements SuspendFunction2 {
    public PrivacyApprovedQuery(Continuation2 completion) {
        super(2, completion);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
        // Builds a fresh instance bound to the given continuation; the scope argument is ignored
        // because the query captures no state.
        return new PrivacyApprovedQuery(completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a new instance for this call and runs its body at once, passing Unit as the
        // resume value.
        return ((PrivacyApprovedQuery) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ActivateEvent.throwOnFailure($result);
        // The gateway and its manager are fetched anew on each run, and nothing is cached on this
        // task.
        PermissionAlertBinding dao = NetworkUtils.getGateway().getManager();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from privacy_approved_list ORDER BY AppName ASC", 0);
        ((RoomDatabase) dao.database).assertNotSuspendingTransaction();
        Cursor cursor = com.bumptech.glide.PlatformHelpers.query((RoomDatabase) dao.database, query, false);
        ArrayList list;
        try {
            // Column positions are resolved by name once, before the loop, so each row read uses
            // plain indexes.
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int versionCodeIndex = CursorColumns.columnIndex(cursor, "VersionCode");
            int versionNameIndex = CursorColumns.columnIndex(cursor, "VersionName");
            int fileLocateIndex = CursorColumns.columnIndex(cursor, "FileLocate");
            int leakIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
            int riskLevelIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int newAddLeakIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            int typeIndex = CursorColumns.columnIndex(cursor, "Type");
            int behaviorLeakIndex = CursorColumns.columnIndex(cursor, "MarsBehaviorLeak");
            int virusNameIndex = CursorColumns.columnIndex(cursor, "VirusName");
            // Presized to the row count; an empty table yields an empty list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Stays null unless the row's VirusName column holds a value. The other text
                // columns follow the same rule through inline isNull checks, while the integer
                // columns are read directly with getInt.
                String virusName = null;
                String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String packageName = cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex);
                String appName = cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex);
                int versionCode = cursor.getInt(versionCodeIndex);
                String versionName = cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex);
                String fileLocate = cursor.isNull(fileLocateIndex) ? null : cursor.getString(fileLocateIndex);
                String leak = cursor.isNull(leakIndex) ? null : cursor.getString(leakIndex);
                int riskLevel = cursor.getInt(riskLevelIndex);
                String newAddLeak = cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex);
                int newAddPrivacyLevel = cursor.getInt(newAddPrivacyLevelIndex);
                int type = cursor.getInt(typeIndex);
                String behaviorLeak = cursor.isNull(behaviorLeakIndex) ? null : cursor.getString(behaviorLeakIndex);
                if (!cursor.isNull(virusNameIndex)) {
                    virusName = cursor.getString(virusNameIndex);
                }
                // Arguments follow the column order read above, from _id through VirusName.
                list.add(new TrustAppItem(id, packageName, appName, versionCode, versionName, fileLocate, leak, riskLevel,
                        newAddLeak, newAddPrivacyLevel, type, behaviorLeak, virusName));
            }
        } finally {
            // Runs even when mapping a row throws, so the cursor is closed and the pooled query
            // returned in every case.
            cursor.close();
            query.release();
        }
        return list;
    }
}
