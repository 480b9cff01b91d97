/*
 * Reads and writes privacy scan results in the mars_record table by calling Room directly: a row
 * count for one risk level, every row as a PrivacyEntry ordered by package name, deletes by file
 * path or by package name, and a save that turns a ThreatInfo into a row. Each read acquires a
 * pooled RoomSQLiteQuery and releases it with its cursor in a finally block, and each write runs
 * inside its own database transaction. The two delete statements are built lazily and cached per
 * repository by the synchronized statement helper. Every public method except getAllRecords
 * catches SQLException, so callers see those failures only as empty results or printed stack
 * traces.
 */
package privacy;

import android.database.Cursor;
import android.database.SQLException;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.UUID;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.core2.TmmsLogger2;

import app.file.ThreatInfo;

import app.scan.entry.PrivacyEntry;

import app.lock.gateway.MarsRecordDao;

import com.bumptech.glide.PlatformHelpers;

import dbutil.CursorColumns;

import app.mars.MarsResult;

import debugmenu.CompanionTag;

/**
 * The repository is built on the mars_record table. Every method casts dao to MarsRecordDao,
 * so no other MarsRecordDao implementation can be used here.
 */
public final class PrivacyRepository {
    public static PrivacyRepository instance;
    public static final CompanionTag Companion = new CompanionTag(11, 0);
    public static final Object lock = new Object();
    public final PrivacyDao dao;

    public PrivacyRepository(PrivacyDao marsRecordDao) {
        this.dao = marsRecordDao;
    }

    /**
     * Returns the number of rows whose MarsPrivacyRiskLevel equals riskLevel, or 0 when the cursor
     * has no row or an SQLException is thrown, so a database error reads the same as no matches.
     */
    public final int countByRiskLevel(int riskLevel) {
        int count = 0;
        try {
            MarsRecordDao daoImpl = (MarsRecordDao) this.dao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM mars_record where MarsPrivacyRiskLevel = ?", 1);
            query.bindLong(1, riskLevel);
            RoomDatabase database = daoImpl.database;
            // Room guard, repeated before each blocking database call in this class, that throws
            // if the call comes from a coroutine context carrying a suspending transaction this
            // thread is not in.
            database.assertNotSuspendingTransaction();
            Cursor cursor = PlatformHelpers.query(database, query, false);
            int result;
            try {
                result = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                // Closing the cursor and releasing the query in finally returns the
                // RoomSQLiteQuery to Room's pool even when reading the count throws.
                cursor.close();
                query.release();
            }
            count = result;
        } catch (SQLException e) {
        }
        return count;
    }

