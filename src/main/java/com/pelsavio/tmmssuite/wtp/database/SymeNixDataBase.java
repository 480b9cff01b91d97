package com.pelsavio.tmmssuite.wtp.database;

import androidx.room.RoomDatabase;

import app.coroutine.AppScope;
import app.fraud.NotiScanDao;
import app.fraud.SmsFmaDao;
import lazy.LazyValue;
import app.migration.AppDatabaseMigrations;
import app.providers.ServiceProviders;

/**
 * Room database holding the SMS fraud tables; the generated SymeNixDataBase_Impl supplies the
 * DAO getters and schema handling.
 */
public abstract class SymeNixDataBase extends RoomDatabase {
	
	public static final AppDatabaseMigrations MIGRATION_22 = new AppDatabaseMigrations(22, 0);
	public static final AppDatabaseMigrations MIGRATION_23 = new AppDatabaseMigrations(23, (Object) null);
	public static final AppDatabaseMigrations MIGRATION_24 = new AppDatabaseMigrations(24, null);
	public static final AppDatabaseMigrations MIGRATION_25 = new AppDatabaseMigrations(25);
	/**
	 * Resolved lazily through AppScope, so the migration set is built on first access and not when
	 * the class loads.
	 */
	public static final LazyValue ALL_MIGRATIONS = AppScope.lazy(ServiceProviders.databaseFactory);
	/** The same lazily built database, under the name the notification scan job reads it by. */
	public static final LazyValue migrations = ALL_MIGRATIONS;
	/** The same lazy database instance, under the name the payment-status code reads. */
	public static final LazyValue instanceLazy = ALL_MIGRATIONS;
	
	/**
	 * Each call on the same database instance returns the same DAO, created on first use.
	 */
	public abstract SmsFmaDao getSmsFmaDao();
	public abstract NotiScanDao getNotiScanDao();
}
