/*
 * Provides one process-wide database named call.db, built on first request through
 * ActionTask.databaseBuilder with main-thread queries allowed, and exposes the call-history DAO
 * through the abstract getCallDao.
 */
package com.pelsavio.callblock.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.common2.ActionTask;

import app.calldb.CallHistoryDao;

public abstract class CallDataBase extends RoomDatabase {
    public static CallDataBase instance;
    public static final Object lock = new Object();

    public static CallDataBase getInstance(final Context context) {
        // The shared lock ensures that concurrent first calls build only one instance.
        synchronized (lock) {
            if (instance == null) {
                context.getApplicationContext();
                instance = (CallDataBase) ActionTask.databaseBuilder(context.getApplicationContext(), CallDataBase.class, "call.db").allowMainThreadQueries().build();
            }
            return instance;
        }
    }

    public abstract CallHistoryDao getCallDao();
}
