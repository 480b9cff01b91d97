package com.pelsavio.tmmssuite.scan.internal.database.virusdb;

import androidx.room.RoomDatabase;

import app.core.ServiceProvider;

import app.coroutine.AppScope;

import app.detected.CustomDao;

import app.migration.AppMigrationSimple;

import lazy.LazyValue;

/**
 * Room database that holds only the `detected` table; Room builds the concrete VirusDataBase_Impl
 * from this abstract type.
 */
public abstract class VirusDataBase extends RoomDatabase {

    public static final LazyValue<VirusDataBase> dbLazy = AppScope.lazyOf(ServiceProvider.VIRUS_DB_PROVIDER);

    public static final AppMigrationSimple migrationV18 = new AppMigrationSimple(18);
    public static final AppMigrationSimple migrationV19 = new AppMigrationSimple(19, (Object) null);
    public static final AppMigrationSimple migrationV20 = new AppMigrationSimple(20, null);

    /**
     * Static, so it is shared by every instance in the process rather than kept per database
     * object.
     */
    public static boolean initialized = false;
    public abstract CustomDao getDetectedDao();

}
