/*
 * Defines the Room database stored in marsresult.db, with the tables mars_record, mars_billing_app
 * and mars_unknown_app, and hands out one shared instance of it. getInstance builds that instance
 * once under a static lock, registering four migrations, and later calls return the same object.
 * recreateTables drops and rebuilds all three tables from fixed SQL, which discards their rows.
 * MarsDataBase_Impl supplies the three DAO getters.
 */
package com.pelsavio.tmmssuite.scan.internal.database.marsdb;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseBuilder;

import app.callbacks3.SqlDatabase;

import app.migration.AppDatabaseMigrations;

import appdb.BillingAppDao;
import appdb.UnknownAppDao;

import text.StringFormatter;

import app.common2.ActionTask;

import privacy.PrivacyDao;

public abstract class MarsDataBase extends RoomDatabase {

    /**
     * Guards the creation of instance, so two threads that call getInstance together cannot build
     * two databases.
     */
    public static final Object lock = new Object();
    public static MarsDataBase instance;

    /**
     * These four objects are passed to the builder in getInstance in the order 7, 8, 9, 103.
     */
    public static final AppDatabaseMigrations migration7 = new AppDatabaseMigrations(7, 104, 9);
    public static final AppDatabaseMigrations migration8 = new AppDatabaseMigrations(8, 104, 10);
    public static final AppDatabaseMigrations migration9 = new AppDatabaseMigrations(9, 104, 11);
    public static final AppDatabaseMigrations migration103 = new AppDatabaseMigrations(103,104,12);

    public static void recreateTables(SqlDatabase database){
        // The drops run first because the CREATE statements have no IF NOT EXISTS and would fail
        // on an existing table. Every stored row is lost.
        StringFormatter.execAll(database, "DROP TABLE IF EXISTS mars_record",
                "DROP TABLE IF EXISTS mars_billing_app",
                "DROP TABLE IF EXISTS mars_unknown_app",
                "CREATE TABLE mars_record "
                + "(_id TEXT NOT NULL, PackageName TEXT, AppName TEXT, FilePath TEXT, "
                + "IsInstalled INTEGER NOT NULL, MarsResultCode INTEGER NOT NULL, "
                + "MarsLeak TEXT, MarsPrivacyRiskLevel INTEGER NOT NULL, VirusName TEXT, "
                + "MarsNewAddLeak TEXT, MarsNewAddPrivacyLevel INTEGER NOT NULL, "
                + "PRIMARY KEY(_id))"
        );

        database.execSql( "CREATE TABLE mars_billing_app (_id TEXT NOT NULL, PackageName TEXT, isBilling INTEGER NOT NULL, PRIMARY KEY(_id))" );
        database.execSql( "CREATE TABLE mars_unknown_app (_id TEXT NOT NULL, PackageName TEXT, isUnkown INTEGER NOT NULL, isEverTrust INTEGER NOT NULL, PRIMARY KEY(_id))" );
    }

    public static MarsDataBase getInstance(final Context context) {
        synchronized (lock) {
            // The null check sits inside the lock, so only the first caller builds the database.
            // The application context is passed so the singleton does not keep the caller's own
            // context.
            if (instance == null) {
                DatabaseBuilder builder = ActionTask.d(
                        context.getApplicationContext(), MarsDataBase.class, "marsresult.db"
                );
                builder.withMainThreadQueries();
                builder.withMigrations(migration7, migration8, migration9,migration103);
                instance = (MarsDataBase) builder.create();
            }
            return instance;
        }
    }

    public abstract BillingAppDao getRecordDao();

    public abstract PrivacyDao getUnknownAppDao();

    public abstract UnknownAppDao getBillingAppDao();


}
