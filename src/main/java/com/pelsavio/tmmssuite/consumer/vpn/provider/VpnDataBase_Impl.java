/*
 * Implements VpnDataBase in Room for the single vpn_state table. createOpenHelper wires a
 * RoomOpenHelper and an OpenHelperDelegate into the configured SQLite helper factory. The static
 * accessors give that delegate the protected callback list and let it install the opened
 * connection and start invalidation tracking. vpnStateDao creates one DAO per database instance,
 * and clearAllTables empties the table and compacts the file.
 */
package com.pelsavio.tmmssuite.consumer.vpn.provider;

import androidx.room.DatabaseConfiguration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import androidx.sqlite.db.SupportSQLiteDatabase;

import app.callbacks3.SqlDatabase;

import text.StringFormatter;

import migration.OpenHelperDelegate;

public final class VpnDataBase_Impl extends VpnDataBase {
    public volatile VpnStateDao vpnStateDaoInstance;

    /**
     * Refuses to run on the main thread. The DELETE runs inside a Room transaction, while the
     * checkpoint and VACUUM run after it ends. SQLite rejects VACUUM inside an open transaction,
     * so it is skipped when a caller's outer transaction is still active.
     */
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase databaseConnection = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            databaseConnection.execSQL("DELETE FROM `vpn_state`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves write-ahead log pages into the main file before VACUUM
            // rebuilds it; the cursor is closed at once because only the side effect matters.
            databaseConnection.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!databaseConnection.inTransaction()) {
                databaseConnection.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is schema version 1, kind 5 (vpn_state). RoomOpenHelper checks the two strings against
        // the stored schema on open, so they must match the vpn_state schema.
        RoomOpenHelper openHelperDelegate =
            new RoomOpenHelper(
                config,
                new OpenHelperDelegate(this, 1, 5),
                "77986b728338a6236567385e1fe655a0",
                "9032c5e67b3dd876146e6cb1a5fd74f7");
        // Only the name and callback are copied into the new configuration, and the factory taken
        // from config builds the real helper, so the file name comes from config.name.
        SupportSQLiteOpenHelper.Configuration.Builder configurationBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        configurationBuilder.name(config.name);
        configurationBuilder.callback(openHelperDelegate);
        SupportSQLiteOpenHelper.Configuration configuration = configurationBuilder.build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, meaning no shadow tables or views, so vpn_state is the only table
        // observed.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "vpn_state");
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecsMap) {
        return new ArrayList();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // VpnStateDao needs no type converters, so it maps to an empty list.
        hashMap.put(VpnStateDao.class, Collections.emptyList());
        return hashMap;
    }

    // Static accessors for the protected RoomDatabase state.
    public static List callbacksForCreate(VpnDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksForOpen(VpnDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the opened connection, then initialises the invalidation tracker on that same
     * connection.
     */
    public static void setDatabase(VpnDataBase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        impl.internalInitInvalidationTracker(database);
    }

    public static List callbacksForDestructiveMigration(VpnDataBase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * DAO, and the re-check under the lock makes concurrent first callers share one instance.
     */
    @Override
    public final VpnStateDao vpnStateDao() {
        VpnStateDao dependencyDao;
        if (this.vpnStateDaoInstance != null) {
            return this.vpnStateDaoInstance;
        }
        synchronized (this) {
            if (this.vpnStateDaoInstance == null) {
                this.vpnStateDaoInstance = new VpnStateDao(this);
            }
            dependencyDao = this.vpnStateDaoInstance;
        }
        return dependencyDao;
    }
}
