/*
 * Declares the Room database behind scan_history, privacy_approved_list and mdm_approved_list. Its
 * three abstract DAO getters are implemented in ScanDataBase_Impl.
 */
package com.pelsavio.tmmssuite.scan.internal.database.scandb;

import androidx.room.RoomDatabase;

import app.lock.gateway.MarsRecordDao;
import app.lock.gateway.PermissionAlertBinding;

import app.scanhistory.ScanHistoryDaoImpl;

import app.core.ServiceProvider;

import app.coroutine.AppScope;

import app.migration.AppDatabaseMigrations;

import lazy.LazyValue;

public abstract class ScanDataBase extends RoomDatabase{

    public static final AppDatabaseMigrations migration13 = new AppDatabaseMigrations(13);
    public static final AppDatabaseMigrations migration14 = new AppDatabaseMigrations(14);
    public static final AppDatabaseMigrations migration15 = new AppDatabaseMigrations(15);
    public static final AppDatabaseMigrations migration16 = new AppDatabaseMigrations(16);

    /**
     * Callers get the database from AppScope.lazyOf keyed by ServiceProvider.SCAN_LOG_DB_PROVIDER.
     * Unlike MarsDataBase, this class has no getInstance of its own.
     */
    public static final LazyValue<ScanDataBase> databaseProvider =
        AppScope.lazyOf(ServiceProvider.SCAN_LOG_DB_PROVIDER);

    public abstract MarsRecordDao getScanHistoryDao();

    public abstract ScanHistoryDaoImpl getPrivacyApprovedDao();

    public abstract PermissionAlertBinding getMdmApprovedDao();
}
