/*
 * Declares the Room database for detected entries. It exposes a lazily created shared instance,
 * migration objects for schema steps 1 to 4, an accessor for its DAO, and a migration flag.
 */
package com.pelsavio.tmmssuite.scan.internal.database.virusdb;

import androidx.room.RoomDatabase;

import app.core.ServiceProvider;

import app.coroutine.AppScope;

import app.detected.CustomDao;

import app.migration.AppDatabaseMigrations;

import lazy.LazyValue;

public abstract class VirusDataBase extends RoomDatabase {

    public static final LazyValue<VirusDataBase> dbLazy = AppScope.lazyOf(ServiceProvider.VIRUS_DB_PROVIDER);

    public static final AppDatabaseMigrations migrationV18 = new AppDatabaseMigrations(18, 0); // 1 -> 2
    public static final AppDatabaseMigrations migrationV19 = new AppDatabaseMigrations(19, (Object) null); // 2 -> 3
    public static final AppDatabaseMigrations migrationV20 = new AppDatabaseMigrations(20, (text.StringFormatter) null); // 3 -> 4

    /**
     * Volatile, so a write on one thread is seen by reads on the others.
     */
    public static volatile boolean oldVersionMigrated = false;
    public abstract CustomDao getDetectedDao();

}
