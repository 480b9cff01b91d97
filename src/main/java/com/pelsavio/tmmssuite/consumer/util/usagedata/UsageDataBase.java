/*
 * Provides one lazily built Room database for usage counters, stored in usage_counter.db, and
 * exposes DAOs for three usage tables. getInstance builds the database on its first call, under a
 * lock, and returns that same instance afterwards.
 */
package com.pelsavio.tmmssuite.consumer.util.usagedata;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseBuilder;

import jd.usage.ScanUsageDao;

import app.common2.ActionTask;

import app.migration.AppDatabaseMigrations;

import app.usage.UsageDataStore;

import app.usage.db.UsageDao;

public abstract class UsageDataBase extends RoomDatabase {
    public static final Object lock = new Object();
    public static UsageDataBase instance;
    public abstract UsageDao wrsUsageDao();
    public abstract UsageDataStore socialUsageDao();
    public abstract ScanUsageDao scanUsageDao();

    /**
     * Given to the builder only when the instance is first created; later getInstance calls reuse
     * the built instance.
     */
    public static final AppDatabaseMigrations migrations = new AppDatabaseMigrations(2, 3, 8);

    public static UsageDataBase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Uses the application context so the shared instance holds no reference to a
                // caller's activity.
                DatabaseBuilder builder = ActionTask.databaseBuilder(
                        context.getApplicationContext(),
                        UsageDataBase.class, "usage_counter.db");
                builder.withMainThreadQueries();
                builder.withMigrations(migrations);
                instance = (UsageDataBase) builder.create();
            }
            return instance;
        }
    }
}