    /**
     * Builds one PrivacyEntry per row in PackageName ascending order; unlike the other methods it
     * does not catch SQLException, so a failed query reaches the caller.
     */
    public final ArrayList getAllRecords() {
        MarsRecordDao daoImpl = (MarsRecordDao) this.dao;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from mars_record ORDER BY PackageName ASC", 0);
        RoomDatabase database = daoImpl.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = PlatformHelpers.query(database, query, false);
        ArrayList list;
        try {
            int idColumn = CursorColumns.columnIndex(cursor, "_id");
            int packageNameColumn = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameColumn = CursorColumns.columnIndex(cursor, "AppName");
            int filePathColumn = CursorColumns.columnIndex(cursor, "FilePath");
            int isInstalledColumn = CursorColumns.columnIndex(cursor, "IsInstalled");
            int resultCodeColumn = CursorColumns.columnIndex(cursor, "MarsResultCode");
            int marsLeakColumn = CursorColumns.columnIndex(cursor, "MarsLeak");
            int riskLevelColumn = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int virusNameColumn = CursorColumns.columnIndex(cursor, "VirusName");
            int newAddLeakColumn = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelColumn = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            // Sized to the row count up front; moveToNext from the initial position visits every
            // row starting with the first, and an empty table yields an empty list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Text columns turn SQL NULL into Java null; the int columns further down are read
                // with getInt and no null check.
                String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                String packageName = cursor.isNull(packageNameColumn) ? null : cursor.getString(packageNameColumn);
                String appName = cursor.isNull(appNameColumn) ? null : cursor.getString(appNameColumn);
                String filePath = cursor.isNull(filePathColumn) ? null : cursor.getString(filePathColumn);
                int isInstalled = cursor.getInt(isInstalledColumn);
                int resultCode = cursor.getInt(resultCodeColumn);
                String marsLeak = cursor.isNull(marsLeakColumn) ? null : cursor.getString(marsLeakColumn);
                int riskLevel = cursor.getInt(riskLevelColumn);
                String virusName = cursor.isNull(virusNameColumn) ? null : cursor.getString(virusNameColumn);
                String newAddLeak = cursor.isNull(newAddLeakColumn) ? null : cursor.getString(newAddLeakColumn);
                int newAddPrivacyLevel = cursor.getInt(newAddPrivacyLevelColumn);
                list.add(new PrivacyEntry(id, packageName, appName, filePath, isInstalled, resultCode, marsLeak, riskLevel, virusName, newAddLeak, newAddPrivacyLevel));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Deletes every row whose FilePath equals filePath; a null or empty path returns before the
     * database is touched.
     */
    public final void deleteByFilePath(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        try {
            MarsRecordDao daoImpl = (MarsRecordDao) this.dao;
            RoomDatabase database = daoImpl.database;
            database.assertNotSuspendingTransaction();
            // Kind 1 gives the cached FilePath delete; acquire hands out its compiled statement,
            // which must go back through release.
            SharedSQLiteStatement statement = statement(daoImpl, 1);
            SupportSQLiteStatement binder = statement.acquire();
            if (filePath == null) {
                binder.bindNull(1);
            } else {
                binder.bindString(1, filePath);
            }
            // The delete runs in its own transaction: endTransaction commits only if
            // setTransactionSuccessful was reached, and the statement is released either way so
            // later deletes can acquire it again.
            database.beginTransaction();
            try {
                binder.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                statement.release(binder);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as deleteByFilePath, using the kind 2 statement to delete every row whose
     * PackageName equals packageName; null or empty names are ignored.
     */
    public final void deleteByPackageName(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        try {
            MarsRecordDao daoImpl = (MarsRecordDao) this.dao;
            RoomDatabase database = daoImpl.database;
            database.assertNotSuspendingTransaction();
            SharedSQLiteStatement statement = statement(daoImpl, 2);
            SupportSQLiteStatement binder = statement.acquire();
            if (packageName == null) {
                binder.bindNull(1);
            } else {
                binder.bindString(1, packageName);
            }
            database.beginTransaction();
            try {
                binder.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                statement.release(binder);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a ThreatInfo into a PrivacyEntry and inserts it. An external threat is matched to an
     * existing row by file path and stored with IsInstalled 2; any other is matched by package
     * name and stored with 1. For example, an external file at a path already recorded keeps that
     * row's id, while a package never seen before gets a random UUID as its id.
     */
    public final void saveEntry(ThreatInfo threatInfo) {
        try {
            PrivacyEntry existing = threatInfo.external ? ((MarsRecordDao) this.dao).findMarsRecordByPath(threatInfo.filePath) : ((MarsRecordDao) this.dao).findMarsRecordByPackageName(threatInfo.pkgName);
            PrivacyEntry entry;
            // Reusing existing.id keeps the same _id for a path or package already recorded;
            // whether the insert then replaces the old row depends on the conflict handling of
            // insertAdapter.
            if (existing != null) {
                int installState = threatInfo.external ? 2 : 1;
                String id = existing.id;
                MarsResult marsResult = threatInfo.marsResult;
                String pkgName = threatInfo.pkgName;
                String appName = threatInfo.appName;
                String filePath = threatInfo.filePath;
                int resultCode = marsResult.resultCode;
                String marsLeak = marsResult.marsLeak;
                int riskLevel = marsResult.privacyRiskLevel;
                String newAddLeak = marsResult.newAddLeak;
                entry = new PrivacyEntry(id, pkgName, appName, filePath, installState, resultCode, marsLeak, riskLevel, threatInfo.virusName, newAddLeak, marsResult.newAddPrivacyLevel);
            } else {
                int installState = threatInfo.external ? 2 : 1;
                String uuid = UUID.randomUUID().toString();
                MarsResult marsResult = threatInfo.marsResult;
                String pkgName = threatInfo.pkgName;
                String appName = threatInfo.appName;
                String filePath = threatInfo.filePath;
                int resultCode = marsResult.resultCode;
                String marsLeak = marsResult.marsLeak;
                int riskLevel = marsResult.privacyRiskLevel;
                String newAddLeak = marsResult.newAddLeak;
                int newAddPrivacyLevel = marsResult.newAddPrivacyLevel;
                entry = new PrivacyEntry(uuid, pkgName, appName, filePath, installState, resultCode, marsLeak, riskLevel, threatInfo.virusName, newAddLeak, newAddPrivacyLevel);
            }
            MarsRecordDao marsRecordDao_Impl = (MarsRecordDao) this.dao;
            RoomDatabase database = marsRecordDao_Impl.database;
            database.assertNotSuspendingTransaction();
            // The insert gets its own transaction, committed only when insert returns without
            // throwing.
            database.beginTransaction();
            try {
                marsRecordDao_Impl.insertAdapter.insert(entry);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // The total row count read here feeds only the log line below.
            MarsRecordDao countDao = (MarsRecordDao) this.dao;
            int count = 0;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(_id) FROM mars_record", 0);
            RoomDatabase countDatabase = countDao.database;
            countDatabase.assertNotSuspendingTransaction();
            Cursor cursor = PlatformHelpers.query(countDatabase, query, false);
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
                query.release();
            }
            TmmsLogger2.infoTagged("PrivacyRepository", "insert new entry:" + count);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The mars_record deletes by file path (kind 1) and by package name (kind 2), made once. */
    private SharedSQLiteStatement deleteByFilePath;
    private SharedSQLiteStatement deleteByPackage;

    /**
     * Builds each delete statement on first use and returns the cached one after that; the method
     * lock keeps two threads from building the same one twice. Kind 1 gives the FilePath delete,
     * and any other kind, for example 2, gives the PackageName delete.
     */
    private synchronized SharedSQLiteStatement statement(MarsRecordDao dao, int kind) {
        if (kind == 1) {
            if (deleteByFilePath == null) {
                deleteByFilePath = new MarsRecordDeleteQuery(dao.database, 1);
            }
            return deleteByFilePath;
        }
        if (deleteByPackage == null) {
            deleteByPackage = new MarsRecordDeleteQuery(dao.database, 2);
        }
        return deleteByPackage;
    }
}
