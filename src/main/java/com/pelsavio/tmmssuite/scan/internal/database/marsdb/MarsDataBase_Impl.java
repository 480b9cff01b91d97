/*
 * Implements MarsDataBase for Room. It opens the file through a RoomOpenHelper, watches the three
 * mars tables for changes, empties them on request and creates each DAO lazily. createOpenHelper
 * hands this instance to an OpenHelperDelegate. The static accessors then let the delegate read
 * the instance's callback list and install the opened database. Each DAO field is filled at most
 * once, under the instance's monitor, and reused after that.
 */
package com.pelsavio.tmmssuite.scan.internal.database.marsdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import migration.BaseMigration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import sqlite.OpenHelper;

import app.migration.OpenHelperDelegate;

import app.callbacks3.SqlDatabase;

import app.lock.gateway.MarsRecordDao;

import app.usage.db.UsageDao;

import appdb.BillingAppDao;
import appdb.UnknownAppDao;

import privacy.PrivacyDao;

import text.StringFormatter;

public final class MarsDataBase_Impl extends MarsDataBase {
    /**
     * Stays null until its getter first runs. It is volatile so the getter's unlocked read sees a
     * fully built DAO.
     */
    public volatile UsageDao _recordDao;

    public volatile MarsRecordDao _unknownAppDao;

    public volatile UnknownAppDao _billingAppDao;

    @Override
    public final androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The delegate gets this instance and two numbers, and the two fixed strings go to
        // RoomOpenHelper unchanged. The file name and context come from the configuration Room
        // supplies.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this, 104, 10),
                "49c74efbfd90c83baad3ba9e1237e3fa", "8a41269ceb0faadc4f9e7095e05d17fe");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig =
                androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(_openCallback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only these three tables are tracked, and no shadow tables or views are mapped. A new
        // table would have to be listed here, and in clearAllTables, to be watched and cleared.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mars_record","mars_billing_app","mars_unknown_app");
    }

    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // All three deletes share one transaction. If one throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the others.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `mars_record`");
            _db.execSQL("DELETE FROM `mars_billing_app`");
            _db.execSQL("DELETE FROM `mars_unknown_app`");
            super.setTransactionSuccessful();
        } finally {
            // VACUUM comes after endTransaction because SQLite rejects it inside a transaction. It
            // runs only when queryInTransaction returns false for the FULL checkpoint, and being
            // in finally, it also runs after a failed delete.
            super.endTransaction();
            if (!StringFormatter.queryInTransaction(_db,"PRAGMA wal_checkpoint(FULL)")) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each empty list records that the DAO type needs no type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PrivacyDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(BillingAppDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(UnknownAppDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    // Accessors used by the open helper delegate.
    public static List getCallbacks1(MarsDataBase_Impl impl) {
        // Each getCallbacks variant returns the instance's own mCallbacks list directly, not a
        // copy.
        return impl.mCallbacks;
    }

    public static List getCallbacks2(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks3(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks4(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks5(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks6(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks7(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static void setDatabase(MarsDataBase_Impl impl, androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Stores the opened handle and starts the invalidation tracker on that same handle, so
        // change tracking follows the connection the instance uses.
        impl.mDatabase = database;
        impl.internalInitInvalidationTracker(database);
    }

    public static List getCallbacks8(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbacks9(MarsDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<BaseMigration> getAutoMigrations(final Map autoMigrationSpecs) {
        // Arrays.asList over a zero-length array gives an empty fixed-size list, so no
        // auto-migrations run; adding to it would throw UnsupportedOperationException.
        final List<BaseMigration> _autoMigrations = Arrays.asList(new BaseMigration[0]);
        return _autoMigrations;
    }

    @Override
    public final BillingAppDao getRecordDao() {
        // This is double-checked locking. The unlocked read returns an existing DAO at once, and
        // the second check under the lock stops two threads from each creating one. The object
        // built is a UsageDao returned as a BillingAppDao.
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized(this) {
                if(_recordDao == null) {
                    _recordDao = new UsageDao(this,1);
                }
                return _recordDao;
            }
        }
    }

    @Override
    public final PrivacyDao getUnknownAppDao() {
        // Same pattern; a MarsRecordDao is returned as a PrivacyDao.
        if (_unknownAppDao != null) {
            return _unknownAppDao;
        } else {
            synchronized(this) {
                if(_unknownAppDao == null) {
                    _unknownAppDao = new MarsRecordDao(this,1);
                }
                return _unknownAppDao;
            }
        }
    }

    @Override
    public final UnknownAppDao getBillingAppDao() {
        // Same pattern; UnknownAppDao gets 0 as its second argument, where the other two getters
        // pass 1.
        if (_billingAppDao != null) {
            return _billingAppDao;
        } else {
            synchronized(this) {
                if(_billingAppDao == null) {
                    _billingAppDao = new UnknownAppDao(this,0);
                }
                return _billingAppDao;
            }
        }
    }
}
