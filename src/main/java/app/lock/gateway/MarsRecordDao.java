/*
 * A Room-style DAO over one RoomDatabase with two jobs. It reads a single mars_record row, by file
 * path or by package name, into a PrivacyEntry. It also answers whether mdm_approved_list holds an
 * exact package, certificate hash and version triple, which TrustRepository.isTrusted forwards to.
 * The constructor's int picks which table's set of shared delete statements and insert adapter the
 * instance holds. Every read acquires a pooled query, binds it, reads through a cursor and
 * releases both in finally.
 */
package app.lock.gateway;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import background.InsertAdapter;

import androidx.room.util.DBUtil;

import dbutil.CursorColumns;

import app.scan.entry.PrivacyEntry;

import privacy.MarsRecordContract;
import privacy.MarsRecordDeleteQuery;

public final class MarsRecordDao implements MarsRecordContract {
    /**
     * The database that every query and statement runs against.
     */
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;
    /**
     * Built from variant 3; in the mdm_approved_list set this is the delete with no WHERE clause.
     */
    public final SharedSQLiteStatement deleteAll;
    /**
     * Variant 0; in the mdm_approved_list set it deletes by PackageName with one bound value.
     */
    public final SharedSQLiteStatement deleteByPackageName;
    /**
     * Variant 2; in the mdm_approved_list set it needs PackageName, CertHash and VersionCode bound
     * in that order.
     */
    public final SharedSQLiteStatement deleteByPackageNameCertHashAndVersion;

    public final PrivacyEntry findMarsRecordByPath(String path) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mars_record where FilePath = ?", 1);
        // A null path binds NULL, which SQL equality never matches, so the method then returns
        // null.
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // Passes no cancellation signal, so the read runs to the end on the calling thread.
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            // Indices are looked up by column name once, before any row is read, so the table's
            // column order does not matter.
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int filePathIndex = CursorColumns.columnIndex(cursor, "FilePath");
            int isInstalledIndex = CursorColumns.columnIndex(cursor, "IsInstalled");
            int resultCodeIndex = CursorColumns.columnIndex(cursor, "MarsResultCode");
            int leakIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
            int privacyRiskLevelIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int virusNameIndex = CursorColumns.columnIndex(cursor, "VirusName");
            int newAddLeakIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            PrivacyEntry privacyEntry = null;
            // Only the first row is read: with no match the result is null, and with several
            // matches the rest are ignored.
            if (cursor.moveToFirst()) {
                // Text columns are checked with isNull so SQL NULL stays Java null; integer
                // columns go straight to getInt.
                privacyEntry = new PrivacyEntry(
                        cursor.isNull(idIndex) ? null : cursor.getString(idIndex),
                        cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex),
                        cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex),
                        cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex),
                        cursor.getInt(isInstalledIndex),
                        cursor.getInt(resultCodeIndex),
                        cursor.isNull(leakIndex) ? null : cursor.getString(leakIndex),
                        cursor.getInt(privacyRiskLevelIndex),
                        cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex),
                        cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex),
                        cursor.getInt(newAddPrivacyLevelIndex)
                );
            }
            return privacyEntry;
        } finally {
            // The cursor is closed and the query returned to Room's pool on every path, including
            // when reading a row throws.
            cursor.close();
            query.release();
        }
    }

    public final PrivacyEntry findMarsRecordByPackageName(String packageName) {
        // Same row mapping as findMarsRecordByPath, keyed by PackageName instead of FilePath.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mars_record where PackageName = ?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int filePathIndex = CursorColumns.columnIndex(cursor, "FilePath");
            int isInstalledIndex = CursorColumns.columnIndex(cursor, "IsInstalled");
            int resultCodeIndex = CursorColumns.columnIndex(cursor, "MarsResultCode");
            int leakIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
            int privacyRiskLevelIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int virusNameIndex = CursorColumns.columnIndex(cursor, "VirusName");
            int newAddLeakIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            PrivacyEntry privacyEntry = null;
            if (cursor.moveToFirst()) {
                privacyEntry = new PrivacyEntry(
                        cursor.isNull(idIndex) ? null : cursor.getString(idIndex),
                        cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex),
                        cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex),
                        cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex),
                        cursor.getInt(isInstalledIndex),
                        cursor.getInt(resultCodeIndex),
                        cursor.isNull(leakIndex) ? null : cursor.getString(leakIndex),
                        cursor.getInt(privacyRiskLevelIndex),
                        cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex),
                        cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex),
                        cursor.getInt(newAddPrivacyLevelIndex)
                );
            }
            return privacyEntry;
        } finally {
            cursor.close();
            query.release();
        }
    }

    // Variant 1 uses the mars_record statements; any other value uses the mdm_approved_list ones.
    public MarsRecordDao(RoomDatabase roomDatabase, int i) {
        // Both branches assign every final field, and each builds delete statements numbered 0 to
        // 3 of its own table's class.
        if (i != 1) {
            this.database = roomDatabase;
            this.insertAdapter = new InsertAdapter(this, roomDatabase, 24);
            this.deleteByPackageName = new MdmApprovedDeleteStatement(roomDatabase, 0);
            new MdmApprovedDeleteStatement(roomDatabase, 1);
            this.deleteByPackageNameCertHashAndVersion = new MdmApprovedDeleteStatement(roomDatabase, 2);
            this.deleteAll = new MdmApprovedDeleteStatement(roomDatabase, 3);
            return;
        }
        this.database = roomDatabase;
        this.insertAdapter = new InsertAdapter(this, roomDatabase, 22);
        this.deleteByPackageName = new MarsRecordDeleteQuery(roomDatabase, 0);
        new MarsRecordDeleteQuery(roomDatabase, 1);
        this.deleteByPackageNameCertHashAndVersion = new MarsRecordDeleteQuery(roomDatabase, 2);
        this.deleteAll = new MarsRecordDeleteQuery(roomDatabase, 3);
    }

    /**
     * Whether mdm_approved_list has the app with this package name, signing certificate hash and
     * version code (the MDM-approved check of a scanned app).
     */
    public final boolean isApproved(String packageName, String certHash, int versionCode) {
        // COUNT(*) always yields exactly one row, so the answer rests on its value, not on whether
        // a row exists.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT COUNT(*) FROM mdm_approved_list WHERE PackageName = ? AND CertHash = ? AND VersionCode = ?", 3);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        if (certHash == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, certHash);
        }
        // VersionCode must match exactly; the int is widened to the long binding.
        query.bindLong(3, versionCode);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Example: two rows with the same triple give a count of 2, so true. A null package
            // name or hash binds NULL, matches nothing and gives 0, so false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
