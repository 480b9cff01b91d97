/*
 * Abstract database for the web threat tables with a process-wide singleton built under DB_LOCK.
 * getInstance registers the five migrations listed here. execSafely runs a statement and logs a
 * failure instead of throwing. createRepository obtains the singleton first, then hands its DAO to
 * the repository.
 */
package com.pelsavio.tmmssuite.wtp.database;

import androidx.room.RoomDatabase;

import app.fraud.WtpDao;
import app.fraud.WtpDatabaseMigration;

import app.core2.TmmsLogger2;

import app.migration.AppDatabaseMigrations;

import app.callbacks3.SqlDatabase;

public abstract class WtpDataBase extends RoomDatabase {
    /**
     * Guards only the check-and-create of INSTANCE.
     */
    public static final Object DB_LOCK = new Object();
    
    /**
     * Both this migration and the next end at 11, so a database at version 2 has a one-step path
     * to 11.
     */
    public static final AppDatabaseMigrations MIGRATION_2_11 = new AppDatabaseMigrations(2, 11, 26);
    
    public static final AppDatabaseMigrations MIGRATION_10_11 = new AppDatabaseMigrations(10, 11, 27);
    
    public static final AppDatabaseMigrations MIGRATION_11_12 = new AppDatabaseMigrations(11, 12, 28);
    
    public static final WtpDatabaseMigration MIGRATION_12_13 = new WtpDatabaseMigration(12, 13, 1);
    
    public static final WtpDatabaseMigration MIGRATION_13_14 = new WtpDatabaseMigration(13, 14, 0);
    
    /**
     * Stays null until getInstance first runs; after that every caller gets the same object.
     */
    public static WtpDataBase INSTANCE;
    
    // Executes a statement; failures are logged and swallowed.
    public static void execSafely(SqlDatabase database, String sql) {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            TmmsLogger2.log("WtpDataBase", "Failed to exec: ".concat(sql));
            e.printStackTrace();
        }
    }
    
    public abstract WtpDao getWtpDao();

    /** The web threat protection database ("wtp.db", schema 14), built on first use. */
    public static WtpDataBase getInstance(android.content.Context context) {
        synchronized (DB_LOCK) {
            if (INSTANCE == null) {
                // The application context is used so the singleton holds no shorter-lived context;
                // later calls ignore the context they pass.
                INSTANCE = androidx.room.Room.databaseBuilder(context.getApplicationContext(), WtpDataBase.class, "wtp.db")
                        .addMigrations(MIGRATION_2_11, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13, MIGRATION_13_14)
                        .build();
            }
            return INSTANCE;
        }
    }

    /** The repository over this database (one per process; its jobs run on one thread in order). */
    public static app.fraud.WtpRepository createRepository(android.content.Context context) {
        // A new single-thread executor is built on every call and passed to
        // WtpRepository.getInstance, which decides whether to keep it.
        return app.fraud.WtpRepository.getInstance(context, getInstance(context).getWtpDao(),
                java.util.concurrent.Executors.newSingleThreadExecutor());
    }
}
