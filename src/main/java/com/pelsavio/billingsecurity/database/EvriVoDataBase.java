package com.pelsavio.billingsecurity.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.common2.ActionTask;

import app.migration.AppDatabaseMigrations;

import app.evrivo.db.DeviceInfoBuilder;

/**
 * Room database for the EvriVo history and approved-app tables, opened once per process through
 * getInstance.
 */
public abstract class EvriVoDataBase extends RoomDatabase {

    public static EvriVoDataBase instance;

    public static final Object lock = new Object();

    public static final AppDatabaseMigrations migration = new AppDatabaseMigrations(1, 2, 7);

    public abstract DeviceInfoBuilder getHistoryDao();

    public abstract app.evrivo.approved.ApprovedAppDao getApprovedAppDao();

    public static EvriVoDataBase getInstance(Context context){
        // The lock makes sure concurrent first callers build only one database; later calls return
        // the cached instance.
        synchronized (lock) {
            if (instance == null) {
                RoomDatabase.Builder builder = ActionTask.databaseBuilder(
                        context.getApplicationContext(),
                        EvriVoDataBase.class,
                        "evrivo.db");
                // Reads of the small history table may run on the main thread.
                builder.allowMainThreadQueries();
                builder.addMigrations(migration);
                instance = (EvriVoDataBase) builder.build();
            }
            return instance;
        }
    }
}
