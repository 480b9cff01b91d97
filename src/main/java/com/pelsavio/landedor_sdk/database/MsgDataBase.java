package com.pelsavio.landedor_sdk.database;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.google.gson.internal.bind.ObjectsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.room.migration.Migration;

/***
 * This defines the database itself.
 */
abstract class MsgDataBase extends RoomDatabase {
    /**
     * Room database for chat messages. It is a single process-wide instance obtained through
     * getDatabase().
     */
    public abstract MsgDao MsgDao();
    /**
     * Holds the Context first passed to getDatabase(). The migration later uses it to copy files.
     */
    static Context mContext;

    // "volatile" the thread, every time accessing the instance going to read out very fresh.
    // "static", the instance initialized once per app rather than per thread.
    static volatile MsgDataBase INSTANCE;
    /**
     * All four threads are shared by the create callback, the migration and callers of
     * databaseWriteExecutor.
     */
    private static final int NUMBER_OF_THREADS = 4;

    /*
     * WARNING: Never execute database operations on the main thread.
     */
    static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    // For MsgDataBase v1 to v2 upgrade
    static final Migration MIGRATION_1_2 = new MsgDataBase$2(1, 2);

    /**
     * Double-checked locking. The volatile INSTANCE lets the unsynchronized first check see a
     * fully built database.
     */
    public static MsgDataBase getDatabase(final Context context) {
        if (INSTANCE == null) {
            // multiple threads can ask for the database at the same time, ensure we only initialize it once
            // by using a synchronized. Only one thread may enter a synchronized block at a time.
            synchronized (MsgDataBase.class) {
                if (INSTANCE == null) {
                    // Only the Context from the first call is kept. Later calls with a different
                    // Context do not replace it.
                    mContext = context;
                    // Create database here
                    RoomDatabase.Builder<MsgDataBase> builder = androidx.room.Room.databaseBuilder(context.getApplicationContext(), MsgDataBase.class, "msg_database");
                    // The migration must be registered before build(), or an existing version 1
                    // file cannot be opened as version 2.
                    builder.addMigrations(MIGRATION_1_2);
                    // The callback is checked for null before it is added to the builder.
                    ObjectsUtil.j(sRoomDatabaseCallback, "callback");
                    builder.addCallback(sRoomDatabaseCallback);
                    builder.allowMainThreadQueries();
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }

    public MsgDataBase() {}

    /**
     * Clears the database every time it is created.
     */
    private static RoomDatabase.Callback sRoomDatabaseCallback = new MsgDataBase$1();
}
