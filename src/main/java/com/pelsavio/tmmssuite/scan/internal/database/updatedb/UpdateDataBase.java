/*
 * Declares the Room database behind UpdateLogRepository. Callers reach it through AppScope.lazyOf
 * keyed by ServiceProvider.UPDATE_LOG_DB_PROVIDER.
 */
package com.pelsavio.tmmssuite.scan.internal.database.updatedb;

import androidx.room.RoomDatabase;

import updatelog.UpdateLogRepository;

import lazy.LazyValue;

import app.core.ServiceProvider;

import app.coroutine.AppScope;

import app.migration.AppDatabaseMigrations;

public abstract class UpdateDataBase extends RoomDatabase {

    public static final AppDatabaseMigrations migration17 = new AppDatabaseMigrations(17, 0);

    public static final LazyValue<UpdateDataBase> databaseProvider =
        AppScope.lazyOf(ServiceProvider.UPDATE_LOG_DB_PROVIDER);

    abstract public UpdateLogRepository getUpdateLogDao();
}
