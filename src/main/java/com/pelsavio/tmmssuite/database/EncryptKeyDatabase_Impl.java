/*
 * Concrete Room database for the single encrypt_key table. It builds the open helper, lazily
 * creates one shared DAO, wipes the table on demand, and reports no type converters or auto
 * migrations. Static helpers give outside code the inherited callback list, and one installs a
 * database and then starts invalidation tracking on it.
 */
package com.pelsavio.tmmssuite.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.EncryptKeyDao;

import text.StringFormatter;

import app.callbacks3.SqlDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.BaseMigration;

import schema.SchemaCallback;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class EncryptKeyDatabase_Impl extends EncryptKeyDatabase {
    public volatile EncryptKeyDao encryptKeyDaoInstance;

    @Override
    public final void clearAllTables() {
        // Room's check fails on the main thread unless main-thread queries are allowed, so the
        // delete and vacuum below run off the UI thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            database.execSQL("DELETE FROM `encrypt_key`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            if (!StringFormatter.queryInTransaction(database, "PRAGMA wal_checkpoint(FULL)")) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two hex strings are the identity and legacy hashes that Room compares with those
        // stored in the file to detect schema changes.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new SchemaCallback(this, 1, 6),
                "c1638643f044972b691942d6746f0903", "0184877582e9198347609cdcf5ef51e6");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration configuration = builder.build();
        // The factory from the configuration builds the real helper, which opens the file named in
        // the configuration with the Room helper as its callback.
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO is registered with an empty list because it needs no type converters.
        hashMap.put(EncryptKeyDao.class, Collections.emptyList());
        return hashMap;
    }

    // Accessors for the inherited callback list and database fields.
    public static List getCallbacks(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksOf(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List readCallbacks(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbackList(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List listCallbacks(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List currentCallbacks(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List registeredCallbacks(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * The tracker is initialized right after the field is set, so it works on the same database
     * that was just installed.
     */
    public static void setDatabase(EncryptKeyDatabase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
        impl.internalInitInvalidationTracker(mDatabase);
    }

    public static List callbacksFor(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List fetchCallbacks(EncryptKeyDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Only encrypt_key is tracked, with empty shadow-table and view maps.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "encrypt_key");
    }

    @Override
    public final EncryptKeyDao encryptKeyDao() {
        EncryptKeyDao dao;
        // Double-checked locking: the volatile read skips the lock once the DAO exists, and the
        // second check inside the lock stops two threads from each building a DAO.
        if (this.encryptKeyDaoInstance != null) {
            return this.encryptKeyDaoInstance;
        }
        synchronized (this) {
            if (this.encryptKeyDaoInstance == null) {
                this.encryptKeyDaoInstance = new EncryptKeyDao(this, 0);
            }
            dao = this.encryptKeyDaoInstance;
        }
        return dao;
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // Empty results mean there are no auto migrations and no migration specs.
        return Arrays.asList(new BaseMigration[0]);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }
}
