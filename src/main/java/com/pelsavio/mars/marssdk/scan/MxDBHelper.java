/*
 * Keeps one process-wide SQLite helper for the database mxsdk.db at version 2.
 * getInstance(Context) creates it lazily, while the no-argument getInstance returns null until
 * that has run. onCreate builds no tables, and an upgrade drops the misc table.
 */
package com.pelsavio.mars.marssdk.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MxDBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "mxsdk.db";

    private static MxDBHelper sInstance;

    public static synchronized MxDBHelper getInstance() {
        return sInstance;
    }

    public static synchronized MxDBHelper getInstance(Context context) {
        if (sInstance == null) {
            // Holding the application context keeps the singleton from holding on to an Activity.
            sInstance = new MxDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private MxDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // a version change clears the stored data
            db.execSQL("drop table if exists misc");
        }
    }
}
